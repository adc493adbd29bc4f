package com.jalrilio.library.view

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Keeps its own list of bindings, which subclasses fill; the item count always comes from this
 * list.
 */
abstract class BaseRecyclerAdapter2<D : ViewDataBinding> : RecyclerView.Adapter<BaseViewHolder>() {
    protected val dataSource: ArrayList<D> = ArrayList()

    /**
     * The listener is replaced on every bind and reads the holder's position at the tap, as items
     * inserted or removed since the bind move it without a rebind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView?.setOnClickListener {
            // A holder on its way out has no position.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClick(holder.adapterPosition)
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
