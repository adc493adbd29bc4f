/*
 * Base for the app's fragments. When the view is created it inflates the subclass's getLayoutId
 * layout through data binding, falls back to a plainly inflated view when no binding results, and
 * binds ButterKnife fields to that root. onDestroyView unbinds both. findViewById and the resource
 * helpers work against that root or the fragment's context, so they hold only while the fragment
 * is attached and its view exists.
 */
package com.jalrilio.library.base;

import android.animation.Animator;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrilio.library.util.ResourcesUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private View mRoot;
    private ViewDataBinding mBinding;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflater and container arguments are not used; init inflates on its own and sets
        // mRoot, which is returned.
        init();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    /**
     * 初始化操作，如果子类需要改变初始化操作的默认行为，请重载该方法。
     */
    protected void init() {
        // Inflated with no parent and attachToParent false, so the fragment manager attaches the
        // returned root itself. getActivity() must be non-null at this point.
        mBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), getLayoutId(), null,false);
        // With no binding, the layout is inflated again through ResourcesUtils so the fragment
        // still gets a root view.
        mRoot=mBinding!=null?mBinding.getRoot():findLayoutById(getLayoutId());
        mUnbinder = ButterKnife.bind(this, mRoot);
    }

    /**
     * 释放操作，如果子类需要改变释放操作的默认行为，请重载该方法。
     */
    protected void release() {
        if (mBinding != null)
            mBinding.unbind();
        // As in BaseActivity, mUnbinder is assumed set by init, while mBinding may be null.
        mUnbinder.unbind();

        //请求垃圾回收器回收资源
        System.gc();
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
     * 在子类中查找该页面中的控件。
     *
     * @param resId 要查找的控件id。
     * @return 找到的View。
     */
    public final View findViewById(int resId){
        // Searches only this fragment's root. mRoot is null before onCreateView, so calling
        // earlier throws NullPointerException.
        return mRoot.findViewById(resId);
    }

    /**
     * 加载资源文件中的字符串。
     *
     * @param resId 要查找的资源id。
     * @return 加载的字符串。
     */
    public final String findStringById(int resId) {
        return ResourcesUtils.findStringById(getContext(),resId);
    }

    /**
     * 加载资源文件中的Bitmap。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Bitmap。
     */
    public final Bitmap findBitmapById(int resId) {
        return ResourcesUtils.findBitmapById(getContext(),resId);
    }

    /**
     * 加载资源文件中的Animation。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Animation。
     */
    public final Animation findAnimationById(int resId) {
        return ResourcesUtils.findAnimationById(getContext(),resId);
    }

    /**
     * 加载资源文件中的Animator。
     *
     * @param resId 要查找的资源id。
     * @return 加载的Animator。
     */
    public final Animator findAnimatorById(int resId) {
        return ResourcesUtils.findAnimatorById(getContext(),resId);
    }

    /**
     * 加载资源文件中的布局控件。
     *
     * @param resId 要查找的资源id。
     * @return 加载的View。
     */
    public final View findLayoutById(int resId) {
        return ResourcesUtils.findLayoutById(getContext(),resId);
    }


    /**
     * 在子类中获取此Fragment的数据绑定对象。
     *
     * @param <T> 需要在获取到数据绑定对象时快速转换的数据类型；
     * @return 此Fragment的数据绑定对象。
     */
    @SuppressWarnings("unchecked")
    public final <T> T getBinding() {
        return (T) mBinding;
    }

    /**
     * 运行在主线程上。
     *
     * @param action 要执行的语句。
     */
    public final void runOnUiThread(Runnable action) {
        // While the fragment is detached the action is dropped without running and without an
        // error.
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * 获取当前Fragment界面的布局ID。
     *
     * @return 当前Fragment界面的布局ID。
     */
    public abstract int getLayoutId();
}
