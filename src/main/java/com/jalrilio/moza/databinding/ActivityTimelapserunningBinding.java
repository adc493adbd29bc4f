/*
 * Gives typed access to the views of the activity_timelapserunning layout so callers can reach
 * them without looking each one up by id. The static inflate and bind methods create or check the
 * layout, and the constructor fills every field from the array that mapBindings builds with the
 * sViewsWithIds slot table. No variables or observable fields are bound, so the dirty-flag methods
 * only record whether a rebind pass is still due. invalidateAll sets the flag, executeBindings
 * clears it, and hasPendingBindings reports it, all under the binding's own lock.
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

public class ActivityTimelapserunningBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slot 0 is the root, so
     * the ids fill slots 1 to 9 and the constructor asks mapBindings for 10 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_background, 1);
        sViewsWithIds.put(R.id.iv_rootBackground, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
        sViewsWithIds.put(R.id.v_progress, 4);
        sViewsWithIds.put(R.id.layout_slide, 5);
        sViewsWithIds.put(R.id.iv_slideBackground, 6);
        sViewsWithIds.put(R.id.v_controller, 7);
        sViewsWithIds.put(R.id.iv_ball, 8);
        sViewsWithIds.put(R.id.iv_true, 9);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.support.percent.PercentFrameLayout mboundView0;
    // views
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivBall;
    @NonNull
    public final android.widget.ImageView ivRootBackground;
    @NonNull
    public final android.widget.ImageView ivSlideBackground;
    @NonNull
    public final android.widget.ImageView ivTrue;
    @NonNull
    public final android.widget.RelativeLayout layoutSlide;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.view.View vController;
    @NonNull
    public final com.jalrilio.library.widget.CircleProgressView vProgress;

    /**
     * Each cast below throws ClassCastException if the layout has a different view type under that
     * id, for example if iv_ball were not an ImageView.
     */
    public ActivityTimelapserunningBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivBackground = (android.widget.ImageView) bindings[1];
        this.ivBall = (android.widget.ImageView) bindings[8];
        this.ivRootBackground = (android.widget.ImageView) bindings[2];
        this.ivSlideBackground = (android.widget.ImageView) bindings[6];
        this.ivTrue = (android.widget.ImageView) bindings[9];
        this.layoutSlide = (android.widget.RelativeLayout) bindings[5];
        this.mboundView0 = (android.support.percent.PercentFrameLayout) bindings[0];
        // Clears the layout tag from the root once mapping is done; setRootTag then ties the
        // binding itself to the root.
        this.mboundView0.setTag(null);
        this.tvTip = (android.widget.TextView) bindings[3];
        this.vController = (android.view.View) bindings[7];
        this.vProgress = (com.jalrilio.library.widget.CircleProgressView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit, because any nonzero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and returns true without storing anything; no field of this
        // class holds a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observed fields, so change notifications never mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the lock so that hasPendingBindings returns false
            // after this pass; there are no values to push into views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityTimelapserunningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapserunningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the optional parent, attaches it if asked, and
        // builds this binding for it.
        return DataBindingUtil.<ActivityTimelapserunningBinding>inflate(inflater, com.jalrilio.moza.R.layout.activity_timelapserunning,
                    root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTimelapserunningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapserunningBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the root
        // tag is checked.
        return bind(inflater.inflate(com.jalrilio.moza.R.layout.activity_timelapserunning, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTimelapserunningBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTimelapserunningBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root with any other tag, including null, fails here; for a null tag the message ends
        // in "null".
        if (!"layout/activity_timelapserunning_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTimelapserunningBinding(bindingComponent, view);
    }
}
