/*
 * When hosted in a dialog window, sets its background dim to 0.3 and restores the earlier amount
 * when leaving composition or when the view changes; outside a dialog it does nothing.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

private const val VoiceprintPermissionDialogDimAmount = 0.3f

@Composable
fun CozeVoiceprintPermissionDialogWindowStyle() {
    val view = LocalView.current
    DisposableEffect(view) {
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window ?: return@DisposableEffect onDispose {}
        val previousDimAmount = dialogWindow.attributes.dimAmount
        dialogWindow.setDimAmount(VoiceprintPermissionDialogDimAmount)
        onDispose { dialogWindow.setDimAmount(previousDimAmount) }
    }
}
