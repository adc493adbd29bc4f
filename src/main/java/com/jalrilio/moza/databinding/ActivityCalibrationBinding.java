/*
 * Binds the calibration screen's layout to typed view fields. The static table gives each view ID
 * a slot; the constructor collects all ten views into an array in one pass and reads the fields
 * from their slots. The static inflate and bind methods are the only ways to build it, and bind
 * refuses a view whose tag does not belong to this layout. No data is bound: the dirty flag is set
 * on creation and cleared the next time bindings run.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

public class ActivityCalibrationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.iv_tip, 3);
        sViewsWithIds.put(R.id.btn_start, 4);
        sViewsWithIds.put(R.id.iv_separator, 5);
        sViewsWithIds.put(R.id.btn_gyroscope, 6);
        sViewsWithIds.put(R.id.iv_gyroscope, 7);
        sViewsWithIds.put(R.id.btn_accelerometer, 8);
        sViewsWithIds.put(R.id.iv_accelerometer, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout btnAccelerometer;
    @NonNull
    public final android.widget.Button btnBack;
    @NonNull
    public final android.widget.LinearLayout btnGyroscope;
    @NonNull
    public final android.widget.Button btnStart;
    @NonNull
    public final android.widget.ImageView ivAccelerometer;
    @NonNull
    public final android.widget.ImageView ivGyroscope;
    @NonNull
    public final android.widget.ImageView ivSeparator;
    @NonNull
    public final android.widget.ImageView ivTip;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.widget.LinearLayout vgBackground;
    /**
     * Starts at -1 (every bit set). invalidateAll in the constructor then narrows it to bit 0, the
     * only flag this binding uses.
     */
    private long mDirtyFlags = -1;
    public ActivityCalibrationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus the nine IDs in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnAccelerometer = (android.widget.LinearLayout) bindings[8];
        this.btnBack = (android.widget.Button) bindings[1];
        this.btnGyroscope = (android.widget.LinearLayout) bindings[6];
        this.btnStart = (android.widget.Button) bindings[4];
        this.ivAccelerometer = (android.widget.ImageView) bindings[9];
        this.ivGyroscope = (android.widget.ImageView) bindings[7];
        this.ivSeparator = (android.widget.ImageView) bindings[5];
        this.ivTip = (android.widget.ImageView) bindings[3];
        this.tvTip = (android.widget.TextView) bindings[2];
        this.vgBackground = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root after binding. This is the tag that bind() checks for.
        this.vgBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The flag is written under this object's lock and read under the same lock by
        // hasPendingBindings and executeBindings. This keeps the three consistent across threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from creation or invalidateAll until executeBindings resets the flags to
            // zero.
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
        // Takes and clears the flags in one locked step. No views are updated here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Every inflate overload that does not pass a component uses DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityCalibrationBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_calibration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the same tag check as bind().
        return bind(inflater.inflate(R.layout.activity_calibration, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCalibrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCalibrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A tag that is missing or belongs to another layout throws before any cast. This stops a
        // wrong view from failing later in the constructor.
        if (!"layout/activity_calibration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCalibrationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
