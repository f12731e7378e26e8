/*
 * While composed inside a Compose dialog window, turns that window's status and navigation bars
 * black with light icons, and puts the earlier colors and icon appearance back when the effect
 * leaves composition; the dialog properties below let the dialog use the full width and draw
 * behind the system bars.
 */
package com.elroren.feature.agent

import android.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
internal fun AgentAvatarPreviewSystemBars() {
    val view = LocalView.current
    DisposableEffect(view) {
        // If the view's parent does not provide a dialog window, there is nothing to change, so
        // the effect does nothing and disposal has nothing to undo.
        val window = (view.parent as? DialogWindowProvider)?.window
            ?: return@DisposableEffect onDispose {}
        val insetsController = WindowCompat.getInsetsController(window, view)
        // The current values are saved before being overwritten so that onDispose restores exactly
        // what was there.
        val previousStatusBarColor = window.statusBarColor
        val previousNavigationBarColor = window.navigationBarColor
        val previousAppearanceLightStatusBars = insetsController.isAppearanceLightStatusBars
        val previousAppearanceLightNavigationBars = insetsController.isAppearanceLightNavigationBars

        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        onDispose {
            window.statusBarColor = previousStatusBarColor
            window.navigationBarColor = previousNavigationBarColor
            insetsController.isAppearanceLightStatusBars = previousAppearanceLightStatusBars
            insetsController.isAppearanceLightNavigationBars = previousAppearanceLightNavigationBars
        }
    }
}

internal fun agentAvatarPreviewDialogProperties(): DialogProperties =
    DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false,
    )
