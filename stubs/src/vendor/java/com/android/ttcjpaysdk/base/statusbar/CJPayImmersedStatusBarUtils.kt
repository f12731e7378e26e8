// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils: a window's status
// bar in light mode (dark icons) or not, through the platform's system UI flag.
package com.android.ttcjpaysdk.base.statusbar

import android.view.View
import android.view.Window

object CJPayImmersedStatusBarUtils {
    @JvmStatic
    fun setWindowStatusBarLightModeCompatLollipop(window: Window, lightMode: Boolean) {
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (lightMode) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
