package com.jalrilio.moza.ui

import com.jalrilio.moza.R
import com.jalrilio.moza.activity.MozaActivity

/**
 * IPreferencesView declares no members, so only the layout id is supplied here.
 */
class PreferencesActivity : MozaActivity(), IPreferencesView{

    override fun getLayoutId(): Int {
        return R.layout.activity_preferences
    }
}
