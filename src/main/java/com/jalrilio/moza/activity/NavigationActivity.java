/*
 * Hosts the app's single content container together with a side drawer menu and a label for the
 * connected device. Init builds the menu and starts a preference listener and a device observer
 * that keep the label on the device alias or a connecting or disconnected string. It then shows
 * the launch fragment. Menu and label taps go through switchPage, which closes the drawer, marks
 * the menu row and swaps the fragment through replaceFragment. Back presses close the drawer, then
 * the home search layout, and otherwise send the task to the background.
 */
package com.jalrilio.moza.activity;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.BaseRecyclerAdapter;
import com.jalrilio.library.view.BaseViewHolder;
import com.jalrilio.library.widget.DividerLine;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityNavigationBinding;
import com.jalrilio.moza.databinding.ItemMenuBinding;
import com.jalrilio.moza.fragment.DeviceFragment;
import com.jalrilio.moza.fragment.HomeFragment;
import com.jalrilio.moza.fragment.LaunchFragment;
import com.jalrilio.moza.storage.MozaSharedPreferences;

import java.util.ArrayList;

public class NavigationActivity extends MozaActivity {
    private ActivityNavigationBinding mBinding;
    /**
     * Last page passed to switchPage; it is null until the first switch, so whichever page comes
     * first is always applied.
     */
    private Page mCurrentPage;
    private MenuRecycleAdapter mMenuRecycleAdapter;
    /**
     * This observer is separate from the one MozaActivity registers on the same device; both stay
     * registered until release.
     */
    private MyJalrilioDeviceObserver mDeviceObserver;
    private MozaSharedPreferences mSharedPreferences;
    private JalrilioDevice mDevice;
    private SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    /**
     * Non-null only while the last switch was to HOME; onBackPressed reads it to decide whether to
     * close the search layout.
     */
    private HomeFragment mHomeFragment;

    @Override
    public void init() {
        super.init();
        mBinding = getBinding();
        ViewUtils.setImageViewSrc(this, R.mipmap.menu_back_default, mBinding.ivClose);
        ViewUtils.setPressedAnimator(mBinding.ivClose);
        ViewUtils.setPressedAnimator(mBinding.tvConnectedDevice);

        initMenu();
        mSharedPreferences = MainApplication.getInstance().getMozaSharedPreferences();
        // Updates the label only when the changed key is the alias key of the current device, so
        // renaming that device refreshes it at once; other keys are ignored, and so is any change
        // while there is no Bluetooth device.
        mOnSharedPreferenceChangeListener = (sharedPreferences, key) -> runOnUiThread(() -> {
            if (mDevice.getBluetoothDevice() == null) return;
            if (key.equals(MozaSharedPreferences.generationKey_bluetoothDeviceAlias(mDevice.getBluetoothDevice()))) {
                mBinding.tvConnectedDevice.setText(mSharedPreferences.getBluetoothDeviceAlias(mDevice.getBluetoothDevice()));
            }
        });
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        // Applies the current state once by hand, so the label is right before any change is
        // reported.
        mDeviceObserver.onConnectionStateChanged(mDevice.getConnectionState());
        mDevice.registerObserver(mDeviceObserver);
        // The launch fragment comes first; replaceFragment fades whenever it enters or leaves.
        replaceFragment(new LaunchFragment());
    }

    @Override
    public void release() {
        mDevice.unregisterObserver(mDeviceObserver);
        // Both listeners are removed before the superclass teardown, matching their registration
        // in init.
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        super.release();
    }

