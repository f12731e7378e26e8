/*
 * Paints the status and navigation bars opaque black with light-appearance icons turned off for as
 * long as this composable stays in composition, then puts the earlier colours and appearance flags
 * back when it leaves. It finds the hosting Activity by unwrapping the view's context and keys the
 * effect on the view.
 */
package com.elroren.feature.video

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
internal fun VideoDetailSystemBars() {
    val view = LocalView.current
    DisposableEffect(view) {
        val activity = view.context.findVideoDetailActivity()
        // With no Activity in the context chain, the effect changes nothing and its dispose step
        // does nothing.
        val window = activity?.window ?: return@DisposableEffect onDispose {}
        val controller = WindowCompat.getInsetsController(window, view)
        // The previous values are captured before being overwritten, so that onDispose can restore
        // exactly what was there.
        val oldStatusBarColor = window.statusBarColor
        val oldNavigationBarColor = window.navigationBarColor
        val oldLightStatusBars = controller.isAppearanceLightStatusBars
        val oldLightNavigationBars = controller.isAppearanceLightNavigationBars
        window.statusBarColor = 0xFF000000.toInt()
        window.navigationBarColor = 0xFF000000.toInt()
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        onDispose {
            window.statusBarColor = oldStatusBarColor
            window.navigationBarColor = oldNavigationBarColor
            controller.isAppearanceLightStatusBars = oldLightStatusBars
            controller.isAppearanceLightNavigationBars = oldLightNavigationBars
        }
    }
}

/**
 * Follows baseContext through nested wrappers and returns null once it reaches a context that is
 * not a wrapper.
 */
private fun Context.findVideoDetailActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
