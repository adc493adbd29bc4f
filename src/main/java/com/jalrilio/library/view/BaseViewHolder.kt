/*
 * Wraps a RecyclerView item view, keeping the data binding when built from one; built from a bare
 * view, binding stays null.
 */
package com.jalrilio.library.view

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseViewHolder :RecyclerView.ViewHolder{
    constructor(binding: ViewDataBinding) : this(binding.root) {
        this.binding = binding
    }

    constructor(itemView: View?) : super(itemView)

    var binding: ViewDataBinding? = null
}
