/*
 * Base for RecyclerView adapters that wires each item's click and long click to optional listeners
 * and to overridable hooks. It also tracks one selected position, starting at 0. When auto refresh
 * is on (the default of the no-argument constructor), a click moves the selection, and each change
 * notifies both the old and the new item. Subclasses that override onBindViewHolder must call
 * super, or items get no click handling.
 */
package com.jalrilio.library.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    /**
     * 已选中项
     * {@link #mAutoRefreshUi}自动管理ui
     */
    private int mSelectedPosition = 0;

    /**
     * 是否自动刷新UI
     */
    private boolean mAutoRefreshUi = false;

    /**
     * OnItemClickListener
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter()
    {
        // The no-argument form turns auto refresh on, overriding the field's initial false.
        this(true);
    }

    public BaseRecyclerAdapter(boolean pAutoRefreshUi)
    {
        mAutoRefreshUi = pAutoRefreshUi;
    }

    /**
     * 隐藏RecyclerView后执行数据更新并刷新，完成后重新显示
     *
     * @param pRecyclerView RecyclerView
     */
    public void notifyDataSetChanged(RecyclerView pRecyclerView, Runnable pRunnable)
    {
        // Everything runs synchronously: the list is hidden, pRunnable changes the data, the full
        // refresh is requested, and the list is shown again.
        pRecyclerView.setVisibility(View.INVISIBLE);
        pRunnable.run();
        notifyDataSetChanged();
        pRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder pBaseViewHolder, int pPosition)
    {
        // Listeners are replaced on every bind. They read the holder's position at the tap, as
        // items inserted or removed since the bind move it without a rebind.
        pBaseViewHolder.itemView.setOnClickListener(v ->
        {
            int lPosition = pBaseViewHolder.getAdapterPosition();
            // A holder on its way out has no position.
            if (lPosition == RecyclerView.NO_POSITION)
            {
                return;
            }
            // Order on each tap: the deprecated listener, then OnItemClickListener2, then the
            // onItemClick hook, and last the selection change.
            if (mOnItemClickListener != null)
            {
                mOnItemClickListener.onItemClick(lPosition);
            }

            if (mOnItemClickListener2 != null)
            {
                mOnItemClickListener2.onItemClick(this, lPosition);
            }

            onItemClick(lPosition);

            if (mAutoRefreshUi)
            {
                // Happens after every listener and hook, so during them getSelectedPosition still
                // returns the previous selection.
                setSelectedPosition(lPosition);
            }

        });
        pBaseViewHolder.itemView.setOnLongClickListener(v ->
        {
            int lPosition = pBaseViewHolder.getAdapterPosition();
            if (lPosition == RecyclerView.NO_POSITION)
            {
                // Returning true consumes the long press, so no click follows it, even for a
                // holder without a position.
                return true;
            }
            if (mOnItemLongClickListener != null)
            {
                mOnItemLongClickListener.onItemLongClick(lPosition);
            }
            onItemLongClick(lPosition);
            return true;
        });
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener)
    {
        mOnItemClickListener = pOnItemClickListener;
    }
    public void setOnItemClickListener2(OnItemClickListener2 pOnItemClickListener2)
    {
        mOnItemClickListener2 = pOnItemClickListener2;
    }

    public void onItemClick(int pPosition)
    {
    }

    public void onItemLongClick(int pPosition)
    {
    }

    public void onItemSelectStateChanged(int pPosition, boolean pSelected)
    {
        // The default marks the item changed so its next bind can reflect the state; an override
        // that drops this must refresh the item itself.
        notifyItemChanged(pPosition);
    }

    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int pSelectedPosition)
    {
        if (mSelectedPosition != pSelectedPosition)
        {
            // The old item is deselected before the new one is selected, and the field changes
            // only after both calls, so both hooks see the old value from getSelectedPosition.
            // Selecting the current position does nothing.
            onItemSelectStateChanged(mSelectedPosition, false);
            onItemSelectStateChanged(pSelectedPosition, true);
            mSelectedPosition = pSelectedPosition;
        }
    }

    /**
     * 设置是否自动管理ui
     *
     * @param pAutoRefreshUi boolean
     */
    public void setAutoRefreshUi(boolean pAutoRefreshUi)
    {
        mAutoRefreshUi = pAutoRefreshUi;
    }


    @Deprecated
    public interface OnItemClickListener
    {
        void onItemClick(int pPosition);
    }

    public interface OnItemClickListener2
    {
        void onItemClick(BaseRecyclerAdapter pAdapter, int pPosition);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener pOnItemLongClickListener)
    {
        mOnItemLongClickListener = pOnItemLongClickListener;
    }

    public interface OnItemLongClickListener
    {
        void onItemLongClick(int pPosition);
    }

}
