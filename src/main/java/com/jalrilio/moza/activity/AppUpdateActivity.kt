package com.jalrilio.moza.activity

import com.jalrilio.library.activity.BaseActivity
import com.jalrilio.library.util.ToastPlus
import com.jalrilio.moza.ui.presenter.AppUpdatePresenter
import com.jalrilio.moza.ui.view.IAppUpdateView

 /**
  * An abstract activity whose init, after super.init, creates an AppUpdatePresenter with itself as
  * both arguments and asks it to check for an update; both result callbacks show the message as a
  * long toast.
  */
 abstract class AppUpdateActivity : MozaBaseActivity(), IAppUpdateView {

    private lateinit var mPresenter : AppUpdatePresenter;

    override fun init() {
        super.init()
        mPresenter = AppUpdatePresenter(this,this);
        mPresenter.checkAppUpdate(this);
    }

    override fun showHasUpdate(msg: String) {
        ToastPlus.globalShowLong(this,msg);
    }

    override fun showNotHasUpdate(msg: String) {
        ToastPlus.globalShowLong(this,msg);
    }
}
