/*
 * RecyclerView view holder whose public field carries a data binding for adapters to set and read.
 */
package com.jalrilio.library.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public ViewDataBinding mBinding;

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
