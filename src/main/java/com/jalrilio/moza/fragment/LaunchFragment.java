package com.jalrilio.moza.fragment;

import com.jalrilio.library.fragment.BaseFragment;
import com.jalrilio.moza.R;
import com.jalrilio.moza.activity.NavigationActivity;

/**
 * Launch page: the logo for a moment, then the home page. The drawer stays locked meanwhile.
 */
public class LaunchFragment extends BaseFragment {

    private static final long SHOW_TIME = 1500;

    @Override
    protected void init() {
        super.init();
        NavigationActivity activity = (NavigationActivity) getActivity();
        activity.setNavigationMenuEnable(false);
        getView().postDelayed(() -> {
            // Skipped once the page is gone (the activity finished meanwhile).
            if (!isAdded()) return;
            activity.setNavigationMenuEnable(true);
            activity.switchPage(NavigationActivity.Page.HOME);
        }, SHOW_TIME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welcome;
    }
}
