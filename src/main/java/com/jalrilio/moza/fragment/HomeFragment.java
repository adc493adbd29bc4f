/*
 * Shows a slide-in list of found devices on the home page and connects to the row that is tapped.
 * init takes the shared device, scanner and preferences from the application object, seeds the
 * adapter with what the scanner already holds, and registers a callback that adds or drops rows on
 * the UI thread. release unregisters that callback, so every init must be matched by a release.
 * Opening the list starts a scan, or turns Bluetooth on first. Tapping a row saves its address,
 * starts the connection and hides the list.
 */
package com.jalrilio.moza.fragment;

import android.bluetooth.BluetoothDevice;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceUtils;
import com.jalrilio.library.fragment.BaseFragment;
import com.jalrilio.library.util.BluetoothDeviceScanner;
import com.jalrilio.library.util.BluetoothUtils;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.BaseRecyclerAdapter;
import com.jalrilio.library.view.BaseViewHolder;
import com.jalrilio.library.widget.DividerLine;
import com.jalrilio.moza.R;
import com.jalrilio.moza.activity.NavigationActivity;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.FragmentHomeBinding;
import com.jalrilio.moza.databinding.ItemSearchBinding;
import com.jalrilio.moza.storage.MozaSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page: searches for gimbals, lists those the scanner finds and connects to the one tapped,
 * which is kept as the recent device so that the application reconnects to it later by itself.
 */
public class HomeFragment extends BaseFragment {

    private NavigationActivity mActivity;
    private FragmentHomeBinding mBinding;
    private JalrilioDevice mDevice;
    private BluetoothDeviceScanner mScanner;
    private MozaSharedPreferences mSharedPreferences;
    private DeviceAdapter mAdapter;
    private BluetoothDeviceScanner.Callback mScannerCallback;

    @Override
    protected void init() {
        super.init();
        // The host must be a NavigationActivity; any other host throws ClassCastException here.
        mActivity = (NavigationActivity) getActivity();
        mBinding = getBinding();
        mDevice = MainApplication.getInstance().getDevice();
        mScanner = MainApplication.getInstance().getDeviceScanner();
        mSharedPreferences = MainApplication.getInstance().getMozaSharedPreferences();
        ViewUtils.setPressedAnimator(mBinding.btnNavigation);
        ViewUtils.setPressedAnimator(mBinding.btnSearch);

        mAdapter = new DeviceAdapter();
        mBinding.rvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvDevice.setAdapter(mAdapter);
        DividerLine line = new DividerLine(LinearLayoutManager.VERTICAL);
        line.setColor(0xFF797979);
        mBinding.rvDevice.addItemDecoration(line);

        // The scanner runs from the application's start; the devices of its current round come
        // first, later ones as they are found.
        for (BluetoothDevice device : mScanner.getDiscoveredDevices()) mAdapter.add(device);
        // Adapter changes are posted to the UI thread, because a RecyclerView adapter must only be
        // changed there.
        mScannerCallback = new BluetoothDeviceScanner.Callback() {
            @Override
            public void onDeviceDiscovered(@NonNull BluetoothDevice device) {
                runOnUiThread(() -> mAdapter.add(device));
            }

            @Override
            public void onDevicesMissed(@NonNull List<BluetoothDevice> devices) {
                runOnUiThread(() -> mAdapter.remove(devices));
            }
        };
        mScanner.registerObserver(mScannerCallback);
    }

    @Override
    protected void release() {
        // Without this, the scanner keeps the callback, and through it this fragment, after
        // release.
        mScanner.unregisterObserver(mScannerCallback);
        super.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @OnClick({R.id.btn_navigation, R.id.btn_search})
    @Override
    public void onClick(View view) {
        // Only the two ids named in @OnClick reach this method; any other id falls through with no
        // action.
        switch (view.getId()) {
            case R.id.btn_navigation:
                mActivity.openNavigationMenu(true);
                break;
            case R.id.btn_search:
                setSearchDeviceLayoutVisibility(true);
                break;
        }
    }

    public boolean isSearchDeviceLayoutShown() {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both read as hidden.
        return mBinding.vgSearchDevice.getVisibility() == View.VISIBLE;
    }

    public void setSearchDeviceLayoutVisibility(boolean visible) {
        // Returning early when nothing changes avoids a second scan start and a repeated
        // animation. Hiding does not stop the scan.
        if (visible == isSearchDeviceLayoutShown()) return;
        if (visible) {
            // With Bluetooth off it is switched on; the application starts the scan once it is on.
            if (BluetoothUtils.isBluetoothEnable()) mScanner.startScan();
            else BluetoothUtils.openBluetooth();
        }
        ViewUtils.setVisibilityOfAnimation(mBinding.vgSearchDevice, visible ? View.VISIBLE : View.GONE);
    }

    private void connect(BluetoothDevice device) {
        // Kept before connecting, so the application reconnects to it whenever it is found again.
        mSharedPreferences.setRecentConnectedDevice(device.getAddress());
        mDevice.connect(device);
        // Passing false only animates the panel away; no new scan starts.
        setSearchDeviceLayoutVisibility(false);
    }

    private class DeviceAdapter extends BaseRecyclerAdapter {
        /**
         * Rows in display order, so position n in the list is list entry n.
         */
        private final List<BluetoothDevice> mDevices = new ArrayList<>();

        DeviceAdapter() {
            super(false);
        }

        void add(BluetoothDevice device) {
            // Only gimbals are listed, each once.
            if (!JalrilioDeviceUtils.isJalrilioDevice(device) || mDevices.contains(device)) return;
            mDevices.add(device);
            // The device is appended, so only the last index is announced. For example, a third
            // device is inserted at index 2.
            notifyItemInserted(mDevices.size() - 1);
        }

        void remove(List<BluetoothDevice> devices) {
            // removeAll returns true only if at least one entry was removed. The whole list is
            // then redrawn, since the removed rows need not be next to each other.
            if (mDevices.removeAll(devices)) notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated through DataBindingUtil so that holder.getBinding yields the
            // ItemSearchBinding that onBindViewHolder casts to.
            return new BaseViewHolder(DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BluetoothDevice device = mDevices.get(position);
            ItemSearchBinding binding = (ItemSearchBinding) holder.getBinding();
            // The title is whatever alias the preferences return for this device, and the address
            // line shows its Bluetooth address.
            binding.tvName.setText(mSharedPreferences.getBluetoothDeviceAlias(device));
            binding.tvAddress.setText(device.getAddress());
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        @Override
        public void onItemClick(int position) {
            super.onItemClick(position);
            // The position from the base click handling indexes mDevices directly.
            connect(mDevices.get(position));
        }
    }
}
