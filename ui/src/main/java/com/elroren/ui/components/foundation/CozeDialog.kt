/*
 * Shows a Compose dialog while it registers an interaction gate under the owner "dialog" and
 * blocks the page back gesture for as long as it is composed.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.navigation.CozePageBackGestureBlocker

@Composable
fun CozeDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The gate is active only while enabled is true; the back-gesture blocker is added regardless.
    CozeInteractionGateEffect(owner = "dialog", active = enabled)
    CozePageBackGestureBlocker()
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties,
        content = content
    )
}
