/*
 * Presenter contract exposing its view and model so each side can reach the other.
 */
package com.jalrilio.library.arch

interface MVPPresenter{
    fun getView():MVPView
    fun getModel():MVPModel
}
