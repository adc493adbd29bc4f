/*
 * Binds the time-lapse screen's layout, which has a toolbar, tab strip and view pager, to typed
 * view fields. The constructor gathers eight views in one pass: the private root in slot 0, and
 * seven more in the slots given by the static ID table. Callers build instances through inflate or
 * bind, and bind first checks that the root carries this layout's tag. With no data variables, the
 * binding only tracks one dirty flag, which executeBindings clears.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

public class ActivityTimelapseplusBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_reset, 3);
        sViewsWithIds.put(R.id.tab_pagesTitle, 4);
        sViewsWithIds.put(R.id.vp_pages, 5);
        sViewsWithIds.put(R.id.btn_preview, 6);
        sViewsWithIds.put(R.id.btn_start, 7);
    }
    // views
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final android.widget.Button btnPreview;
    @NonNull
    public final android.widget.TextView btnReset;
    @NonNull
    public final android.widget.Button btnStart;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.design.widget.TabLayout tabPagesTitle;
    @NonNull
    public final android.support.v7.widget.Toolbar tb;
    @NonNull
    public final com.jalrilio.library.widget.BaseViewPager vpPages;
    /**
     * The initial -1 is replaced by 0x1L when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    public ActivityTimelapseplusBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven IDs in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[2];
        this.btnPreview = (android.widget.Button) bindings[6];
        this.btnReset = (android.widget.TextView) bindings[3];
        this.btnStart = (android.widget.Button) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root once the binding has been created from it.
        this.rootLayout.setTag(null);
        this.tabPagesTitle = (android.support.design.widget.TabLayout) bindings[4];
        this.tb = (android.support.v7.widget.Toolbar) bindings[1];
        this.vpPages = (com.jalrilio.library.widget.BaseViewPager) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Only bit 0 is ever set, so any invalidation means the same thing.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock. Nothing else happens, since no expressions
            // are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityTimelapseplusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapseplusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which may attach to root depending on attachToRoot.
        return (ActivityTimelapseplusBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_timelapseplus, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTimelapseplusBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapseplusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Builds the view tree detached, then reuses bind() for the tag check and construction.
        return bind(inflater.inflate(R.layout.activity_timelapseplus, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTimelapseplusBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapseplusBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view without this layout's tag before the constructor's casts can run.
        if (!"layout/activity_timelapseplus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTimelapseplusBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
