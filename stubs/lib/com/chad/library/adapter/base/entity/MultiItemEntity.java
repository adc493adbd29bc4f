package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by the registry): only the members
 * this app calls. An item of a multi-type list names its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
