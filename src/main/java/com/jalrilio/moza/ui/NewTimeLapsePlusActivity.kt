/*
 * Shows a path fragment and a setting fragment as two ViewPager pages, with a TabLayout bound to
 * the pager. Both fragments are fields built once, so getItem returns the same instances on every
 * call.
 */
package com.jalrilio.moza.ui

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.jalrilio.library.activity.BaseActivity
import com.jalrilio.moza.R

class NewTimeLapsePlusActivity : BaseActivity(){

    val pathFragment = PathFragment()
    val settingFragment = SettingFragment()
    override fun init() {
        super.init()
        findViewById<ViewPager>(R.id.vg_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager){

            override fun getItem(position: Int): Fragment {
                // Positions beyond 1 fall back to the path page, though getCount keeps the pager
                // at 0 and 1.
                return when(position){
                    0 ->{
                        pathFragment
                    }
                    1 ->{
                        settingFragment
                    }
                    else ->{
                        pathFragment
                    }
                }
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when(position){
                    0 -> "路径设置"
                    else -> "参数设置"
                }
            }
        }
        val vgTab = this.findViewById<TabLayout>(R.id.vg_tab)
        // Tab labels come from getPageTitle, and the true argument refreshes the tabs when the
        // adapter changes.
        vgTab.setupWithViewPager(findViewById(R.id.vg_pager),true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newtimelapseplus
    }
}
