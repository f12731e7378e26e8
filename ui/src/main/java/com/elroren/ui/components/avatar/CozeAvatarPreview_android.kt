/*
 * Provides the Android pieces for showing an avatar in a fullscreen dialog. One composable runs
 * inside the dialog's content, finds the dialog window through its view, and paints both system
 * bars in the palette's foreground color with light icons. A function supplies dialog properties
 * that let the content span the full width and draw behind those bars.
 */
package com.elroren.ui.components.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.elroren.ui.theme.CozeTokens

// Recolors the hosting dialog's system bars while shown and restores the previous state on dispose.
@Composable
internal fun CozeAvatarFullscreenSystemBars() {
    val view = LocalView.current
    // Keyed on the view, so a new host view disposes the old effect, restoring colors, before the
    // new one applies.
    DisposableEffect(view) {
        // Only a view hosted in a Compose dialog has a DialogWindowProvider parent; anywhere else
        // nothing changes and dispose does nothing.
        val window = (view.parent as? DialogWindowProvider)?.window
            ?: return@DisposableEffect onDispose {}
        val controller = WindowCompat.getInsetsController(window, view)
        // Captured before any overwrite so onDispose can put back exactly what the window had.
        val previousStatusBarColor = window.statusBarColor
        val previousNavigationBarColor = window.navigationBarColor
        val previousLightStatusBars = controller.isAppearanceLightStatusBars
        val previousLightNavigationBars = controller.isAppearanceLightNavigationBars
        val fullscreenBackgroundColor = CozeTokens.Palette.Base.foreground.toArgb()

        window.statusBarColor = fullscreenBackgroundColor
        window.navigationBarColor = fullscreenBackgroundColor
        // False selects the light icon appearance that platforms use for dark bar backgrounds.
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false

        onDispose {
            window.statusBarColor = previousStatusBarColor
            window.navigationBarColor = previousNavigationBarColor
            controller.isAppearanceLightStatusBars = previousLightStatusBars
            controller.isAppearanceLightNavigationBars = previousLightNavigationBars
        }
    }
}

/**
 * Without decorFitsSystemWindows false, content would stop at the recolored bars instead of
 * drawing under them.
 */
internal fun cozeAvatarFullscreenDialogProperties(): DialogProperties = DialogProperties(
    usePlatformDefaultWidth = false,
    decorFitsSystemWindows = false,
)
