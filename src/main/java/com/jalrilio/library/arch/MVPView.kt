/*
 * View contract exposing its presenter, the counterpart of MVPPresenter.getView.
 */
package com.jalrilio.library.arch

interface MVPView{
    fun getPresenter():MVPPresenter
}
