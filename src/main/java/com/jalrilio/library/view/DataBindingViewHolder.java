/*
 * RecyclerView view holder carrying a typed data-binding object; the constructor leaves mBinding
 * null, so callers must assign it.
 */
package com.jalrilio.library.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DataBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public T mBinding;

    public DataBindingViewHolder(View itemView) {
        super(itemView);
    }
}
