/*
 * Binds the firmware update screen's layout to typed view fields. The view whose ID is not in the
 * table, held in slot 0, goes into the private rootLayout. The other nine views are read from
 * slots 1 to 9 by the indexes in the static table. Instances come from the static inflate and bind
 * methods, which check that the view's tag matches this layout. The binding holds no data
 * variables; its single dirty flag is set on creation and cleared when bindings execute.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

public class ActivityFirmwareupdateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_background, 1);
        sViewsWithIds.put(R.id.vg_root, 2);
        sViewsWithIds.put(R.id.tv_updateDevice, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.tv_progress, 5);
        sViewsWithIds.put(R.id.pb_progress, 6);
        sViewsWithIds.put(R.id.tv_msg, 7);
        sViewsWithIds.put(R.id.tv_log, 8);
        sViewsWithIds.put(R.id.tv_start, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.ProgressBar pbProgress;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvLog;
    @NonNull
    public final android.widget.TextView tvMsg;
    @NonNull
    public final android.widget.TextView tvProgress;
    @NonNull
    public final android.widget.TextView tvStart;
    @NonNull
    public final android.widget.TextView tvUpdateDevice;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.support.v7.widget.CardView vgRoot;
    private long mDirtyFlags = -1;
    public ActivityFirmwareupdateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at index 0 and the nine mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that bind() checked, once the views have been collected.
        this.rootLayout.setTag(null);
        this.pbProgress = (android.widget.ProgressBar) bindings[6];
        this.tvCancel = (android.widget.TextView) bindings[4];
        this.tvLog = (android.widget.TextView) bindings[8];
        this.tvMsg = (android.widget.TextView) bindings[7];
        this.tvProgress = (android.widget.TextView) bindings[5];
        this.tvStart = (android.widget.TextView) bindings[9];
        this.tvUpdateDevice = (android.widget.TextView) bindings[3];
        this.ivBackground = (android.widget.ImageView) bindings[1];
        this.vgRoot = (android.support.v7.widget.CardView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the binding dirty with its only flag and asks for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings sets the flags back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there is no observed field to react to.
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
        // Reads and resets the flags atomically under the lock that invalidateAll also uses.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityFirmwareupdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirmwareupdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent. The layout must carry this
        // binding's tag, because the result is cast to this class.
        return (ActivityFirmwareupdateBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_firmwareupdate, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFirmwareupdateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirmwareupdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with a null parent and never attached; the caller must add the returned root to
        // a view tree.
        return bind(inflater.inflate(R.layout.activity_firmwareupdate, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFirmwareupdateBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirmwareupdateBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Guards the constructor: only a view tagged for this layout may be bound. Otherwise this
        // throws, with the tag it found.
        if (!"layout/activity_firmwareupdate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFirmwareupdateBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
