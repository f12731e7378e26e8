// Stand-in for the pay app SDK's com.ss.android.dypay.utils.DyPayStatusBarUtils: dark or light status bar icons,
// and whether the page's root keeps clear of the status bar.
package com.ss.android.dypay.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DyPayStatusBarUtils {
    @JvmStatic
    fun adjustStatusBarLightMode(activity: Activity, rootView: ViewGroup?, lightMode: Boolean, fitsSystemWindows: Boolean) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (lightMode) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        rootView?.fitsSystemWindows = fitsSystemWindows
    }
}
