/*
 * Gives typed access to the views of the layout_timelapseplus_path layout: a relative container, a
 * time-lapse view, a circle control and four TextViews used as buttons or labels. The static
 * factories inflate or validate the layout and hand the root to the constructor. The constructor
 * pulls each view out of the slot array that mapBindings fills from sViewsWithIds. No variables
 * are bound, so the dirty flag only records whether a rebind pass is still due after
 * invalidateAll.
 */
package com.jalrilio.moza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrilio.moza.R;

public class LayoutTimelapseplusPathBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 7 and slot 0 is the root, so mapBindings is asked for 8 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vg_rl, 1);
        sViewsWithIds.put(R.id.v_timeLapse, 2);
        sViewsWithIds.put(R.id.tv_axisDescription, 3);
        sViewsWithIds.put(R.id.btn_repeat, 4);
        sViewsWithIds.put(R.id.btn_returnCenter, 5);
        sViewsWithIds.put(R.id.btn_add, 6);
        sViewsWithIds.put(R.id.v_controller, 7);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // views
    @NonNull
    public final android.widget.TextView btnAdd;
    @NonNull
    public final android.widget.TextView btnRepeat;
    @NonNull
    public final android.widget.TextView btnReturnCenter;
    @NonNull
    public final android.widget.TextView tvAxisDescription;
    @NonNull
    public final com.jalrilio.library.widget.CircleControlView vController;
    @NonNull
    public final com.jalrilio.library.widget.TimeLapsePlusView vTimeLapse;
    @NonNull
    public final android.widget.RelativeLayout vgRl;

    /**
     * A mismatch between a view's type and its field's type throws ClassCastException here, for
     * example if v_timeLapse were not a TimeLapsePlusView.
     */
    public LayoutTimelapseplusPathBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A slot whose id is not in the inflated tree stays null, and so does the field read from
        // it.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnAdd = (android.widget.TextView) bindings[6];
        this.btnRepeat = (android.widget.TextView) bindings[4];
        this.btnReturnCenter = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag from the root once mapping is done.
        this.mboundView0.setTag(null);
        this.tvAxisDescription = (android.widget.TextView) bindings[3];
        this.vController = (com.jalrilio.library.widget.CircleControlView) bindings[7];
        this.vTimeLapse = (com.jalrilio.library.widget.TimeLapsePlusView) bindings[2];
        this.vgRl = (android.widget.RelativeLayout) bindings[1];
        setRootTag(root);
        // setRootTag ties the binding to the root; invalidateAll then schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough, because hasPendingBindings tests only for nonzero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock; there are no values to apply to views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the optional parent and returns this binding type.
        return DataBindingUtil.<LayoutTimelapseplusPathBinding>inflate(inflater, com.jalrilio.moza.R.layout.layout_timelapseplus_path,
                    root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then validates the root through bind.
        return bind(inflater.inflate(com.jalrilio.moza.R.layout.layout_timelapseplus_path, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimelapseplusPathBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including one with a null tag, throws a
        // RuntimeException that names the tag it found.
        if (!"layout/layout_timelapseplus_path_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTimelapseplusPathBinding(bindingComponent, view);
    }
}
