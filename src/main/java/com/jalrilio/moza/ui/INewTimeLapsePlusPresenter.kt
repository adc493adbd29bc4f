/*
 * Declares eight parameterless, Unit-returning actions that any implementing presenter must
 * provide.
 */
package com.jalrilio.moza.ui

interface INewTimeLapsePlusPresenter{
    fun preview()
    fun reCenter()
    fun addPathPoint()
    fun start()
    fun openHistoryPage()
    fun exit()
    fun resetSetting()
    fun saveSetting()
}
