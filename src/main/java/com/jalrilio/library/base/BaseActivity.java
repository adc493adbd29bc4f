/*
 * Base for the app's activities. On creation it sets the content view through data binding with
 * the subclass's getLayoutId and binds ButterKnife fields; on destruction it undoes both.
 * Registered OnActivityCallbackListener objects receive touch events, activity results and
 * window-focus changes, so other objects can follow those callbacks without subclassing. Resource
 * lookups delegate to ResourcesUtils with this activity as the context.
 */
package com.jalrilio.library.base;

import android.animation.Animator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * May be null, which release allows for; getBinding then returns null too.
     */
    private ViewDataBinding mBinding;
    private Unbinder mUnbinder;

    /**
     * An ArrayList allows duplicates, so a listener registered twice is held twice, and one
     * unregister call removes only one occurrence.
     */
    private final List<OnActivityCallbackListener> mCallbackListeners = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * 初始化操作，如果子类需要改变初始化操作的默认行为，请重载该方法。
     */
    protected void init() {
        // setContentView must run before ButterKnife.bind, which looks up annotated views in the
        // content. Overriding init without calling super leaves mUnbinder null, and release then
        // throws.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * 释放操作，如果子类需要改变释放操作的默认行为，请重载该方法。
     */
    protected void release() {
        // mBinding may be null here, but mUnbinder is not checked, so release assumes init has
        // run.
        if (mBinding != null)
            mBinding.unbind();
        mUnbinder.unbind();

        //请求垃圾回收器回收资源
        System.gc();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see each touch event before the activity dispatches it; they cannot consume
        // it, since the return value comes only from super.
        notifyAllActivityCallbackListeners(l -> l.dispatchTouchEvent(ev));
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners run only after super has handled the result.
        notifyAllActivityCallbackListeners(l -> l.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        notifyAllActivityCallbackListeners(l -> l.onWindowFocusChanged(hasFocus));
    }

    @Override
    public void onClick(View v) {
        //当前类中只是为了统一接口与默认实现，具体的控件单击事件实现需要视具体情况而定，请在子类中进行重写。
    }

    @Override
    public boolean onLongClick(View v) {
        //当前类中只是为了统一接口与默认实现，具体的控件长按事件实现需要视具体情况而定，请在子类中进行重写。
        return false;
    }

    /**
     * 加载资源文件中的字符串。
     *
     * @param resId 要查找的资源id。
     * @return 加载的字符串。
     */
    public final String findStringById(int resId) {
        return ResourcesUtils.findStringById(this, resId);
    }

    /**
     * 加载资源文件中的字符串数组。
     *
     * @param resId 要查找的资源id。
     * @return 加载的字符串数组。
     */
    public final String[] findStringArrayById(int resId) {
        return ResourcesUtils.findStringArrayById(this, resId);
    }

    /**
     * 加载资源文件中的Int数组。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Int数组。
     */
    public final int[] findIntArrayById(int resId) {
        return ResourcesUtils.findIntArrayById(this, resId);
    }

    /**
     * 加载资源文件中的Drawable。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Drawable。
     */
    public final Drawable findDrawableById(int resId) {
        return ResourcesUtils.findDrawableById(this, resId);
    }

    /**
     * 加载资源文件中的Bitmap。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Bitmap。
     */
    public final Bitmap findBitmapById(int resId) {
        return ResourcesUtils.findBitmapById(this, resId);
    }

    /**
     * 加载资源文件中的Animation。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Animation。
     */
    public final Animation findAnimationById(int resId) {
        return ResourcesUtils.findAnimationById(this, resId);
    }

    /**
     * 加载资源文件中的Animator。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Animator。
     */
    public final Animator findAnimatorById(int resId) {
        return ResourcesUtils.findAnimatorById(this, resId);
    }

    /**
     * 加载资源文件中的布局控件。
     *
     * @param resId 要查找的资源id。
     * @return 加载的View。
     */
    public final View findLayoutById(int resId) {
        return ResourcesUtils.findLayoutById(this, resId);
    }

    /**
     * 在子类中获取此Activity的数据绑定对象。
     *
     * @param <T> 需要在获取到数据绑定对象时快速转换的数据类型；
     * @return 此Activity的数据绑定对象。
     */
    @SuppressWarnings("unchecked")
    public final <T> T getBinding() {
        // Unchecked cast: asking for the wrong binding type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) mBinding;
    }


    public final void registerActivityCallbackListener(OnActivityCallbackListener listener) {
        mCallbackListeners.add(listener);
    }

    public final void unregisterActivityCallbackListener(OnActivityCallbackListener listener) {
        mCallbackListeners.remove(listener);
    }


    /**
     * Hands the consumer each registered listener through CollectionUtils.forEach, holding the
     * list's lock while doing so.
     */
    private void notifyAllActivityCallbackListeners(CollectionUtils.Consumer<OnActivityCallbackListener> consumer) {
        synchronized (mCallbackListeners) {
            CollectionUtils.forEach(mCallbackListeners, consumer);
        }
    }

    /**
     * 获取当前Activity界面的布局ID。
     *
     * @return 当前Activity界面的布局ID。
     */
    public abstract int getLayoutId();

    /**
     * An abstract class with empty defaults rather than an interface, so a listener overrides only
     * the callbacks it needs.
     */
    public abstract static class OnActivityCallbackListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}

        public void dispatchTouchEvent(MotionEvent ev) {}

        public void onWindowFocusChanged(boolean hasFocus) {}
    }
}
