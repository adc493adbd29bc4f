/*
 * ListView-style adapter over a list that may be null, which counts as empty. getView asks
 * ViewHolder.getViewHolder for a holder built for the item's layout id, which may reuse
 * convertView. It then hands the holder to convert for binding and returns the holder's view.
 * Subclasses supply convert and the layout id per position.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
    private List<T> dataSource;
    private Context context;

    public CommonAdapter(Context pContext)
    {
        this( pContext, null);
    }

    public CommonAdapter(Context pContext, List<T> pData)
    {
        this.context = pContext;

        setData(pData);
    }

    @Override
    public int getCount()
    {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public T getItem(int position)
    {
        // A null list yields null rather than throwing; a position beyond a non-null list is
        // passed to the list as is.
        return dataSource != null ? dataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = ViewHolder.getViewHolder(context, convertView, parent, getItemLayoutId(position), position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    /**
     * Item布局资源id
     */
    public abstract int getItemLayoutId(int pPosition);


    public Context getContext()
    {
        return context;
    }

    public List<T> getData(){
        return dataSource;
    }

    public void setData(List<T> pData)
    {
        // Only the reference is replaced; the list view learns of the new data when
        // notifyDataSetChanged is called.
        dataSource = pData;
    }
}
