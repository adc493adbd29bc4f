package com.jalrilio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrilio.library.databinding.ViewLevelBinding;

/**
 * Three labels L, M and H (view_level); the one of the current level is selected. A tap only
 * reports the tapped level: the owner sets the level it reads back.
 */
public class LevelView extends FrameLayout {

    public enum Level {L, M, H}

    public interface OnLevelChangedListener {
        void onLevelChanged(Level level);
    }

    private ViewLevelBinding mBinding;
    private OnLevelChangedListener mOnLevelChangedListener;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewLevelBinding.inflate(LayoutInflater.from(context), this, true);
        // The binding routes the label taps to onClick, wired at once rather than on the next frame.
        mBinding.setView(this);
        mBinding.executePendingBindings();
    }

    public void setLevel(Level level) {
        mBinding.tvL.setSelected(level == Level.L);
        mBinding.tvM.setSelected(level == Level.M);
        mBinding.tvH.setSelected(level == Level.H);
    }

    public void setOnLevelChangedListener(OnLevelChangedListener listener) {
        mOnLevelChangedListener = listener;
    }

    public void onClick(View view) {
        if (mOnLevelChangedListener == null) return;
        mOnLevelChangedListener.onLevelChanged(view == mBinding.tvL ? Level.L : view == mBinding.tvM ? Level.M : Level.H);
    }
}
