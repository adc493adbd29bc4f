/*
 * Binds one row of the device search list, exposing its name and address text views for the
 * adapter to fill. An adapter can inflate the row through DataBindingUtil, which finds this class
 * by layout id, or call inflate and bind here. In both cases the root must carry this layout's
 * tag. The constructor maps three slots, puts itself on the root and schedules a rebind. The
 * rebind only clears the dirty flag, because all text is set from outside.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

/**
 * Binding for R.layout.item_search, one gimbal found by the search. It has no variables or
 * expressions, so a single dirty flag is enough.
 */
public class ItemSearchBinding extends ViewDataBinding {
    /**
     * No nested layouts are included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the name and address views, at slots 1 and 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, found by its layout tag; the others are found by id.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_address, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvAddress;
    @NonNull
    public final android.widget.TextView tvName;
    /**
     * All bits set, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    public ItemSearchBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 0 tells the base class there are no observable fields to listen to.
        super(bindingComponent, root, 0);
        // Three slots: the root found by tag, then name and address by id. Keep this count in step
        // with sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapBindings has used it.
        this.mboundView0.setTag(null);
        this.tvAddress = (android.widget.TextView) bindings[2];
        this.tvName = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Makes the new binding pending and queues a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded so that a concurrent executeBindings cannot clear the flag halfway through this
        // update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Only requests the pass; it does not execute it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The row has no variables, so the value is dropped and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes in one locked step, so a concurrent invalidateAll is not lost. The
        // row's text is set by the adapter, not here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Construction and the tag lookup are done inside DataBindingUtil.
        return android.databinding.DataBindingUtil.<ItemSearchBinding>inflate(inflater, R.layout.item_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated unattached, so the row's root layout_* attributes are ignored.
        return bind(inflater.inflate(R.layout.item_search, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wrong or missing tags throw here, before any slot is cast.
        if (!"layout/item_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
