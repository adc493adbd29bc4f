/*
 * Shows three path-point pages in a nested ViewPager beside a radio list of three image rows, and
 * keeps the two in step. Tapping a row moves the pager, and swiping the pager selects the matching
 * row through the same onItemClick. The page-change listener is built inside the radio adapter's
 * init block so it can reach that adapter. init then registers it on the pager and release removes
 * it, so init must run before release. initViews makes both control views square and sets the
 * pager's page margin from the fragment view's width.
 */
package com.jalrilio.moza.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalrilio.library.fragment.BaseFragment
import com.jalrilio.library.util.MobileUtils
import com.jalrilio.library.view.BaseRecyclerAdapter
import com.jalrilio.library.view.BaseViewHolder
import com.jalrilio.library.widget.CircleControlView
import com.jalrilio.library.widget.HorizontalControlView
import com.jalrilio.moza.R

// Support 27's Fragment has no requireView() (added in 28); this package's fragments call it.
internal fun Fragment.requireView(): View = view!!

class PathFragment : BaseFragment(){
    /**
     * These are three separate instances of one fragment class, served as pages 0, 1 and 2 by
     * getItem.
     */
    val PIT = PathPointFragment()
    val YAW = PathPointFragment()
    val ROL = PathPointFragment()
    private lateinit var onPageChangeListener: ViewPager.OnPageChangeListener
    override fun init() {
        super.init()
        requireView().findViewById<ViewPager>(R.id.vg_pathPager).adapter = object :FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                return when(position){
                    0 -> PIT
                    1 -> YAW
                    2 -> ROL
                    else -> PIT
                }
            }

            override fun getCount(): Int {
                return 3
            }

            // Each page takes 0.9 of the pager width, so part of a neighbouring page stays
            // visible.
            override fun getPageWidth(position: Int): Float {
                return 0.9f
            }

        }
        requireView().findViewById<RecyclerView>(R.id.vg_radioList).adapter = object : BaseRecyclerAdapter(){
            override fun getItemCount(): Int {
                return 3
            }
            init {
                // The listener is assigned while the adapter is constructed, so the lateinit field
                // is already set when init registers it on the pager further down.
                onPageChangeListener = object : ViewPager.OnPageChangeListener{

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        onItemClick(position)
                    }
                }
            }
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                return BaseViewHolder(layoutInflater.inflate(R.layout.item_radio,parent,false))
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                (holder.itemView as ImageView).setImageResource(if(selectedPosition == position) R.mipmap.timelaspepp_round_selected else R.mipmap.timelaspepp_round_normal)
            }

            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                // This guard ends the loop: setCurrentItem fires onPageSelected, which calls back
                // here with the now-equal position and does nothing.
                if(selectedPosition != position){
                    val lastPosition = selectedPosition
                    selectedPosition = position
                    // Rebinding the old and new rows lets onBindViewHolder swap their selected and
                    // normal images.
                    notifyItemChanged(lastPosition)
                    notifyItemChanged(position)
                    requireView().findViewById<ViewPager>(R.id.vg_pathPager).setCurrentItem(position)
                }
            }

        }
        requireView().findViewById<ViewPager>(R.id.vg_pathPager).addOnPageChangeListener(onPageChangeListener)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<CircleControlView>(R.id.v_PYControl).layoutParams.height = requireView().findViewById<CircleControlView>(R.id.v_PYControl).width
        requireView().findViewById<HorizontalControlView>(R.id.v_rControl).layoutParams.height = requireView().findViewById<HorizontalControlView>(R.id.v_rControl).width
        // The margin is 2% of the fragment view's width, converted by MobileUtils.dpToPx; for
        // example, a width of 1000 gives 20 before conversion.
        requireView().findViewById<ViewPager>(R.id.vg_pathPager).pageMargin = MobileUtils.dpToPx(context,view!!.width * 0.02f)
    }

    override fun release() {
        // This removes the listener added in init; if init never ran, reading the unset lateinit
        // field throws.
        requireView().findViewById<ViewPager>(R.id.vg_pathPager).removeOnPageChangeListener(onPageChangeListener)
        super.release()
    }

    class PathPointFragment : BaseFragment(){
        override fun initViews() {
            super.initViews()
            // The integer math multiplies before it divides and truncates the result; for example,
            // a height of 318 gives 332946 / 636, a width of 523.
            with(view){
                // keep the page at a fixed 1047:636 aspect ratio
                if(this != null) layoutParams.width = (height)*1047/636
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_pathpoint
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_newtimelapsepluspath
    }
}
