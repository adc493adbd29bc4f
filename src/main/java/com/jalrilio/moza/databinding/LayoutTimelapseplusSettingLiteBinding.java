/*
 * Holds typed references to every registered view of the layout_timelapseplus_setting_lite layout.
 * The static inflate and bind methods either inflate that layout or check an existing view's
 * layout tag, then call the constructor. The constructor maps each view id to a slot, casts each
 * slot into a field and marks the binding dirty. One flag word, guarded by the instance lock,
 * records pending work: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalrilio.moza.R;

public class LayoutTimelapseplusSettingLiteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. The ids take slots 1 to
     * 15 and slot 0 is the tagged root, which gives the array size of 16.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_curve, 1);
        sViewsWithIds.put(R.id.vg_shutterInterval, 2);
        sViewsWithIds.put(R.id.iv_shutter, 3);
        sViewsWithIds.put(R.id.tv_shutterInterval, 4);
        sViewsWithIds.put(R.id.iv_shutter_go, 5);
        sViewsWithIds.put(R.id.vg_shutterContinue, 6);
        sViewsWithIds.put(R.id.iv_interval, 7);
        sViewsWithIds.put(R.id.tv_shutterContinue, 8);
        sViewsWithIds.put(R.id.iv_interval_go, 9);
        sViewsWithIds.put(R.id.vg_totalTime, 10);
        sViewsWithIds.put(R.id.iv_duration, 11);
        sViewsWithIds.put(R.id.tv_totalTime, 12);
        sViewsWithIds.put(R.id.iv_duration_go, 13);
        sViewsWithIds.put(R.id.tv_photoNumber, 14);
        sViewsWithIds.put(R.id.tv_videoTime, 15);
    }
    /**
     * Each public view field is final and is assigned once in the constructor by casting its slot,
     * for example ivCurve from slot 1.
     */
    @NonNull
    public final android.widget.ImageView ivCurve;
    @NonNull
    public final android.widget.ImageView ivDuration;
    @NonNull
    public final android.widget.ImageView ivDurationGo;
    @NonNull
    public final android.widget.ImageView ivInterval;
    @NonNull
    public final android.widget.ImageView ivIntervalGo;
    @NonNull
    public final android.widget.ImageView ivShutter;
    @NonNull
    public final android.widget.ImageView ivShutterGo;
    /**
     * Root ScrollView from slot 0; the constructor only uses it to clear its tag.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    public final android.widget.TextView tvPhotoNumber;
    @NonNull
    public final android.widget.TextView tvShutterContinue;
    @NonNull
    public final android.widget.TextView tvShutterInterval;
    @NonNull
    public final android.widget.TextView tvTotalTime;
    @NonNull
    public final android.widget.TextView tvVideoTime;
    @NonNull
    public final android.widget.RelativeLayout vgShutterContinue;
    @NonNull
    public final android.widget.RelativeLayout vgShutterInterval;
    @NonNull
    public final android.widget.RelativeLayout vgTotalTime;

    public LayoutTimelapseplusSettingLiteBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One walk of the view tree fills a 16-element array in which each registered id lands at
        // its mapped index, for example iv_duration at 11. The casts below read fixed indices, so
        // they must track the map above or a cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivCurve = (android.widget.ImageView) bindings[1];
        this.ivDuration = (android.widget.ImageView) bindings[11];
        this.ivDurationGo = (android.widget.ImageView) bindings[13];
        this.ivInterval = (android.widget.ImageView) bindings[7];
        this.ivIntervalGo = (android.widget.ImageView) bindings[9];
        this.ivShutter = (android.widget.ImageView) bindings[3];
        this.ivShutterGo = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the plain tag on the slot-0 view, which holds the layout marker that bind
        // checked.
        this.mboundView0.setTag(null);
        this.tvPhotoNumber = (android.widget.TextView) bindings[14];
        this.tvShutterContinue = (android.widget.TextView) bindings[8];
        this.tvShutterInterval = (android.widget.TextView) bindings[4];
        this.tvTotalTime = (android.widget.TextView) bindings[12];
        this.tvVideoTime = (android.widget.TextView) bindings[15];
        this.vgShutterContinue = (android.widget.RelativeLayout) bindings[6];
        this.vgShutterInterval = (android.widget.RelativeLayout) bindings[2];
        this.vgTotalTime = (android.widget.RelativeLayout) bindings[10];
        // setRootTag attaches this binding to the root. invalidateAll comes last, so the first
        // scheduled pass sees every field assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the word to 1 under the same lock that hasPendingBindings and executeBindings take;
        // requestRebind runs after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means the flag word is non-zero, which includes its initial all-ones value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set without storing anything; no field here holds a bound
        // variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super registers no observed fields, and any change reported here answers
        // false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the word in one locked step, so an invalidateAll that arrives later
        // leaves a fresh 1. No view property is written afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
public static LayoutTimelapseplusSettingLiteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
}
/**
 * DataBindingUtil inflates the layout into root according to attachToRoot and returns the binding
 * for the inflated view.
 */
public static LayoutTimelapseplusSettingLiteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (LayoutTimelapseplusSettingLiteBinding)android.databinding.DataBindingUtil.<LayoutTimelapseplusSettingLiteBinding>inflate(inflater, com.jalrilio.moza.R.layout.layout_timelapseplus_setting_lite, root, attachToRoot, bindingComponent);
}
public static LayoutTimelapseplusSettingLiteBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
}
/**
 * Inflates with no parent and unattached, then passes the view through bind, so the tag check
 * applies.
 */
public static LayoutTimelapseplusSettingLiteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.jalrilio.moza.R.layout.layout_timelapseplus_setting_lite, null, false), bindingComponent);
}
public static LayoutTimelapseplusSettingLiteBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
}
public static LayoutTimelapseplusSettingLiteBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // A missing or different tag throws with that tag in the message, for example "view tag isn't
    // correct on view:null".
    if (!"layout/layout_timelapseplus_setting_lite_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutTimelapseplusSettingLiteBinding(bindingComponent, view);
}
}
