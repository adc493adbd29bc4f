/*
 * View contract that narrows its presenter to the Android type and supplies the Context used by
 * getString.
 */
package com.jalrilio.library.arch

import android.content.Context

interface AndroidMVPView:MVPView{
    override fun getPresenter(): AndroidMVPPresenter
    fun getMvpContext(): Context
}
