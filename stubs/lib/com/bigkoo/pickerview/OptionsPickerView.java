package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview is not served): only the
 * members the app calls. It shows the first-level options as a single-choice list dialog and hands
 * the tapped index to the listener; the second and third levels are always 0.
 */
public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mOnOptionsSelectListener;
    private List<T> mOptions;
    private int mSelectedOption = -1;

    private OptionsPickerView(Builder builder) {
        mContext = builder.mContext;
        mOnOptionsSelectListener = builder.mOnOptionsSelectListener;
    }

    public void setPicker(List<T> options) {
        mOptions = options;
    }

    // -1 (or any index outside the list) opens with nothing checked.
    public void setSelectOptions(int option1) {
        mSelectedOption = option1;
    }

    public void show() {
        CharSequence[] items = new CharSequence[mOptions.size()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(mOptions.get(i));
        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(items, mSelectedOption, (dialog, which) -> {
                    dialog.dismiss();
                    mOnOptionsSelectListener.onOptionsSelect(which, 0, 0, null);
                })
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {

        private final Context mContext;
        private final OnOptionsSelectListener mOnOptionsSelectListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mOnOptionsSelectListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
