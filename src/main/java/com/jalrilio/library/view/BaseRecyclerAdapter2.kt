package com.jalrilio.library.view

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Keeps its own list of bindings; the item count always comes from this list.
 */
abstract class BaseRecyclerAdapter2<D : ViewDataBinding> : RecyclerView.Adapter<BaseViewHolder>() {
    private val dataSource: ArrayList<D> = ArrayList()

    /**
     * The listener is replaced on every bind, so a recycled holder reports the position it was
     * most recently bound to.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView?.setOnClickListener {
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        TODO("not implemented")
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Does nothing by default; subclasses override it to handle a tap on an item view.
     */
    open fun onItemClick(position: Int) {

    }

    abstract fun getItemLayoutId(): Int

}
