/*
 * Static helpers for common view chores, none of which keep state between calls. Drawable
 * resources are loaded through Glide into a background or an image source, with the request
 * manager chosen by the runtime type of the host object passed in. Views get dimmed or pressed
 * looks by changing drawable alpha, and a CompoundButton can be checked without firing its
 * listener. The TabLayout routine reaches a private field by reflection and runs inside the
 * one-shot layout listener, so it measures after layout. A touch listener can repeat an action on
 * a timer while the view is held.
 */
package com.jalrilio.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrilio.library.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View工具类
 * 统一管理所有View相关操作
 */
public class ViewUtils
{

    /**
     * 设置背景
     *
     * @param pContext pContext
     * @param pId      背景资源文件id
     * @param pView    View
     */
    public static <T extends View> void setBackground(Object pContext, int pId, T pView)
    {
        //设置ImageView背景
        if (pView instanceof ImageView)
        {
            // An ImageView goes to setImageViewBackground, so the drawable lands in its background
            // rather than in its image source.
            setImageViewBackground(pContext, pId, (ImageView) pView);
        }
        //设置其他View背景
        else
        {
            // A ViewTarget binds the request to the view, so Glide can size the load by that view;
            // the callback below is the only place the result is used.
            with(pContext)
                    .load(pId)
                    .into(new ViewTarget<T, Drawable>(pView)
                    {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                        {
                            // getView() is pView; only the background is replaced, and whatever
                            // else the view draws is left as it was.
                            getView().setBackground(resource);
                        }
                    });

        }
    }

    /**
     * 设置{@link ImageView}背景
     *
     * @param pContext   pContext
     * @param pId        背景资源文件id
     * @param pImageView ImageView
     */
    public static void setImageViewBackground(Object pContext, int pId, ImageView pImageView)
    {
        // This SimpleTarget is not bound to the view's measurements, so the drawable is loaded at
        // its original size and then set as the background.
        with(pContext)
                .load(pId)
                .into(new SimpleTarget<Drawable>()
                {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                    {
                        pImageView.setBackground(resource);
                    }
                });
    }

    /**
     * 设置{@link ImageView}资源文件
     *
     * @param pContext   pContext
     * @param pId        资源文件id
     * @param pImageView ImageView
     */
    public static void setImageViewSrc(Object pContext, int pId, ImageView pImageView)
    {
        // into(ImageView) sets the image source and sizes the load to the ImageView.
        with(pContext).load(pId).into(pImageView);
    }

    /**
     * 获取RequestManager
     * Glide加载图片需先指定context对象
     *
     * @param pContext pContext
     * @return RequestManager
     */
    private static RequestManager with(Object pContext)
    {
        // The order of the checks matters: FragmentActivity is tested before Activity because it
        // is one, and View before Context. The support Fragment and the platform Fragment are
        // unrelated types, so each gets its own branch. Each overload ties the request to that
        // host's lifecycle. A host of any other type yields null, so callers must pass one of
        // these types before chaining load().
        return pContext instanceof FragmentActivity
                ? Glide.with(((FragmentActivity) pContext))
                : pContext instanceof Activity
                ? Glide.with(((Activity) pContext))
                : pContext instanceof Fragment
                ? Glide.with(((Fragment) pContext))
                : pContext instanceof android.app.Fragment
                ? Glide.with(((android.app.Fragment) pContext))
                : pContext instanceof View
                ? Glide.with((View) pContext)
                : pContext instanceof Context
                ? Glide.with((Context) pContext)
                : null;
    }


    /**
     * 设置View可用状态
     *
     * @param pView     View
     * @param pEnabled true:可用 false:不可用
     */
    public static void setViewEnable(View pView, boolean pEnabled)
    {
        // Only the background shows the change; a view without one switches state here with no
        // visual change from this method.
        pView.setEnabled(pEnabled);
        if (pView.getBackground() != null)
        {
            // Enabling always restores full alpha (255), whatever alpha the background had before.
            // Disabling sets 128, about half.
            // mutate() gives this view its own state, so views sharing the resource keep theirs.
            pView.getBackground().mutate().setAlpha(pEnabled ? 255 : 128);
        }
    }

    /**
     * 为View设置按下/抬起效果
     * 按下时背景设置为半透明
     *
     * @param pView   pView View
     */
    public static void setPressedBackground(View pView)
    {
        // With no background there is nothing to build the two states from, so the view is left
        // unchanged and is not made clickable either.
        if (pView.getBackground() == null)
        {
            return;
        }

        // A view only reaches the pressed state if it is clickable, so this is set before the
        // state list is installed.
        pView.setClickable(true);
        pView.setBackground(createPressedDrawable(pView.getBackground()));
    }