    @Override
    @OnClick({R.id.iv_close
            , R.id.tv_connectedDevice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                openNavigationMenu(false);
                break;
            case R.id.tv_connectedDevice:
                // The label opens the device page only while connected; otherwise the tap does
                // nothing.
                if (mDevice.isConnected()) switchPage(Page.MOZA);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides the home search layout if it is shown, and
        // only then moves the task to the background. This leaves the activity alive instead of
        // finishing it; with false, the move happens only if this activity is the task root.
        if (mBinding.drawerLayout.isDrawerOpen(Gravity.START)) openNavigationMenu(false);
        else if (mHomeFragment != null && mHomeFragment.isSearchDeviceLayoutShown())
            mHomeFragment.setSearchDeviceLayoutVisibility(false);
        else moveTaskToBack(false);
    }

    private void initMenu() {
        mMenuRecycleAdapter = new MenuRecycleAdapter();
        mBinding.rvMenu.setAdapter(mMenuRecycleAdapter);
        mBinding.rvMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerLine itemDecoration = new DividerLine(LinearLayoutManager.VERTICAL);
        itemDecoration.setSize(3);
        itemDecoration.setColor(0xFF797979);
        mBinding.rvMenu.addItemDecoration(itemDecoration);
    }

    public void setNavigationMenuEnable(boolean enable) {
        // Locked closed keeps the drawer from being opened by swipe gestures; unlocked restores
        // them.
        if (enable) mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void openNavigationMenu(boolean open) {
        if (open) mBinding.drawerLayout.openDrawer(Gravity.START);
        else mBinding.drawerLayout.closeDrawer(Gravity.START);
    }

    private void replaceFragment(Fragment fragment) {
        int enterAnim, exitAnim;
        // A fade is used when the launch fragment enters or leaves, e.g. launch to home fades,
        // while home to device slides left.
        if (fragment instanceof LaunchFragment || getSupportFragmentManager().findFragmentById(R.id.vg_container) instanceof LaunchFragment) {
            enterAnim = R.anim.alpha_visible;
            exitAnim = R.anim.alpha_invisible;
        } else {
            enterAnim = R.anim.translate_left_in;
            exitAnim = R.anim.translate_left_out;
        }
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, where
        // commit would throw; such a swap can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(R.id.vg_container, fragment).commitAllowingStateLoss();
    }

    public void switchPage(Page page) {
        // The drawer closes even when the page is already shown, so picking the current row just
        // dismisses the menu.
        mBinding.drawerLayout.closeDrawer(Gravity.START);
        if (page == mCurrentPage) return;

        mHomeFragment = null;
        switch (page) {
            case HOME:
                // Row indexes 0 and 1 match the order in which the adapter adds its two menu
                // items.
                mMenuRecycleAdapter.setSelected(0);
                mHomeFragment = new HomeFragment();
                replaceFragment(mHomeFragment);
                break;
            case MOZA:
                mMenuRecycleAdapter.setSelected(1);
                replaceFragment(new DeviceFragment());
                break;
            case FEEDBACK:
                break;
            case ABOUT:
                break;
            case HISTORY:
                break;
        }
        // Recorded after the swap, so a repeated request for this page returns early without
        // rebuilding the fragment.
        mCurrentPage = page;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation;
    }

    private class MenuRecycleAdapter extends BaseRecyclerAdapter {
        /**
         * -1 marks no row as selected until switchPage calls setSelected.
         */
        int mSelected = -1;
        ArrayList<MenuItem> mMenu = new ArrayList<>();

        {
            // The order of these adds fixes the positions that onItemClick and setSelected use.
            mMenu.add(new MenuItem(R.mipmap.menu_home_default, R.mipmap.menu_home_selected, findStringById(R.string.Home)));
            mMenu.add(new MenuItem(R.mipmap.menu_device_default, R.mipmap.menu_device_selected, findStringById(R.string.MOZA)));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MenuItem menuItem = mMenu.get(position);
            ItemMenuBinding binding = (ItemMenuBinding) holder.getBinding();
            // The selected row shows its selected icon; every other row shows its default one.
            binding.ivIcon.setImageResource(position == mSelected ? menuItem.mIconResIdSelected : menuItem.mIconResIdUnselected);
            binding.tvName.setText(menuItem.mText);
        }

        @Override
        public int getItemCount() {
            return mMenu.size();
        }

        @Override
        public void onItemClick(int position) {
            super.onItemClick(position);
            switch (position) {
                case 0:
                    NavigationActivity.this.switchPage(NavigationActivity.Page.HOME);
                    break;
                case 1:
                    NavigationActivity.this.switchPage(NavigationActivity.Page.MOZA);
                    break;
                case 2:
                    NavigationActivity.this.switchPage(NavigationActivity.Page.FEEDBACK);
                    break;
                case 3:
                    NavigationActivity.this.switchPage(NavigationActivity.Page.ABOUT);
                    break;
                case 4:
                    NavigationActivity.this.switchPage(NavigationActivity.Page.HISTORY);
                    break;
            }
        }

        void setSelected(int selected) {
            mSelected = selected;
            // Rebinds every row, so both the previously and the newly selected icons change.
            notifyDataSetChanged();
        }

        class MenuItem {
            int mIconResIdUnselected, mIconResIdSelected;
            String mText;

            MenuItem(int iconResIdUnselected, int iconResIdSelected, String text) {
                mIconResIdUnselected = iconResIdUnselected;
                mIconResIdSelected = iconResIdSelected;
                mText = text;
            }
        }
    }

    public enum Page {HOME, MOZA, FEEDBACK, ABOUT, HISTORY}

    /**
     * Keeps the connected-device label in step with the device: the alias when connected, and
     * fixed strings while connecting or disconnected.
     */
    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {
        @Override
        public void onConnectionStateChanged(final ConnectionState connectionState) {
            switch (connectionState) {
                case CONNECTED:
                    runOnUiThread(() -> mBinding.tvConnectedDevice.setText(mSharedPreferences.getBluetoothDeviceAlias(mDevice.getBluetoothDevice())));
                    break;
                case CONNECTING:
                    runOnUiThread(() -> mBinding.tvConnectedDevice.setText(R.string.Connecting));
                    break;
                case DISCONNECT:
                    runOnUiThread(() -> mBinding.tvConnectedDevice.setText(R.string.Disconnected));
                    break;
            }
        }

        @Override
        public void onBasicParamsChanged() {
            // Refreshes the label from the stored alias whenever the device reports a basic
            // parameter change.
            runOnUiThread(() -> mBinding.tvConnectedDevice.setText(mSharedPreferences.getBluetoothDeviceAlias(mDevice.getBluetoothDevice())));
        }
    }

}
