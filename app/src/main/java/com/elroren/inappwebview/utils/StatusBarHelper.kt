package com.elroren.inappwebview.utils

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Status bar look of the in-app web pages: dark icons on the light page background.
 */
object StatusBarHelper {
    fun setLightStatusBar(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
