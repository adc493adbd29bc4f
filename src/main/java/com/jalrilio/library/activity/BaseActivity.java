/*
 * Base activity that, in onCreate, sets a data-binding layout from getLayoutId, binds views with
 * ButterKnife, hands initViews to ViewUtils with the decor view, runs init, then registers the
 * presenter from getPresenter as a lifecycle observer and registers itself with EventBus.
 * onDestroy undoes these in turn: EventBus unregister, observer removal, timer cancellation, the
 * subclass's release hook, then unbinding. Touch dispatch, activity results and window focus
 * changes are forwarded to registered OnActivityCallbackListener objects. Permission requests go
 * through EasyPermissions, and the action runs at once when every permission is already held.
 * Resource lookups are final one-line delegations to ResourcesUtils with this activity as context.
 */
package com.jalrilio.library.activity;

import android.animation.Animator;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrilio.library.arch.AndroidMVPModel;
import com.jalrilio.library.arch.AndroidMVPPresenter;
import com.jalrilio.library.arch.AndroidMVPView;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.UtilsKt;
import com.jalrilio.library.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener,
        View.OnLongClickListener,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks,
        AndroidMVPView {
    
    /**
     * Set in onCreate and unbound in onDestroy only after release(), so views stay reachable
     * inside release().
     */
    private Unbinder mUnbinder;
    private ViewDataBinding mBinding;
    /**
     * Final because it is also the monitor that notifyAllActivityCallbackListeners locks while
     * iterating.
     */
    private final List<OnActivityCallbackListener> mCallbackListeners = new ArrayList<>();
    /**
     * Every Timer passed through registerTimer lands here and is cancelled in onDestroy by
     * releaseTimers.
     */
    private List<Timer> mTimers = new ArrayList<>();
    /**
     * The presenter registered with the lifecycle in onCreate, removed again in onDestroy.
     */
    private AndroidMVPPresenter mPresenter;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned binding is stored for getBinding; onDestroy null-checks it before
        // unbinding.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Binding must follow setContentView so the annotated views exist; init() below relies on
        // them already being bound.
        mUnbinder = ButterKnife.bind(this);
        // initViews is passed as a callback here instead of being called directly.
        ViewUtils.listenViewOnGlobalLayoutOnce(getWindow().getDecorView(), this::initViews);
        init();
        // Stored once because the default getPresenter builds a new object on every call;
        // onDestroy must remove this same instance.
        mPresenter = getPresenter();
        getLifecycle().addObserver(mPresenter);
    
        // EventBus.register throws when the class has no @Subscribe methods, so the call is
        // wrapped to let activities without subscribers still start.
        UtilsKt.tryCatch(() -> {
            EventBus.getDefault().register(this);
        });
    }
    
    /**
     * 在{@link #onCreate(Bundle)}中调用, 返回布局资源Id.
     * 注意，此时视图控件还未被绑定.
     */
    public abstract int getLayoutId();
    
    /**
     * Activity视图首次完成布局时调用.
     * 我们建议该方法作为初始化视图控件的第一执行步骤.
     * 注意，此方法调用之前视图控件已经被绑定了.
     */
    protected void initViews() {
        
    }
    
    /**
     * 初始化变量相关, 如:
     * Parcelable类型的变量, Intent...传递过来的变量
     * 与视图无关的类变量如PopupWindow, Dialog...的初始化.
     * 如果需要初始化视图控件{@link #initViews()}请考虑.
     * 此方法在{@link #onCreate(Bundle)}中视图控件绑定之后调用.
     */
    protected void init() {
        
    }
    
    
    @Override
    protected void onDestroy() {
        UtilsKt.tryCatch(() -> {
            EventBus.getDefault().unregister(this);
        });
        // Removes exactly the observer instance added in onCreate.
        getLifecycle().removeObserver(mPresenter);
        releaseTimers();
        // Runs before both unbind calls below, so subclasses can still use bound views and the
        // binding while releasing.
        release();
        if (mBinding != null) mBinding.unbind();
        mUnbinder.unbind();
        System.gc();
        super.onDestroy();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every event before the activity handles it, and they cannot consume it;
        // the return value comes only from super.
        notifyAllActivityCallbackListeners(listener -> listener.dispatchTouchEvent(ev));
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners are notified after the framework has processed the result, including any
        // fragment delivery done by super.
        notifyAllActivityCallbackListeners(listener -> listener.onActivityResult(requestCode, resultCode, data));
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        notifyAllActivityCallbackListeners(listener -> listener.onWindowFocusChanged(hasFocus));
    }
    
    /**
     * 此方法被用来做释放资源的操作.
     * 只要是关于释放Activity的资源的操作都应该放到此方法中.
     * 此方法在{@link #onDestroy()}中调用, 之后{@link #mBinding}与{@link #mUnbinder}会被解绑.
     */
    protected void release() {
    
    }
    
    @NotNull
    @Override
    public BaseActivity getMvpContext() {
        return this;
    }
    
    /**
     * Default presenter whose lifecycle callbacks all do nothing; its view is this activity and
     * its model is a lambda over this activity. Subclasses override this to supply a real
     * presenter; onCreate calls it once.
     */
    @NotNull
    @Override
    public AndroidMVPPresenter getPresenter() {
        return new AndroidMVPPresenter() {
            @NotNull
            @Override
            public AndroidMVPView getView() {
                return BaseActivity.this;
            }
    
            @Override
            public void onCreate(@NotNull LifecycleOwner owner) {
        
            }
    
            @Override
            public void onDestroy(@NotNull LifecycleOwner owner) {
        
            }
    
            @Override
            public void onPause(@NotNull LifecycleOwner owner) {
        
            }
    
            @Override
            public void onResume(@NotNull LifecycleOwner owner) {
        
            }
    
            @Override
            public void onStart(@NotNull LifecycleOwner owner) {
        
            }
    
            @Override
            public void onStop(@NotNull LifecycleOwner owner) {
        
            }
    
            @NotNull
            @Override
            public AndroidMVPModel getModel() {
                return () -> BaseActivity.this;
            }
        };
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
    
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    
    }
    
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    
    }
    
    @Override
    public void onRationaleAccepted(int requestCode) {
    
    }
    
    @Override
    public void onRationaleDenied(int requestCode) {
    
    }
    
    /**
     * Resource helpers are final so every subclass resolves resources against this activity
     * through ResourcesUtils.
     */
    public final int findColorById(int resId) {
        return ResourcesUtils.findColorById(this, resId);
    }
    
    public final ColorStateList findColorStateListById(int resId) {
        return ResourcesUtils.findColorStateListById(this, resId);
    }
    
    public final String findStringById(int resId) {
        return ResourcesUtils.findStringById(this, resId);
    }
    
    public final String[] findStringArrayById(int resId) {
        return ResourcesUtils.findStringArrayById(this, resId);
    }
    
    public final int[] findIntArrayById(int resId) {
        return ResourcesUtils.findIntArrayById(this, resId);
    }
    
    public final Drawable findDrawableById(int resId) {
        return ResourcesUtils.findDrawableById(this, resId);
    }
    
    public final Bitmap findBitmapById(int resId) {
        return ResourcesUtils.findBitmapById(this, resId);
    }
    
    public final Animation findAnimationById(int resId) {
        return ResourcesUtils.findAnimationById(this, resId);
    }
    
    public final Animator findAnimatorById(int resId) {
        return ResourcesUtils.findAnimatorById(this, resId);
    }
    
    public final View findLayoutById(int resId) {
        return ResourcesUtils.findLayoutById(this, resId);
    }
    
    /**
     * Unchecked cast: the caller picks T, so a wrong binding type fails with ClassCastException
     * where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public final <T extends ViewDataBinding> T getBinding() {
        return (T) mBinding;
    }
    
    /**
     * No duplicate check: adding the same listener twice makes it get each event twice, and
     * unregister removes only one occurrence.
     */
    public final void registerActivityCallbackListener(OnActivityCallbackListener listener) {
        mCallbackListeners.add(listener);
    }
    
    public final void unregisterActivityCallbackListener(OnActivityCallbackListener listener) {
        mCallbackListeners.remove(listener);
    }
    
    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public abstract static class OnActivityCallbackListener {
        public void dispatchTouchEvent(MotionEvent ev) {
        
        }
    
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        }
    
        public void onWindowFocusChanged(boolean hasFocus) {
        
        }
    }
    
    /**
     * Runs the consumer on each listener while holding the list's lock.
     */
    private void notifyAllActivityCallbackListeners(CollectionUtils.Consumer<OnActivityCallbackListener> consumer) {
        synchronized (mCallbackListeners) {
            CollectionUtils.forEach(mCallbackListeners, consumer);
        }
    }
    
    /**
     * 便捷方法的设置ImageView控件的图片资源
     *
     * @param resId     图片资源Id
     * @param imageView 设置图片资源的ImageView控件
     */
    public void setImageSrc(int resId, ImageView imageView) {
        ViewUtils.setImageViewSrc(this, resId, imageView);
    }
    
    /**
     * 便捷方法的设置View控件的背景图片资源
     *
     * @param resId 图片资源Id
     * @param view  设置背景的View控件
     */
    public void setViewBackground(int resId, View view) {
        ViewUtils.setBackground(this, resId, view);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which reports back to this activity through
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BaseActivity.this);
    }
    
    /**
     * If all permissions are held, runnable runs synchronously on the calling thread; otherwise
     * only the request is made, and runnable is not kept, so the follow-up must be handled in
     * onPermissionsGranted with the same requestCode.
     */
    public void requestPermissions(Runnable runnable, String rationale, int requestCode, String... permissions) {
        if (EasyPermissions.hasPermissions(BaseActivity.this, permissions)) {
            runnable.run();
        } else {
            EasyPermissions.requestPermissions(BaseActivity.this, rationale, requestCode,
                    permissions);
        }
    }
    
    private void releaseTimers() {
        // Kotlin's forEach takes a lambda returning Unit, so Java callers must return
        // Unit.INSTANCE.
        CollectionsKt.forEach(mTimers, timer -> {
            timer.cancel();
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Returns the same timer so callers can register and use it in one expression.
     */
    public Timer registerTimer(Timer timer) {
        mTimers.add(timer);
        return timer;
    }
    
    public Timer registerTimer() {
        return registerTimer(new Timer());
    }
    
    /**
     * Schedules task to run once after delay milliseconds; if the activity is destroyed first,
     * cancellation drops the pending task.
     */
    public Timer registerTimer(TimerTask task, long delay) {
        final Timer timer = registerTimer();
        timer.schedule(task, delay);
        return timer;
    }
}
