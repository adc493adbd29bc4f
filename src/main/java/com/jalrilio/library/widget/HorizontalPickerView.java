/*
 * Shows a list of strings in a horizontal RecyclerView, inflated from view_horizontalpicker into
 * this FrameLayout, through an inner adapter. setAdapter supplies the strings and the listener. It
 * must be called before setPosition, which otherwise reaches a null adapter. setPosition moves the
 * highlight and jumps to the entry, while a tap scrolls smoothly and reports the index to the
 * listener.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrilio.library.databinding.ItemPickBinding;
import com.jalrilio.library.databinding.ViewHorizontalpickerBinding;
import com.jalrilio.library.listener.OnSelectListener;
import com.jalrilio.library.view.BaseRecyclerAdapter;
import com.jalrilio.library.view.BaseViewHolder;

import java.util.List;

/**
 * A row of choices: a tap on one selects it, brings it into view and tells the listener its index.
 */
public class HorizontalPickerView extends FrameLayout {
    private ViewHorizontalpickerBinding mBinding;
    private PickAdapter mAdapter;

    public HorizontalPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true puts the layout's root inside this view, so no addView is needed here.
        mBinding = ViewHorizontalpickerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mBinding.rvPicker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAdapter(List<String> data, OnSelectListener listener) {
        // A new adapter is made on each call, so any selection set earlier is lost. The list is
        // kept by reference, not copied.
        mAdapter = new PickAdapter(data, listener);
        mBinding.rvPicker.setAdapter(mAdapter);
    }

    /**
     * Selects without telling the listener: the caller sets the value itself.
     */
    public void setPosition(int position) {
        // The highlight changes through the adapter, then the list jumps to the entry without
        // animation.
        mAdapter.setSelectedPosition(position);
        mBinding.rvPicker.scrollToPosition(position);
    }

    private class PickAdapter extends BaseRecyclerAdapter {
        private final List<String> mData;
        private final OnSelectListener mListener;

        PickAdapter(List<String> data, OnSelectListener listener) {
            mData = data;
            mListener = listener;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row gets its own ItemPickBinding, which onBindViewHolder reaches again through
            // holder.getBinding().
            return new BaseViewHolder(ItemPickBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ItemPickBinding binding = (ItemPickBinding) holder.getBinding();
            // Rows read the held list by index. If that list shrinks while shown, a stale position
            // here throws IndexOutOfBoundsException.
            binding.tvPick.setText(mData.get(position));
            // The chosen entry stands out; the others are dimmed.
            binding.tvPick.setSelected(position == getSelectedPosition());
            binding.tvPick.setAlpha(position == getSelectedPosition() ? 1f : 0.4f);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onItemClick(int position) {
            // Scrolls smoothly, unlike the jump in setPosition. With a null listener a tap only
            // scrolls.
            mBinding.rvPicker.smoothScrollToPosition(position);
            if (mListener != null) {
                mListener.onSelected(position);
            }
        }
    }
}
