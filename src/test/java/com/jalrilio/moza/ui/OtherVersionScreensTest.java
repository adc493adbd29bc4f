/*
 * Opens two activities directly from explicit intents and checks what their layouts build. The
 * time-lapse screen is checked for its two tabs, for dots that stay in step with a three-page
 * pager, and for a seven-row settings list. It then tests ViewUtils.setTabTextAdapterIndicator on
 * both a plain TabLayout and an anonymous subclass. The preferences screen only needs its two
 * views to be present.
 */
package com.jalrilio.moza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.moza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The screens of another version that nothing routes to: each opens when an intent starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void newTimeLapsePlusOpensWithPathAndSettingPages() {
        // setup takes the activity through create, start, resume and visible, and the idle after
        // it runs the work those steps posted.
        NewTimeLapsePlusActivity activity = Robolectric.buildActivity(NewTimeLapsePlusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewTimeLapsePlusActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.vg_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("路径设置", tabs.getTabAt(0).getText());
        assertEquals("参数设置", tabs.getTabAt(1).getText());

        // Path page: a dot per axis page; tapping the third dot turns the pager to it.
        RecyclerView dots = activity.findViewById(R.id.vg_radioList);
        ViewPager axes = activity.findViewById(R.id.vg_pathPager);
        assertEquals(3, dots.getAdapter().getItemCount());
        // The dot list and the pager must have the same count, so each dot has a page to turn to.
        assertEquals(3, axes.getAdapter().getCount());
        // Index 2 is the third dot; the pager follows at once, with no idle needed.
        dots.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, axes.getCurrentItem());

        // Setting page: seven rows; the fifth is the switch row.
        RecyclerView rows = activity.findViewById(R.id.rv_settingItems);
        assertEquals(7, rows.getAdapter().getItemCount());
        TextView firstTitle = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.SHUTTER_INTERVAL), firstTitle.getText().toString());
        // Position 4 is the fifth row, the only one checked for the enable switch.
        assertNotNull(rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.s_enable));
        assertTrue(rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.s_enable) instanceof Switch);

        // Indicators fitted to the text: a short title before a longer one gets the same margins,
        // and a subclass of TabLayout is fitted too.
        tabs.addTab(tabs.newTab().setText("参数设置更多"));
        ViewUtils.setTabTextAdapterIndicator(tabs, 0, 0);
        // An anonymous subclass, so its runtime class is not TabLayout itself.
        TabLayout subclass = new TabLayout(activity) {};
        ((ViewGroup) tabs.getParent()).addView(subclass);
        ViewUtils.setTabTextAdapterIndicator(subclass, 0, 0);
        // The layout pass and the fitting run from posted work, so the looper is idled after the
        // request.
        tabs.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 of a TabLayout is the strip holding one view per tab, in tab order; the added
        // tab is at index 2.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(((MarginLayoutParams) strip.getChildAt(2).getLayoutParams()).leftMargin,
                ((MarginLayoutParams) strip.getChildAt(0).getLayoutParams()).leftMargin);
    }

    @Test
    public void preferencesOfTheOtherVersionOpensOnItsLayout() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class)).setup().get();

        assertNotNull(activity.findViewById(R.id.btn_done));
        assertNotNull(activity.findViewById(R.id.rv_list));
    }
}