    /**
     * 创建点击效果
     * 默认正常状态alpha为1.0
     * 点击状态alpha为0.5
     *
     * @param pDrawable Drawable
     * @return pDrawable
     */
    public static StateListDrawable createPressedDrawable(Drawable pDrawable)
    {
        StateListDrawable lStateListDrawable = new StateListDrawable();

        Drawable lNormalDrawable = pDrawable.getConstantState().newDrawable();
        lNormalDrawable.setAlpha(255);
        // The negated attribute matches any state set that lacks pressed, so this entry is the
        // normal look.
        lStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, lNormalDrawable);

        Drawable lPressedDrawable = pDrawable.getConstantState().newDrawable();
        lPressedDrawable.setAlpha(127);
        // StateListDrawable shows the first entry whose states match; the two sets are
        // complementary, so in any state exactly one applies. 127 is about half of 255.
        lStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, lPressedDrawable);

        return lStateListDrawable;
    }

    /**
     * 设置按下抬起时的动画
     * @param pView
     */
    public static void setPressedAnimator(View pView)
    {
        // setStateListAnimator exists only from API 21, so on older devices the view is left
        // untouched and not made clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            pView.setClickable(true);
            pView.setStateListAnimator(ResourcesUtils.findStateListAnimatorById(pView.getContext(), R.animator.pressed_alpha));
        }

    }

    /**
     * 设置CompoundButton选择状态
     * 不会触发CompoundButton.setOnCheckedChangeListener类的抽象方法onCheckedChanged()
     * @param pCompoundButton CompoundButton
     * @param pChecked 是否选中
     */
    public static void setChecked(CompoundButton pCompoundButton, boolean pChecked)
    {
        try
        {
            //监听器字段声明在CompoundButton中，且为私有字段
            Field lListenerField = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            // The field is private, so access checks must be lifted before get() can read it.
            lListenerField.setAccessible(true);
            CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener)
                    lListenerField.get(pCompoundButton);

            // The listener read above is detached for the setChecked call and then put back. If
            // the field lookup throws, these three lines are all skipped, so the checked state is
            // not changed at all.
            pCompoundButton.setOnCheckedChangeListener(null);
            pCompoundButton.setChecked(pChecked);
            pCompoundButton.setOnCheckedChangeListener(listener);

        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取View在屏幕中的位置
     *
     * @param pView V
     * @return RectF
     */
    public static RectF getViewScreenLocation(View pView)
    {
        // getLocationOnScreen writes x into index 0 and y into index 1 of the view's top-left
        // corner.
        int[] location = new int[2];
        pView.getLocationOnScreen(location);
        // Right and bottom come from the current width and height: a view at (100, 200) sized 50
        // by 30 gives (100, 200, 150, 230). Before layout, both sizes are 0 and the rect is empty.
        return new RectF(location[0], location[1], location[0] + pView.getWidth(), location[1] + pView.getHeight());
    }

    /**
     * 坐标转换 屏幕坐标转View坐标系
     *
     * @param pView      V
     * @param pPointF PointF
     * @return PointF
     */
    public static PointF screenPointToViewPoint(View pView, PointF pPointF)
    {
        RectF rectF = getViewScreenLocation(pView);
        // The view's screen top-left is subtracted: screen point (120, 210) on the view above
        // becomes (20, 10). Points outside the view give negative or oversized values.
        return new PointF(pPointF.x - rectF.left, pPointF.y - rectF.top);
    }

    /**
     * 设置View显示隐藏并带有动画
     * @param pView V
     * @param pVisibility 显示隐藏
     */
    public static void setVisibilityOfAnimation(View pView, int pVisibility)
    {
        // Visibility is applied at once; the animation then plays on top of it.
        pView.setVisibility(pVisibility);
        Animation lVisibleAnimation = ResourcesUtils.findAnimationById(pView.getContext(), R.anim.alpha_visible);
        Animation lInvisibleAnimation = ResourcesUtils.findAnimationById(pView.getContext(), R.anim.alpha_invisible);

        // Only VISIBLE plays the showing animation; INVISIBLE, GONE or any other value plays the
        // hiding one.
        switch (pVisibility)
        {
            case View.VISIBLE:
                pView.setAnimation(lVisibleAnimation);
                pView.startAnimation(lVisibleAnimation);
                break;
            default:
                pView.setAnimation(lInvisibleAnimation);
                pView.startAnimation(lInvisibleAnimation);
                break;
        }

    }

    /**
     * 添加只执行一次的全局布局变化监听器
     * {@link View#getViewTreeObserver()}
     * {@link ViewTreeObserver#addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener)}
     * {@link ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()}
     *
     * @param pView View
     * @param pRunnable onGlobalLayout()中需要运行的程序
     */
    public static void listenViewOnGlobalLayoutOnce(View pView, Runnable pRunnable)
    {
        // Fires on the first global layout after registration, then removes itself, so pRunnable
        // runs once even though layout repeats.
        pView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                pRunnable.run();
                // The view is asked for its current observer, because the one returned at
                // registration is not guaranteed to stay valid.
                pView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 修改TabLayout indicator长度，使长度等于Text的长度
     * 必须等待布局加载结束后执行，否则无法获取正确的{@link TabLayout#getWidth()}
     *
     * @param pTabLayout TabLayout
     * @param pLeftDP  TabLayout左Margin
     * @param pRightDP TabLayout右Margin
     */
    public static void setTabTextAdapterIndicator(TabLayout pTabLayout, int pLeftDP, int pRightDP)
    {

        //等待View布局加载结束后执行
        listenViewOnGlobalLayoutOnce(pTabLayout, () ->
        {
            //Tab文字长度
            int lTabTextWidth = 0;

            //Tab文字大小
            int lTabTextSize = 0;

            // getDeclaredField only looks at fields declared on this exact class, so it is asked of
            // TabLayout itself, which also serves a subclass.
            Class<? extends TabLayout> lClass = TabLayout.class;

            //流程：pTabLayout -> mTabStrip -> index -> LayoutParams ->> 设置

            //通过反射获取Field
            Field lTabStripField = null;
            try
            {
                lTabStripField = lClass.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e)
            {
                // A library version without the field: the tabs are left as they are.
                e.printStackTrace();
                return;
            }

            //屏蔽Java语言的访问检查
            lTabStripField.setAccessible(true);

            LinearLayout lTabStrip = null;
            try
            {
                lTabStrip = ((LinearLayout) lTabStripField.get(pTabLayout));
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

            //遍历Tab
            for (int i = 0, size = lTabStrip.getChildCount(); i < size; i++)
            {
                // Padding is cleared so each tab's space is governed only by the margins set in
                // the second loop.
                View lTab = lTabStrip.getChildAt(i);

                //设置Tab无Padding，使之平均分布
                lTab.setPadding(0,0,0,0);

                //TextView信息 文字字数、大小
                if (lTab instanceof ViewGroup)
                {

                    ViewGroup lViewGroup = (ViewGroup) lTab;

                    //遍历Tab对应的View
                    for (int j = 0; j < lViewGroup.getChildCount(); j++)
                    {
                        // Only direct TextView children of a tab are measured; a TextView nested
                        // deeper is not seen.
                        if (lViewGroup.getChildAt(j) instanceof TextView)
                        {
                            TextView textView = (TextView) lViewGroup.getChildAt(j);

                            //文字信息
                            String lTabText = textView.getText().toString();
                            // The width unit is a character count, not pixels. Both maxima are
                            // taken over all tabs before the loop below sets any margins.
                            int lTextLength = lTabText.length();
                            // getTextSize is in pixels and is truncated here.
                            int lTextSize = ((int) textView.getTextSize());

                            //获取最大值
                            if (lTextSize > lTabTextSize)
                            {
                                lTabTextSize = lTextSize;
                            }
                            if (lTextLength > lTabTextWidth)
                            {
                                lTabTextWidth = lTextLength;
                            }
                        }
                    }
                }
            }

            for (int i = 0, size = lTabStrip.getChildCount(); i < size; i++)
            {
                View lTab = lTabStrip.getChildAt(i);

                // Worked example, taking dpToPx(2) as 6 and the pLeftDP term as 30: a 1080-wide
                // TabLayout with 3 tabs gives a share of 360. With a 42 px text size and a longest
                // text of 4 characters, the text width is (42 + 6) × 4 = 192. Each side then gets
                // (360 − 192) / 2 − 6 = 78, so the left margin is 78 − 30 = 48. If the text is
                // wider than the share, the margins come out negative.
                int lGap = pTabLayout.getWidth() / size; //每个Tab宽度：TabStrip宽度 / Tab数量
                int lTextSize = MobileUtils.dpToPx(pTabLayout.getContext(), 2.0F) + lTabTextSize; //每个文字宽 + 2dp
                int lTextWidth = lTextSize * lTabTextWidth;                                        //Tab文字长度
                int lLeftAndRight = (lGap - lTextWidth) / 2;                                       //剩余空间为左右各占一半，除以2
                lLeftAndRight = lLeftAndRight - MobileUtils.dpToPx(pTabLayout.getContext(), 2.0F); //TabStrip左右原有Margin

                // Width 0 with weight 1 splits the strip evenly among the tabs, and the margins
                // are cut out of each tab's part.
                LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lLayoutParams.leftMargin = lLeftAndRight - MobileUtils.dpToPx(pTabLayout.getContext(), pLeftDP);
                lLayoutParams.rightMargin = lLeftAndRight - MobileUtils.dpToPx(pTabLayout.getContext(), pRightDP);

                lTab.setLayoutParams(lLayoutParams);
                lTab.invalidate();
            }
        });
    }

    /**
     * 设置该View为包裹内容大小，即width与height为wrap_content。
     * 但该view若设置了background，在view.post()执行前后图片大小不一致
     * view.post()
     *
     * @param pView View
     */
    public static void setWrapContentNotOfBackground(View pView)
    {

        // Without a background there is nothing to remove, so the view keeps its current size and
        // params.
        if (pView.getBackground() == null)
        {
            return;
        }

        //保存原Background
        Drawable lDrawable = pView.getBackground();

        //移除Background，使View按内容测量大小
        pView.setBackground(null);

        // The size is read in a posted runnable, so it is taken once the view has had a chance to
        // lay out without the background.
        pView.post(() ->
        {
            int lWidth = pView.getWidth();
            int lHeight = pView.getHeight();

            //还原View Background
            pView.setBackground(lDrawable);

            //包裹内容
            ViewGroup.LayoutParams params = pView.getLayoutParams();
            // Width and height are fixed to the size measured without the background, so putting
            // the background back does not make the view grow to the drawable's size.
            params.width = lWidth;
            params.height = lHeight;
        });
    }

    /**
     * Replaces any touch listener on pView and consumes every event, so the view's own click and
     * long-click handling never runs. A release calls performClick, which makes a tap a single
     * step. Holding runs pRunnable repeatedly on the UI thread.
     */
    public static void setOnLongPressListener(View pView, Runnable pRunnable)
    {
        pView.setOnTouchListener(new View.OnTouchListener()
        {
            // Shared by all events of this one listener: mTimer is non-null while a press is being
            // timed, and isDown is true from a down until its up or cancel.
            Timer mTimer;
            boolean isDown;
            @Override
            public boolean onTouch(View v, MotionEvent pMotionEvent)
            {
                switch (pMotionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        // If a timer is already running, a further down keeps it rather than
                        // starting a second one.
                        if (mTimer == null)
                        {
                            mTimer = new Timer();
                            // With a delay of 0 and a period of 1 ms, the task polls on the
                            // Timer's own thread and compares elapsed time against nextTime.
                            mTimer.schedule(new TimerTask()
                            {
                                // Taken when the task is built, which is at the down event.
                                long pressTime = System.currentTimeMillis();
                                // Elapsed milliseconds of the next repeat.
                                long nextTime = 1000;

                                @Override
                                public void run()
                                {

                                    long lDuration = System.currentTimeMillis() - pressTime;

                                    // The runnable fires on the first tick at or past each repeat
                                    // time: every 1000 ms from 1000 up to 5000, every 500 up to
                                    // 10000, and every 100 after that, so a late or skipped tick
                                    // delays a repeat but loses none. Example: 6000 fires, 6300
                                    // does not, 10300 fires. Nothing fires before 1000: a tap steps
                                    // once, through the click on release.
                                    if (lDuration >= nextTime)
                                    {
                                        nextTime += nextTime < 5000 //0~5秒：每1秒执行一次
                                                ? 1000 : nextTime < 10000 //5~10秒：每500ms执行一次
                                                ? 500 : 100; //10秒以后：每100毫秒执行一次
                                        // The task runs on the Timer thread, so pRunnable is
                                        // posted to the UI thread.
                                        AndroidOsUtils.runOnUiThread(pRunnable);
                                    }


                                }
                            }, 0 ,1);
                        }
                        break;
                    // Without a matching down, an up is ignored and fires no click.
                    case MotionEvent.ACTION_UP:
                        if (isDown)
                        {
                            isDown = false;
                            if (mTimer != null)
                            {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            // Fires the view's click once per release, after any repeats that ran
                            // while it was held.
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //触摸被取消时停止计时，不触发点击
                        isDown = false;
                        if (mTimer != null)
                        {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        break;
                }
                // Move events fall through the switch, so dragging the finger does not stop the
                // repeats; only up or cancel does.
                return true;
            }
        } );
    }


    /**
     * 判断是否触发点击事件
     *
     * @param pDownMotionEvent 手指按下事件
     * @param pUpMotionEvent   手指抬起事件
     * @return false
     */
    public static boolean isOnClick(MotionEvent pDownMotionEvent, MotionEvent pUpMotionEvent)
    {
        return false;
    }

}
