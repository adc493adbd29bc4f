/*
 * Model contract extended with a getter for an Android Context.
 */
package com.jalrilio.library.arch

import android.content.Context

interface AndroidMVPModel : MVPModel{
    fun getContext():Context

}
