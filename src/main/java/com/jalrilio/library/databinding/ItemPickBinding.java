/*
 * Ties the single TextView of the item_pick layout to a binding object. Callers reach it through
 * the inflate or bind factories, which check the root's layout tag and then run the constructor.
 * The constructor looks up the view, clears its tag and marks the binding dirty. The one dirty
 * flag is read and reset under the object's lock by hasPendingBindings, invalidateAll and
 * executeBindings, and no view values are ever set.
 */
package com.jalrilio.library.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

/**
 * Binding for R.layout.item_pick, one entry of a HorizontalPickerView. It has no variables or
 * expressions, so a single dirty flag is enough.
 */
public class ItemPickBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView tvPick;
    /**
     * All bits set, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    public ItemPickBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills one slot, and with no id table that slot 0 holds the view tagged
        // layout/item_pick_0, which bind has already checked is the root, so tvPick is the root
        // itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvPick = (android.widget.TextView) bindings[0];
        // The layout tag is cleared once the view is mapped, and setRootTag then ties the root to
        // this binding.
        this.tvPick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the -1 start value with bit 0 alone, the one flag in the mapping at the
                // end; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, the -1 start or the 0x1 from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Reading and clearing happen in one locked step, so an invalidateAll that races with this
        // call still leaves its flag set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPickBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPickBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemPickBinding>inflate(inflater, R.layout.item_pick, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPickBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPickBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the result through bind, so the same tag check
        // applies as for an existing view.
        return bind(inflater.inflate(R.layout.item_pick, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPickBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPickBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag differs from the item_pick root tag, including one with a null tag,
        // fails here with a RuntimeException instead of a bad cast later.
        if (!"layout/item_pick_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPickBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
