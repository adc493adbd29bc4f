/*
 * Fills a RecyclerView with seven setting rows of two kinds: content rows with an icon, title,
 * text and an optional right-hand image, and one switch row. Each item passes its layout ID to
 * ListItem, and addItemType registers that same ID as both type and layout. convert then picks its
 * binding branch by the holder's view type. init reads the orientation for both decorations from
 * the RecyclerView's existing LinearLayoutManager.
 */
package com.jalrilio.moza.ui

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalrilio.library.fragment.BaseFragment
import com.jalrilio.library.util.ViewUtils
import com.jalrilio.moza.R
import com.jalrilio.moza.bean.ListItem

class SettingFragment : BaseFragment(){
    override fun init() {
        super.init()
        requireView().findViewById<RecyclerView>(R.id.rv_settingItems).adapter = SettingListAdapter()
        // The cast requires the layout to have set a LinearLayoutManager already; any other
        // manager, or none, throws here.
        requireView().findViewById<RecyclerView>(R.id.rv_settingItems).addItemDecoration(com.jalrilio.library.widget.DividerLine((requireView().findViewById<RecyclerView>(R.id.rv_settingItems).layoutManager as LinearLayoutManager).orientation).apply {
            setColor(0x00ffffff)
            setSize(20)
        })
        // A second, stock DividerItemDecoration is added with no overrides, so it draws in
        // addition to the DividerLine.
        requireView().findViewById<RecyclerView>(R.id.rv_settingItems).addItemDecoration(object : DividerItemDecoration(activity,(requireView().findViewById<RecyclerView>(R.id.rv_settingItems).layoutManager as LinearLayoutManager).orientation){

        })
    }

    /**
     * This extension exists only inside the fragment and routes image setting through ViewUtils,
     * with the fragment as context.
     */
    fun ImageView.src(resId:Int){
        ViewUtils.setImageViewSrc(this@SettingFragment,resId,this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_newtimelapseplussetting
    /**
     * The null initial data relies on the base adapter creating an empty list, which init then
     * fills.
     */
    inner class SettingListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null){
        init {
            // Insertion order is display order: four content rows with a right-hand image, the
            // switch, then two rows without one.
            data.addAll(arrayOf(
                ContentItem(true,R.mipmap.timelaspepp_icon_shutterinterval_normal, R.string.SHUTTER_INTERVAL),
                ContentItem(true,R.mipmap.timelaspepp_icon_shutterduration_normal, R.string.SHUTTER_DURATION),
                ContentItem(true,R.mipmap.timelaspepp_icon_totalshootingtime_normal, R.string.TARGET_CLIP_LENGTH),
                ContentItem(true,R.mipmap.timelaspepp_icon_fps_normal,R.string.TARGET_CLIP_FPS),
                SwitchItem(R.mipmap.timelaspepp_icon_smoothtrajectory_normal,R.string.TrackSmooth,false),
                ContentItem(false,R.mipmap.timelaspepp_icon_totalphotooutput_normal, R.string.TOTAL_PHOTOS),
                ContentItem(false,R.mipmap.timelaspepp_icon_videototallength_normal, R.string.TIMELAPSE_DURATION)
            ))
            // Each call maps a view type to a layout, and both use the layout ID itself as the
            // key, matching the items' ListItem arguments.
            this.addItemType(R.layout.layout_newtimelapseplus_setting_item,R.layout.layout_newtimelapseplus_setting_item)
            this.addItemType(R.layout.layout_newtimelapseplus_setting_item3,R.layout.layout_newtimelapseplus_setting_item3)
        }
        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            this@SettingListAdapter.apply {
                helper?.itemView?.apply {
                    // A view type matching neither branch is left unbound.
                    when(helper.itemViewType){
                        R.layout.layout_newtimelapseplus_setting_item ->{
                            // This cast holds only because every item reporting this layout as its
                            // type is a ContentItem. A mismatch throws ClassCastException.
                            item as ContentItem
                            // The nested run brings the fragment's src extension into scope for
                            // this ImageView.
                            findViewById<ImageView>(R.id.iv_icon).apply { this@SettingFragment.run { this@apply.src(item.iconId) } }
                            findViewById<TextView>(R.id.tv_title).setText(item.titleId)
                            findViewById<TextView>(R.id.tv_content).apply {
                                text = item.content
                            }
                            findViewById<ImageView>(R.id.iv_right).apply {
                                // INVISIBLE rather than GONE keeps the image's space in the row.
                                this.visibility = if(item.hasRight) View.VISIBLE else View.INVISIBLE
                            }
                        }
                        R.layout.layout_newtimelapseplus_setting_item3 ->{
                            item as SwitchItem
                            findViewById<ImageView>(R.id.iv_icon).apply { this@SettingFragment.run { this@apply.src(item.iconId) } }
                            findViewById<TextView>(R.id.tv_title).setText(item.titleId)
                            findViewById<Switch>(R.id.s_enable).apply {
                                // The switch only shows enable, since no listener here writes
                                // changes back to the item.
                                isChecked = item.enable
                            }
                        }
                    }
                }
            }
        }

        /**
         * Both item classes are inner, so each item holds a reference to the adapter that created
         * it.
         */
        inner class ContentItem(val hasRight:Boolean=false,val iconId:Int,val titleId:Int,var content:String="") : ListItem(R.layout.layout_newtimelapseplus_setting_item)
        inner class SwitchItem(val iconId: Int, val titleId: Int,var enable:Boolean=false) : ListItem(R.layout.layout_newtimelapseplus_setting_item3)
    }
}
