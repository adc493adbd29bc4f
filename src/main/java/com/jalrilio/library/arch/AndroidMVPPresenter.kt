/*
 * Presenter that narrows view and model to the Android types and receives lifecycle callbacks.
 */
package com.jalrilio.library.arch

import com.jalrilio.library.listener.MyLifecycleObserver

interface AndroidMVPPresenter : MVPPresenter,MyLifecycleObserver{
    override fun getView(): AndroidMVPView
    override fun getModel(): AndroidMVPModel
}
