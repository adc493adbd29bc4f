/*
 * Gives typed access to the twenty registered views of the layout_timelapseplus_setting_mini
 * layout, among them an fps row made of vg_fps, iv_fps, tv_fps and iv_fps_go. Construction runs
 * through bind or inflate. The layout tag is checked, one tree walk fills a 21-slot array, and the
 * constructor casts the slots into final fields. Then invalidateAll sets the dirty word and
 * requests a rebind. The dirty word is the only mutable state; it is read and written under the
 * instance lock, and a rebind only clears it without touching any view.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalrilio.moza.R;

public class LayoutTimelapseplusSettingMiniBinding extends ViewDataBinding {
    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot map: the twenty ids take slots 1 through 20 and slot 0 is the tagged root, which
     * is why 21 is passed to mapBindings below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_pitCurve, 1);
        sViewsWithIds.put(R.id.iv_yawCurve, 2);
        sViewsWithIds.put(R.id.vg_shutterInterval, 3);
        sViewsWithIds.put(R.id.iv_shutter, 4);
        sViewsWithIds.put(R.id.tv_shutterInterval, 5);
        sViewsWithIds.put(R.id.iv_shutter_go, 6);
        sViewsWithIds.put(R.id.vg_shutterContinue, 7);
        sViewsWithIds.put(R.id.iv_interval, 8);
        sViewsWithIds.put(R.id.tv_shutterContinue, 9);
        sViewsWithIds.put(R.id.iv_interval_go, 10);
        sViewsWithIds.put(R.id.vg_fps, 11);
        sViewsWithIds.put(R.id.iv_fps, 12);
        sViewsWithIds.put(R.id.tv_fps, 13);
        sViewsWithIds.put(R.id.iv_fps_go, 14);
        sViewsWithIds.put(R.id.vg_totalTime, 15);
        sViewsWithIds.put(R.id.iv_duration, 16);
        sViewsWithIds.put(R.id.tv_totalTime, 17);
        sViewsWithIds.put(R.id.iv_duration_go, 18);
        sViewsWithIds.put(R.id.tv_photoNumber, 19);
        sViewsWithIds.put(R.id.tv_videoTime, 20);
    }
    /**
     * Each view field is final and set once in the constructor from a fixed slot, for example
     * ivDuration from 16 and ivDurationGo from 18.
     */
    @NonNull
    public final android.widget.ImageView ivDuration;
    @NonNull
    public final android.widget.ImageView ivDurationGo;
    @NonNull
    public final android.widget.ImageView ivFps;
    @NonNull
    public final android.widget.ImageView ivFpsGo;
    @NonNull
    public final android.widget.ImageView ivInterval;
    @NonNull
    public final android.widget.ImageView ivIntervalGo;
    @NonNull
    public final android.widget.ImageView ivPitCurve;
    @NonNull
    public final android.widget.ImageView ivShutter;
    @NonNull
    public final android.widget.ImageView ivShutterGo;
    @NonNull
    public final android.widget.ImageView ivYawCurve;
    /**
     * ScrollView in slot 0; it is private and is used here only to clear its tag.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    public final android.widget.TextView tvFps;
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
    public final android.widget.RelativeLayout vgFps;
    @NonNull
    public final android.widget.RelativeLayout vgShutterContinue;
    @NonNull
    public final android.widget.RelativeLayout vgShutterInterval;
    @NonNull
    public final android.widget.RelativeLayout vgTotalTime;

    public LayoutTimelapseplusSettingMiniBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // After this walk, bindings[i] holds the view registered under slot i, so ivPitCurve is
        // bindings[1] and tvVideoTime is bindings[20]. Every index read below must match the map
        // above, or the cast throws or yields the wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ivDuration = (android.widget.ImageView) bindings[16];
        this.ivDurationGo = (android.widget.ImageView) bindings[18];
        this.ivFps = (android.widget.ImageView) bindings[12];
        this.ivFpsGo = (android.widget.ImageView) bindings[14];
        this.ivInterval = (android.widget.ImageView) bindings[8];
        this.ivIntervalGo = (android.widget.ImageView) bindings[10];
        this.ivPitCurve = (android.widget.ImageView) bindings[1];
        this.ivShutter = (android.widget.ImageView) bindings[4];
        this.ivShutterGo = (android.widget.ImageView) bindings[6];
        this.ivYawCurve = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the layout marker string from the root's plain tag after mapBindings and bind
        // have used it.
        this.mboundView0.setTag(null);
        this.tvFps = (android.widget.TextView) bindings[13];
        this.tvPhotoNumber = (android.widget.TextView) bindings[19];
        this.tvShutterContinue = (android.widget.TextView) bindings[9];
        this.tvShutterInterval = (android.widget.TextView) bindings[5];
        this.tvTotalTime = (android.widget.TextView) bindings[17];
        this.tvVideoTime = (android.widget.TextView) bindings[20];
        this.vgFps = (android.widget.RelativeLayout) bindings[11];
        this.vgShutterContinue = (android.widget.RelativeLayout) bindings[7];
        this.vgShutterInterval = (android.widget.RelativeLayout) bindings[3];
        this.vgTotalTime = (android.widget.RelativeLayout) bindings[15];
        // Registers this binding on the root through the base class. invalidateAll comes after
        // every field assignment, so a scheduled pass cannot see an unset field.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces whatever the word holds, including the initial all-ones value, with 1;
        // requestRebind then asks the base class to schedule executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means the word is non-zero. Within this class only executeBindings sets it back
        // to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and keeps nothing, since this class declares no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change asks for a rebind; the 0 given to super registers no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the reset happen in one locked step. An invalidateAll racing with this pass
        // is either consumed here or leaves a fresh 1 that keeps hasPendingBindings true.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
public static LayoutTimelapseplusSettingMiniBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
}
/**
 * DataBindingUtil inflates the layout into root according to attachToRoot and returns its binding,
 * cast to this type.
 */
public static LayoutTimelapseplusSettingMiniBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (LayoutTimelapseplusSettingMiniBinding)android.databinding.DataBindingUtil.<LayoutTimelapseplusSettingMiniBinding>inflate(inflater, com.jalrilio.moza.R.layout.layout_timelapseplus_setting_mini, root, attachToRoot, bindingComponent);
}
public static LayoutTimelapseplusSettingMiniBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
}
/**
 * Inflates with no parent and attachToRoot false, so the returned root is detached, then binds it
 * through the tag check below.
 */
public static LayoutTimelapseplusSettingMiniBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.jalrilio.moza.R.layout.layout_timelapseplus_setting_mini, null, false), bindingComponent);
}
public static LayoutTimelapseplusSettingMiniBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
}
public static LayoutTimelapseplusSettingMiniBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Any tag other than the exact layout marker, null included, throws a RuntimeException naming
    // the tag found, so a view from another layout is rejected before any casting.
    if (!"layout/layout_timelapseplus_setting_mini_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutTimelapseplusSettingMiniBinding(bindingComponent, view);
}
}
