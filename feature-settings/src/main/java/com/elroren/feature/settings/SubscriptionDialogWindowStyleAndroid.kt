/*
 * While customScrim is true and the view sits inside a Compose dialog window, the code removes the
 * window's dim and turns off light status and navigation bar appearance. It restores the saved
 * values when the effect is disposed or its keys change. subscriptionDialogProperties gives the
 * matching dialog setup, letting content draw under the system bars in that mode.
 */
package com.elroren.feature.settings

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
fun SubscriptionDialogWindowStyle(customScrim: Boolean) {
    val view = LocalView.current
    // Only a view inside a Compose Dialog has a DialogWindowProvider parent; elsewhere this is
    // null and the effect changes nothing.
    val dialogWindow: Window? = (view.parent as? DialogWindowProvider)?.window
    DisposableEffect(dialogWindow, view, customScrim) {
        if (dialogWindow == null || !customScrim) {
            onDispose {}
        } else {
            // The current values are captured before they are overwritten, so onDispose puts back
            // exactly what was there.
            val originalDim = dialogWindow.attributes.dimAmount
            val insetsController = WindowCompat.getInsetsController(dialogWindow, view)
            val lightSystemBars = insetsController.isAppearanceLightStatusBars
            val lightNavigationBars = insetsController.isAppearanceLightNavigationBars

            dialogWindow.setDimAmount(0f)
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = false
            onDispose {
                dialogWindow.setDimAmount(originalDim)
                insetsController.isAppearanceLightStatusBars = lightSystemBars
                insetsController.isAppearanceLightNavigationBars = lightNavigationBars
            }
        }
    }
}

fun subscriptionDialogProperties(useCustomScrim: Boolean): DialogProperties =
    DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = !useCustomScrim,
    )
