/*
 * Gives the home page layout a binding object: typed references to its root and five named views,
 * plus the rebind bookkeeping the data binding base class expects. Callers get one from an inflate
 * overload, which ends in bind or in DataBindingUtil, or from bind on a view inflated elsewhere.
 * bind checks the root's layout tag and only then runs the constructor, which walks the view tree
 * once through mapBindings and uses the id table in the static block to put each view in a fixed
 * slot. The only mutable state is mDirtyFlags, guarded by the instance lock: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

/**
 * Binding for R.layout.fragment_home, the home page: the search button and the list of gimbals
 * found. It has no variables or expressions, so a single dirty flag is enough.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    /**
     * Null because the layout has no include tags, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, found by its layout tag; the others are found by id.
        sViewsWithIds.put(R.id.btn_navigation, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.btn_search, 3);
        sViewsWithIds.put(R.id.vg_searchDevice, 4);
        // Five ids plus the root make the array size of 6 passed to mapBindings; a new view here
        // needs a larger count and a matching cast.
        sViewsWithIds.put(R.id.rv_device, 5);
    }
    // views
    @NonNull
    public final android.widget.ImageView btnNavigation;
    @NonNull
    public final android.widget.Button btnSearch;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvDevice;
    @NonNull
    public final android.widget.LinearLayout vgSearchDevice;
    /**
     * All bits set, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    public FragmentHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // One walk of the tree fills every slot: slot 0 is the root, and the view with id
        // btn_search, mapped to 3, becomes btnSearch.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnNavigation = (android.widget.ImageView) bindings[1];
        this.btnSearch = (android.widget.Button) bindings[3];
        this.ivLogo = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag, so a second bind on the same view finds a null tag and
        // throws.
        this.mboundView0.setTag(null);
        this.rvDevice = (android.support.v7.widget.RecyclerView) bindings[5];
        this.vgSearchDevice = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        // Runs last, so every final field is set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so this instance's monitor is not held while the base class
        // schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the writers, so a flag cleared by executeBindings on another
        // thread is seen here.
        synchronized(this) {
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

    /**
     * Takes and clears the flags under the lock; with no expressions nothing is written to any
     * view, so a call only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, with a null parent, then goes through the same tag check in bind.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Calling equals on the literal also covers a view with no tag, which fails the check
        // instead of throwing NullPointerException.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
