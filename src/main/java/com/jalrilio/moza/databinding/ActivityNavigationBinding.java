/*
 * Ties R.layout.activity_navigation to typed fields for the drawer root, the page container, the
 * connected-device label, the close icon and the menu list. The inflate overloads and bind lead to
 * the constructor, and bind first rejects any view without this layout's tag. The constructor has
 * mapBindings fill a five-slot array, with the root in slot 0 and the four ids in the slots
 * sViewsWithIds gives them, then casts each slot into its field. invalidateAll, hasPendingBindings
 * and executeBindings share mDirtyFlags under the object's lock: the first sets it and requests a
 * rebind, the second reports it and the third clears it.
 */
package com.jalrilio.moza.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.jalrilio.moza.R;

/**
 * Binding for R.layout.activity_navigation, the navigation screen: the drawer, its header and menu
 * list, and the page container. It has no variables or expressions, so a single dirty flag is
 * enough.
 */
public class ActivityNavigationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, found by its layout tag; the others are found by id.
        sViewsWithIds.put(R.id.vg_container, 1);
        // Slot numbers must match the casts in the constructor: slot 2 becomes tvConnectedDevice,
        // cast to TextView.
        sViewsWithIds.put(R.id.tv_connectedDevice, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.rv_menu, 4);
    }
    // views
    @NonNull
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvMenu;
    @NonNull
    public final android.widget.TextView tvConnectedDevice;
    @NonNull
    public final android.widget.FrameLayout vgContainer;
    /**
     * All bits set, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    public ActivityNavigationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // 5 counts the root plus the four mapped ids; a smaller count leaves no slot 4 for
        // rv_menu.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Clearing the root's layout tag once it has been matched means a second bind on this same
        // view fails the tag check.
        this.drawerLayout.setTag(null);
        // The casts follow the slot numbers from the static block, not field order: ivClose is
        // slot 3 and vgContainer is slot 1.
        this.ivClose = (android.widget.ImageView) bindings[3];
        this.rvMenu = (android.support.v7.widget.RecyclerView) bindings[4];
        this.tvConnectedDevice = (android.widget.TextView) bindings[2];
        this.vgContainer = (android.widget.FrameLayout) bindings[1];
        setRootTag(root);
        // Sets the single flag and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs this write with the read-and-clear in executeBindings, which runs on the
        // UI thread while invalidateAll may come from another thread.
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, the value is dropped and true is returned for every id.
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
        // Taking and zeroing the flags in one locked step keeps a concurrent invalidateAll from
        // being lost. No expressions remain to apply.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The component given here is the one the constructor hands to the base class. The
        // three-argument form passes the default component.
        return android.databinding.DataBindingUtil.<ActivityNavigationBinding>inflate(inflater, R.layout.activity_navigation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means the root's layout_ attributes are ignored, and the view is returned
        // unattached.
        return bind(inflater.inflate(R.layout.activity_navigation, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityNavigationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one whose tag a binding has already cleared, throws
        // RuntimeException.
        if (!"layout/activity_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNavigationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
