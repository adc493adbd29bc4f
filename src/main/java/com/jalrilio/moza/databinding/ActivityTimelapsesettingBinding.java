/*
 * Gives typed access to the views of the activity_timelapsesetting layout, which has buttons, two
 * horizontal pickers, two control views and several text fields. The static inflate and bind
 * methods produce or validate the inflated view tree and then call the constructor. The
 * constructor fills one public field per slot of the array that mapBindings returns, casting each
 * one to its view type. The binding holds no variables. Its dirty flag, guarded by the instance
 * lock, only shows whether a rebind pass has run since the last invalidateAll.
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
import android.widget.TextView;

import com.jalrilio.moza.R;

public class ActivityTimelapsesettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots in the bindings array. The ids take slots 2 to 20;
     * slot 0 is the root and slot 1 has no entry, so mapBindings is asked for 21 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.btn_menu, 4);
        sViewsWithIds.put(R.id.v_controller, 5);
        sViewsWithIds.put(R.id.btn_returnCenter, 6);
        sViewsWithIds.put(R.id.layout_time, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.tv_count, 9);
        sViewsWithIds.put(R.id.v_horizontalController, 10);
        sViewsWithIds.put(R.id.btn_openTimeLapse, 11);
        sViewsWithIds.put(R.id.layout_timeLapse, 12);
        sViewsWithIds.put(R.id.btn_cancel, 13);
        sViewsWithIds.put(R.id.btn_setPoint, 14);
        sViewsWithIds.put(R.id.btn_start, 15);
        sViewsWithIds.put(R.id.tv_shutterTime, 16);
        sViewsWithIds.put(R.id.picker_shutterTime, 17);
        sViewsWithIds.put(R.id.tv_totalTime, 18);
        sViewsWithIds.put(R.id.picker_totalTime, 19);
        sViewsWithIds.put(R.id.videoTime, 20);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // views
    @NonNull
    public final android.widget.ImageButton btnBack;
    @NonNull
    public final android.widget.ImageButton btnCancel;
    @NonNull
    public final android.widget.ImageButton btnMenu;
    @NonNull
    public final android.widget.ImageButton btnOpenTimeLapse;
    @NonNull
    public final android.widget.ImageButton btnReturnCenter;
    @NonNull
    public final android.widget.ImageButton btnSetPoint;
    @NonNull
    public final android.widget.ImageButton btnStart;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.LinearLayout layoutTime;
    @NonNull
    public final android.widget.RelativeLayout layoutTimeLapse;
    /**
     * Slot 1 has no id entry in sViewsWithIds, so mapBindings can only place this layout by the
     * tag the layout gives it, not by a view id.
     */
    @NonNull
    public final android.widget.LinearLayout layoutTimeLapseSetting;
    @NonNull
    public final com.jalrilio.library.widget.HorizontalPickerView pickerShutterTime;
    @NonNull
    public final com.jalrilio.library.widget.HorizontalPickerView pickerTotalTime;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvShutterTime;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTotalTime;
    @NonNull
    public final com.jalrilio.library.widget.CircleControlView vController;
    @NonNull
    public final com.jalrilio.library.widget.HorizontalControlView vHorizontalController;
    @NonNull
    public final TextView videoTime;

    /**
     * If the layout puts a different view type under any of these ids, the matching cast throws
     * ClassCastException. An example is picker_shutterTime not being a HorizontalPickerView.
     */
    public ActivityTimelapsesettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills the array by walking the root's view tree. A slot whose view is missing from the
        // tree is left null, and its field would then be null despite the annotation.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageButton) bindings[2];
        this.btnCancel = (android.widget.ImageButton) bindings[13];
        this.btnMenu = (android.widget.ImageButton) bindings[4];
        this.btnOpenTimeLapse = (android.widget.ImageButton) bindings[11];
        this.btnReturnCenter = (android.widget.ImageButton) bindings[6];
        this.btnSetPoint = (android.widget.ImageButton) bindings[14];
        this.btnStart = (android.widget.ImageButton) bindings[15];
        this.ivLogo = (android.widget.ImageView) bindings[3];
        this.layoutTime = (android.widget.LinearLayout) bindings[7];
        this.layoutTimeLapse = (android.widget.RelativeLayout) bindings[12];
        this.layoutTimeLapseSetting = (android.widget.LinearLayout) bindings[1];
        // The tag served only for mapping, so it is cleared, just as the root's tag is cleared
        // below.
        this.layoutTimeLapseSetting.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pickerShutterTime = (com.jalrilio.library.widget.HorizontalPickerView) bindings[17];
        this.pickerTotalTime = (com.jalrilio.library.widget.HorizontalPickerView) bindings[19];
        this.tvCount = (android.widget.TextView) bindings[9];
        this.tvShutterTime = (android.widget.TextView) bindings[16];
        this.tvTime = (android.widget.TextView) bindings[8];
        this.tvTotalTime = (android.widget.TextView) bindings[18];
        this.vController = (com.jalrilio.library.widget.CircleControlView) bindings[5];
        this.vHorizontalController = (com.jalrilio.library.widget.HorizontalControlView) bindings[10];
        this.videoTime = (TextView) bindings[20];
        // Ties this binding to the root, then marks it dirty so a first pass gets scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so a single bit is enough here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run, and true again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and returns true but keeps nothing; the class has no variable
        // fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields passed to the super constructor, no change notification ever
        // leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock, so an invalidateAll on another thread either
            // lands before this pass or leaves a new pending bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityTimelapsesettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapsesettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflating and the binding, and it may attach the result to root
        // when attachToRoot is true.
        return DataBindingUtil.<ActivityTimelapsesettingBinding>inflate(inflater, com.jalrilio.moza.R.layout.activity_timelapsesetting,
                    root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTimelapsesettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapsesettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then sends the view through bind so that the root
        // tag is checked before the constructor runs.
        return bind(inflater.inflate(com.jalrilio.moza.R.layout.activity_timelapsesetting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTimelapsesettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapsesettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. A view from another layout, or one with
        // no tag, throws a RuntimeException that shows the tag it actually found.
        if (!"layout/activity_timelapsesetting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTimelapsesettingBinding(bindingComponent, view);
    }
}
