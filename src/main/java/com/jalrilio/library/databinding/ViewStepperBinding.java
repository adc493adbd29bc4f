/*
 * Binds a layout with a LinearLayout root and three TextViews to a StepperView. Clicking the first
 * TextView calls subtract, clicking the third calls add, and the middle one shows mNumber as text.
 * Dirty bits record what changed: 0x1 is the number, 0x2 is the view and 0x4 is a full
 * invalidation. setView and the observable callback set these bits. executeBindings then takes and
 * clears them and refreshes only the parts those bits select. The ObservableInt is registered
 * under local id 0, so its changes come back through onFieldChange.
 */
package com.jalrilio.library.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrilio.library.BR;
import com.jalrilio.library.widget.StepperView;

public class ViewStepperBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private StepperView mView;
    // listeners
    private OnClickListenerImpl mViewSubtractAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewAddAndroidViewViewOnClickListener;

    public ViewStepperBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observable local fields tracked, here only the ObservableInt
        // mNumber.
        super(bindingComponent, root, 1);
        // Collects the four tagged views into an array by index. Each tag is then cleared so the
        // views carry no leftover binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x4. Both masks used in executeBindings (0x7 and 0x6)
                // contain 0x4, so the next pass redoes the text and both listeners.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 1 is the binding variable id for "view" (BR.view); any other id is rejected and false is
        // returned.
        if (BR.view == variableId) {
            setView((StepperView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setView(@Nullable StepperView View) {
        this.mView = View;
        synchronized(this) {
            // 0x2 falls inside both masks, so a new view refreshes the listeners and the displayed
            // number.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }
    @Nullable
    public StepperView getView() {
        return mView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the registration made by updateRegistration in executeBindings; other ids
        // report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewMNumber((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewMNumber(android.databinding.ObservableInt ViewMNumber, int fieldId) {
        // fieldId 0 signals a change to the whole observable. Any other id returns false and
        // leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is inside 0x7 but not 0x6, so a number change only rewrites the text and
                    // keeps the existing click listeners.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means changes that arrive while binding
        // runs set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewMNumberJavaLangStringMView = null;
        android.view.View.OnClickListener ViewSubtractAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener ViewAddAndroidViewViewOnClickListener = null;
        int javaLangStringOfViewMNumber = 0;
        com.jalrilio.library.widget.StepperView View = mView;
        android.databinding.ObservableInt ViewMNumber = null;

        // Example: after only a number change, dirtyFlags is 0x1, so 0x7 & 0x1 is non-zero and
        // this block runs, while 0x6 & 0x1 is 0 and the listener blocks are skipped.
        if ((0x7L & dirtyFlags) != 0) {




                if (View != null) {
                    // read View.mNumber
                    ViewMNumber = View.mNumber;
                }
                // Moves the change listener to the current ObservableInt, or drops it when there
                // is none. Later set calls on mNumber then reach onFieldChange.
                updateRegistration(0, ViewMNumber);


                // With no view or no mNumber the value stays 0, so the middle TextView shows "0".
                if (ViewMNumber != null) {
                    // read View.mNumber.get()
                    javaLangStringOfViewMNumber = ViewMNumber.get();
                }


                // read String.valueOf(View.mNumber.get())
                viewMNumberJavaLangStringMView = java.lang.String.valueOf(javaLangStringOfViewMNumber);
        }
        if ((0x6L & dirtyFlags) != 0) {




                // Listener objects are created once and reused, only retargeted at the current
                // view. With a null view both stay null, and setOnClickListener(null) below
                // removes any click handling.
                if (View != null) {
                    // read View::subtract
                    ViewSubtractAndroidViewViewOnClickListener = (((mViewSubtractAndroidViewViewOnClickListener == null) ? (mViewSubtractAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewSubtractAndroidViewViewOnClickListener).setValue(View));
                    // read View::add
                    ViewAddAndroidViewViewOnClickListener = (((mViewAddAndroidViewViewOnClickListener == null) ? (mViewAddAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewAddAndroidViewViewOnClickListener).setValue(View));
                }
        }
        if ((0x6L & dirtyFlags) != 0) {

            this.mboundView1.setOnClickListener(ViewSubtractAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(ViewAddAndroidViewViewOnClickListener);
        }
        if ((0x7L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewMNumberJavaLangStringMView);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private StepperView value;
        /**
         * Returns null for a null view so the caller installs no listener; otherwise returns this,
         * now pointing at the given view.
         */
        public OnClickListenerImpl setValue(StepperView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only reachable when setValue was given a non-null view, since a null view yields no
            // installed listener.
            this.value.subtract(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private StepperView value;
        public OnClickListenerImpl1 setValue(StepperView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.add(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): view.mNumber
        flag 1 (0x2L): view
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static ViewStepperBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewStepperBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil so the layout's binding tags are processed, with the
        // views attached to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ViewStepperBinding>inflate(inflater, com.jalrilio.moza.R.layout.view_stepper, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewStepperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewStepperBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the tag check in bind applies to the result.
        return bind(inflater.inflate(com.jalrilio.moza.R.layout.view_stepper, null, false), bindingComponent);
    }
    @NonNull
    public static ViewStepperBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewStepperBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout can be bound. Any other view, including one with no
        // tag, throws a RuntimeException.
        if (!"layout/view_stepper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewStepperBinding(bindingComponent, view);
    }
}
