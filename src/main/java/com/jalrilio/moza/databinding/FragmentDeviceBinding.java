/*
 * Gives typed access to the views of the fragment_device layout: a toolbar, a power view, a
 * device-name row with an edit panel, and a set of image buttons. A caller reaches it through
 * inflate or bind. bind checks the root tag before the constructor maps views into fields by the
 * slot numbers in sViewsWithIds. There are no bound variables, so executeBindings only clears the
 * dirty flag that invalidateAll sets. That flag is read and written under the binding's lock, and
 * hasPendingBindings reports it.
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

public class FragmentDeviceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a fixed slot from 1 to 19, with slot 0 kept for the root, so mapBindings
     * allocates 20 slots. The constructor must read a field from the same slot number it is given
     * here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vg_root, 1);
        sViewsWithIds.put(R.id.tb, 2);
        sViewsWithIds.put(R.id.btn_navigation, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.btn_disconnect, 5);
        sViewsWithIds.put(R.id.tv_versionName, 6);
        sViewsWithIds.put(R.id.v_powerView, 7);
        sViewsWithIds.put(R.id.vg_deviceName, 8);
        sViewsWithIds.put(R.id.tv_deviceName, 9);
        sViewsWithIds.put(R.id.btn_alterDeviceName, 10);
        sViewsWithIds.put(R.id.btn_onOff, 11);
        sViewsWithIds.put(R.id.btn_center, 12);
        sViewsWithIds.put(R.id.btn_timeLapse, 13);
        sViewsWithIds.put(R.id.btn_setting, 14);
        sViewsWithIds.put(R.id.btn_calibration, 15);
        sViewsWithIds.put(R.id.btn_timeLapsePlus, 16);
        sViewsWithIds.put(R.id.layout_alterDeviceName, 17);
        sViewsWithIds.put(R.id.et_deviceName, 18);
        sViewsWithIds.put(R.id.btn_finish, 19);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // views
    @NonNull
    public final android.widget.ImageView btnAlterDeviceName;
    @NonNull
    public final android.widget.ImageView btnCalibration;
    @NonNull
    public final android.widget.ImageView btnCenter;
    @NonNull
    public final android.widget.ImageView btnDisconnect;
    /**
     * Typed as TextView, not ImageView like the other btn fields, so callers can set its text but
     * should not treat it as an image.
     */
    @NonNull
    public final android.widget.TextView btnFinish;
    @NonNull
    public final android.widget.ImageView btnNavigation;
    @NonNull
    public final android.widget.ImageView btnOnOff;
    @NonNull
    public final android.widget.ImageView btnSetting;
    @NonNull
    public final android.widget.ImageView btnTimeLapse;
    @NonNull
    public final android.widget.ImageView btnTimeLapsePlus;
    @NonNull
    public final android.widget.EditText etDeviceName;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.LinearLayout layoutAlterDeviceName;
    @NonNull
    public final android.support.v7.widget.Toolbar tb;
    @NonNull
    public final android.widget.TextView tvDeviceName;
    @NonNull
    public final android.widget.TextView tvVersionName;
    @NonNull
    public final com.jalrilio.library.widget.PowerView vPowerView;
    @NonNull
    public final android.widget.LinearLayout vgDeviceName;
    @NonNull
    public final android.widget.LinearLayout vgRoot;

    /**
     * A view whose type differs from its field's type makes the cast throw ClassCastException. For
     * example, if et_deviceName were not an EditText, construction would fail.
     */
    public FragmentDeviceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root and places each view whose id is in sViewsWithIds into its
        // slot. An id absent from the layout leaves that slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.btnAlterDeviceName = (android.widget.ImageView) bindings[10];
        this.btnCalibration = (android.widget.ImageView) bindings[15];
        this.btnCenter = (android.widget.ImageView) bindings[12];
        this.btnDisconnect = (android.widget.ImageView) bindings[5];
        this.btnFinish = (TextView) bindings[19];
        this.btnNavigation = (android.widget.ImageView) bindings[3];
        this.btnOnOff = (android.widget.ImageView) bindings[11];
        this.btnSetting = (android.widget.ImageView) bindings[14];
        this.btnTimeLapse = (android.widget.ImageView) bindings[13];
        this.btnTimeLapsePlus = (android.widget.ImageView) bindings[16];
        this.etDeviceName = (android.widget.EditText) bindings[18];
        this.ivLogo = (android.widget.ImageView) bindings[4];
        this.layoutAlterDeviceName = (android.widget.LinearLayout) bindings[17];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the root's layout tag once mapping no longer needs it.
        this.mboundView0.setTag(null);
        this.tb = (android.support.v7.widget.Toolbar) bindings[2];
        this.tvDeviceName = (android.widget.TextView) bindings[9];
        this.tvVersionName = (android.widget.TextView) bindings[6];
        this.vPowerView = (com.jalrilio.library.widget.PowerView) bindings[7];
        this.vgDeviceName = (android.widget.LinearLayout) bindings[8];
        this.vgRoot = (android.widget.LinearLayout) bindings[1];
        // The binding is tied to the root before invalidateAll, so the scheduled pass has a bound
        // root to work on.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value; any nonzero value signals a pending pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing; the class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (0 is passed to the super constructor), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock; with nothing bound, resetting them is all this pass
            // does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component through to the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentDeviceBinding>inflate(inflater, com.jalrilio.moza.R.layout.fragment_device,
                    root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then validates the root through bind.
        return bind(inflater.inflate(com.jalrilio.moza.R.layout.fragment_device, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDeviceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, including an untagged view, by throwing
        // a RuntimeException that quotes the tag it found.
        if (!"layout/fragment_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDeviceBinding(bindingComponent, view);
    }
}
