/*
 * Binds the screen for setting one time-lapse value: a back button, a title, a CircleSeekBar, a
 * value text, and subtract and add controls. All six views are public so callers can set listeners
 * and text themselves, since the layout binds no data. Inflation goes through DataBindingUtil or
 * through a detached inflate and bind, which checks the root tag. The constructor maps seven
 * slots, stores itself on the root and marks the binding dirty. The single flag exists only so
 * that hasPendingBindings and executeBindings behave as the base class expects.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

/**
 * Binding for R.layout.layout_timelapseplus_set, the value screen of the path time-lapse settings.
 * It has no variables or expressions, so a single dirty flag is enough.
 */
public class LayoutTimelapseplusSetBinding extends ViewDataBinding {
    /**
     * Nothing is included from other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six id-to-slot entries. Their slots 1 to 6, plus the root at 0, give the seven-slot array
     * built in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, found by its layout tag; the others are found by id.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.v_progress, 3);
        sViewsWithIds.put(R.id.tv_progressInfo, 4);
        sViewsWithIds.put(R.id.tv_subtract, 5);
        sViewsWithIds.put(R.id.tv_add, 6);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvAdd;
    @NonNull
    public final android.widget.TextView tvProgressInfo;
    @NonNull
    public final android.widget.TextView tvSubtract;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final com.jalrilio.library.widget.CircleSeekBar vProgress;
    /**
     * All bits set, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    public LayoutTimelapseplusSetBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // No observable fields, so onFieldChange is never reached with a real change.
        super(bindingComponent, root, 0);
        // Seven slots. For example, slot 3 holds the CircleSeekBar and slot 6 the add text. Adding
        // or reordering ids here means updating this count and every cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root after mapping.
        this.mboundView0.setTag(null);
        this.tvAdd = (android.widget.TextView) bindings[6];
        this.tvProgressInfo = (android.widget.TextView) bindings[4];
        this.tvSubtract = (android.widget.TextView) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.vProgress = (com.jalrilio.library.widget.CircleSeekBar) bindings[3];
        // Attaches this binding to the root view.
        setRootTag(root);
        // The binding is pending from here until the queued pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked to match executeBindings' read-and-clear of the same field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues the rebind without running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means pending, whether the value is the initial -1 or the 0x1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids belong to this layout; every call returns true and stores nothing.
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
        // Takes and zeroes the flags atomically. No view updates follow, because every view is
        // driven from outside.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutTimelapseplusSetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component may be null; it is passed on unchanged.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusSetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil maps the layout id back to this class and does the construction.
        return android.databinding.DataBindingUtil.<LayoutTimelapseplusSetBinding>inflate(inflater, R.layout.layout_timelapseplus_set, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutTimelapseplusSetBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusSetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent skips the root's layout parameters, and the result is then
        // checked in bind.
        return bind(inflater.inflate(R.layout.layout_timelapseplus_set, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutTimelapseplusSetBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusSetBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Refuses roots that do not carry this layout's tag, before any slot is read.
        if (!"layout/layout_timelapseplus_set_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTimelapseplusSetBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
