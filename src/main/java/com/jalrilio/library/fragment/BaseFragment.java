/*
 * Base fragment that builds its view from the subclass's layout id, wires up data binding and
 * ButterKnife, and attaches an MVP presenter to its lifecycle. onCreateView inflates and binds the
 * root. onViewCreated runs init, queues initViews and registers the presenter. onDestroyView
 * removes the presenter before release undoes both bindings. The root view and binding fields are
 * set only once onCreateView has run, so findViewById, getBinding and release depend on that
 * order. Resource lookups go through getMvpContext, which is null while the fragment is detached.
 */
package com.jalrilio.library.fragment;

import android.animation.Animator;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrilio.library.arch.AndroidMVPModel;
import com.jalrilio.library.arch.AndroidMVPPresenter;
import com.jalrilio.library.arch.AndroidMVPView;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.ViewUtils;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements AndroidMVPView, View.OnClickListener, View.OnLongClickListener {
    /**
     * Null when the layout yields no data binding; the root then comes from findLayoutById
     * instead.
     */
    private ViewDataBinding mBinding;
    private View mRoot;
    /**
     * Set in onCreateView and used by release, so release needs onCreateView to have run first.
     */
    private Unbinder mUnbinder;
    // The presenter registered with the lifecycle in onViewCreated, removed again in onDestroyView.
    private AndroidMVPPresenter mPresenter;

    @NotNull
    @Override
    public AndroidMVPPresenter getPresenter() {
        // Builds a fresh no-op presenter on each call: its view is this fragment and its model
        // hands out getMvpContext. onViewCreated keeps the instance it registers so that
        // onDestroyView removes that same observer.
        return new AndroidMVPPresenter() {
            @NotNull
            @Override
            public AndroidMVPView getView() {
                return BaseFragment.this;
            }

            @NotNull
            @Override
            public AndroidMVPModel getModel() {
                return () -> BaseFragment.this.getMvpContext();
            }

            @Override
            public void onCreate(@NotNull LifecycleOwner owner) {

            }

            @Override
            public void onStart(@NotNull LifecycleOwner owner) {

            }

            @Override
            public void onResume(@NotNull LifecycleOwner owner) {

            }

            @Override
            public void onPause(@NotNull LifecycleOwner owner) {

            }

            @Override
            public void onStop(@NotNull LifecycleOwner owner) {

            }

            @Override
            public void onDestroy(@NotNull LifecycleOwner owner) {

            }
        };
    }

    @Nullable
    @Override
    public Context getMvpContext() {
        return super.getContext();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // False reports the long press as not consumed.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the container's layout params are not
        // applied to the root here.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        mRoot = mBinding != null ? mBinding.getRoot() : findLayoutById(getLayoutId());
        mUnbinder = ButterKnife.bind(this, mRoot);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews is handed to ViewUtils against the root view's global layout, while init below
        // runs at once.
        ViewUtils.listenViewOnGlobalLayoutOnce(getView(), this::initViews);
        init();
        mPresenter = getPresenter();
        // Lifecycle replays earlier events to a newly added observer, so the presenter receives
        // onCreate here even though the fragment's own onCreate has already passed.
        getLifecycle().addObserver(mPresenter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Once removed here, the presenter never sees the fragment's onDestroy event; the next
        // onViewCreated registers a new instance.
        getLifecycle().removeObserver(mPresenter);
        release();
        super.onDestroyView();
    }

    /**
     * Subclasses overriding this should call through so that both the data binding and the
     * ButterKnife binding are undone.
     */
    protected void release() {
        if (mBinding != null) {
            mBinding.unbind();
        }
        mUnbinder.unbind();
        System.gc();
    }

    public abstract int getLayoutId();

    protected void init() {}

    protected void initViews() {}

    /**
     * Searches only the inflated root, so it needs onCreateView to have run.
     */
    public final View findViewById(int id) {
        return mRoot.findViewById(id);
    }

    public final int findColorById(int id) {
        return ResourcesUtils.findColorById(getMvpContext(), id);
    }

    public final ColorStateList findColorStateListById(int id) {
        return ResourcesUtils.findColorStateListById(getMvpContext(), id);
    }

    public final String findStringById(int id) {
        return ResourcesUtils.findStringById(getMvpContext(), id);
    }

    public final Drawable findDrawableById(int id) {
        return ResourcesUtils.findDrawableById(getMvpContext(), id);
    }

    public final Bitmap findBitmapById(int id) {
        return ResourcesUtils.findBitmapById(getMvpContext(), id);
    }

    public final Animation findAnimationById(int id) {
        return ResourcesUtils.findAnimationById(getMvpContext(), id);
    }

    public final Animator findAnimatorById(int id) {
        return ResourcesUtils.findAnimatorById(getMvpContext(), id);
    }

    public final View findLayoutById(int id) {
        return ResourcesUtils.findLayoutById(getMvpContext(), id);
    }

    public final <T> T getBinding() {
        // Unchecked cast to whatever type the caller assigns it to. A wrong type surfaces as
        // ClassCastException at the call site, and null comes back when the layout had no binding.
        return (T) mBinding;
    }

    public final void runOnUiThread(Runnable runnable) {
        // Silently skips the runnable while the fragment has no activity.
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    public void setImageSrc(int resId, ImageView imageView) {
        ViewUtils.setImageViewSrc(this, resId, imageView);
    }
    public void setBackground(int resId, View view) {
        ViewUtils.setBackground(this, resId, view);
    }

}
