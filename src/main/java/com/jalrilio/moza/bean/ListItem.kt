/*
 * A multi-type list entry whose item type is the layout id given to its constructor.
 */
package com.jalrilio.moza.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class ListItem : MultiItemEntity  {

    private val layoutId:Int;
    constructor(layoutId:Int) {
        this.layoutId = layoutId;
    };

    override fun getItemType(): Int = this.layoutId;
}
