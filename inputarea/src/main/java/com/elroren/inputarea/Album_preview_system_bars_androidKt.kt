/*
 * Darkens the status bar with light icons while album composables are shown. Each effect saves the
 * window's prior bar color and icon appearance on entry and writes them back on dispose. The
 * picker reaches the hosting Activity's window by unwrapping the Context. The preview instead
 * takes the window of the dialog it sits in, and also switches navigation bar icons to the
 * light-on-dark style. The dialog properties let that dialog span the full width and draw under
 * the system bars.
 */
package com.elroren.inputarea

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color as AndroidColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
internal fun AlbumPickerSystemBars() {
    val view = LocalView.current
    // Keyed on the view, so a new view reruns setup only after the old effect's dispose has
    // restored the bars.
    DisposableEffect(view) {
        val activity = view.context.findActivity()
        val window = activity?.window
        // With no Activity in the Context chain there is no window to change, so the dispose block
        // does nothing.
        if (window == null) {
            onDispose { }
        } else {
            val controller = WindowCompat.getInsetsController(window, view)
            val previousStatusBarColor = window.statusBarColor
            val previousLightStatusBars = controller.isAppearanceLightStatusBars

            // Black status bar with light icons while the picker is shown;
            // the previous values are restored on dispose.
            window.statusBarColor = AndroidColor.BLACK
            controller.isAppearanceLightStatusBars = false

            onDispose {
                window.statusBarColor = previousStatusBarColor
                controller.isAppearanceLightStatusBars = previousLightStatusBars
            }
        }
    }
}

@Composable
internal fun AlbumPreviewSystemBars() {
    val view = LocalView.current
    DisposableEffect(view) {
        // This cast throws unless the view's parent is a DialogWindowProvider, so this composable
        // must run inside dialog content.
        val provider = view.parent as DialogWindowProvider
        val window = provider.window
        val controller = WindowCompat.getInsetsController(window, view)
        val previousStatusBarColor = window.statusBarColor
        val previousLightStatusBars = controller.isAppearanceLightStatusBars
        val previousLightNavigationBars = controller.isAppearanceLightNavigationBars
        window.statusBarColor = AndroidColor.BLACK
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        onDispose {
            window.statusBarColor = previousStatusBarColor
            controller.isAppearanceLightStatusBars = previousLightStatusBars
            controller.isAppearanceLightNavigationBars = previousLightNavigationBars
        }
    }
}

internal fun albumPreviewDialogProperties(): DialogProperties {
    return DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false,
    )
}

/**
 * Follows ContextWrapper base contexts until an Activity is found, and returns null once the chain
 * reaches a Context that is neither.
 */
private tailrec fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
