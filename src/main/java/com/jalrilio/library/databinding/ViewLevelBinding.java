/*
 * Binds the view_level layout to a LevelView so that taps on its three text views are passed to
 * LevelView.onClick. Dirty-flag bits track what needs rebinding: setView sets bit 1 and
 * invalidateAll sets bit 2. executeBindings takes and clears these bits under the object's lock,
 * then attaches one shared listener to tvL, tvM and tvH. The static inflate and bind methods
 * create the binding. bind rejects any root whose tag is not this layout's expected tag.
 */
package com.jalrilio.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilio.library.BR;
import com.jalrilio.library.widget.LevelView;
import com.jalrilio.moza.R;

public class ViewLevelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout boundView0;
    @NonNull
    public final TextView tvH;
    @NonNull
    public final TextView tvL;
    @NonNull
    public final TextView tvM;
    @Nullable
    private LevelView mView;
    private OnClickListenerImpl mViewOnClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces it with 2 right
     * away.
     */
    private long mDirtyFlags = -1L;

    public ViewLevelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views are mapped: slot 0 is the root LinearLayout, and slots 1 to 3 hold tvL, tvM
        // and tvH. Each tag is cleared once its view is mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.boundView0 = (LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.tvH = (TextView) bindings[3];
        this.tvH.setTag(null);
        this.tvL = (TextView) bindings[1];
        this.tvL.setTag(null);
        this.tvM = (TextView) bindings[2];
        this.tvM.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped. executeBindings still
            // rebinds the view, because it tests both bits together.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts only BR.view. Any other id is ignored and reported by returning false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.view == variableId) {
            this.setView((LevelView) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setView(@Nullable LevelView View) {
        this.mView = View;
        synchronized (this) {
            // Bit 1 marks the view as changed. The lock matches the one executeBindings uses to
            // read and clear the flags.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Nullable
    public LevelView getView() {
        return this.mView;
    }

    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and resetting happen together under the lock. A setView arriving during
            // binding therefore sets a fresh bit and schedules another pass instead of being lost.
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LevelView view = this.mView;
        OnClickListenerImpl viewOnClickListener = null;
        // Masking with 3 covers both the setView bit and the invalidateAll bit. For example, flags
        // of 2 after invalidateAll give 2, which is non-zero, so the listeners are reattached.
        long dirtyFlags = flags & 3L;
        if (dirtyFlags != 0 && view != null) {
            // One listener instance is created the first time a view is bound and reused
            // afterwards; only its target is swapped.
            if (this.mViewOnClickListener == null) {
                viewOnClickListener = new OnClickListenerImpl();
                this.mViewOnClickListener = viewOnClickListener;
            } else {
                viewOnClickListener = this.mViewOnClickListener;
            }

            viewOnClickListener = viewOnClickListener.setValue(view);
        }

        // When mView is null the listener variable is still null here. A rebind then removes the
        // click listeners from all three text views.
        if (dirtyFlags != 0) {
            this.tvH.setOnClickListener(viewOnClickListener);
            this.tvL.setOnClickListener(viewOnClickListener);
            this.tvM.setOnClickListener(viewOnClickListener);
        }

    }

    @NonNull
    public static ViewLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewLevelBinding>inflate(inflater, R.layout.view_level, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check still
        // applies.
        return bind(inflater.inflate(R.layout.view_level, null, false), bindingComponent);
    }

    @NonNull
    public static ViewLevelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLevelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only a root carrying exactly this tag is accepted. Any other root throws, and the
        // message includes the tag it found.
        if ("layout/view_level_0".equals(view.getTag())) {
            return new ViewLevelBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observed fields, so there is never a field change to
        // react to.
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private LevelView value;

        public OnClickListenerImpl() {
        }

        public OnClickListenerImpl setValue(LevelView value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            // Passes every click from the three text views to the LevelView that setValue last
            // stored.
            this.value.onClick(view);
        }
    }
}
