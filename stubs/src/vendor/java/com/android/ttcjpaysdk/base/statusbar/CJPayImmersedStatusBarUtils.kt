// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils: a window's status
// bar in light mode (dark icons) or not, through the platform's system UI flag, and an activity's page drawn under a
// transparent status bar (immersive).
package com.android.ttcjpaysdk.base.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window

object CJPayImmersedStatusBarUtils {
    @JvmStatic
    fun adjustMaterialTheme(activity: Activity?) {
        val window = activity?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** How the SDK fits a page's view to the status bar is in no file: the view stays as it is laid out. */
    @JvmStatic
    fun adjustWindowStatusBar(window: Window?, view: View?, lightMode: Boolean) {}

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
