/*
 * Resolves a string resource through the presenter's view Context.
 */
package com.jalrilio.library.arch

fun AndroidMVPPresenter.getString(id:Int):String{
    return getView().getMvpContext().getString(id)
}
