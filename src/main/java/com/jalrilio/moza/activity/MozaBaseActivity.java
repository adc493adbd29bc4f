/*
 * Adds nothing to the library base activity; init only forwards to the superclass.
 */
package com.jalrilio.moza.activity;

import com.jalrilio.library.activity.BaseActivity;

public abstract class MozaBaseActivity extends BaseActivity {

    @Override
    protected void init() {
        super.init();
    }
}
