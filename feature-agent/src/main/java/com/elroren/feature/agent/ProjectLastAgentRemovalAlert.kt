/*
 * Shows a confirmation alert with a cancel button and a destructive remove button. Visibility is
 * fixed to true, so the caller hides the alert by no longer composing this function, typically in
 * response to onDismiss.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert

@Composable
fun ProjectLastAgentRemovalAlert(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        title = "是否移除最后一个Agent",
        message = "移除后，所有成员将无法与项目中的Agent进行协作",
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel),
            AlertButton(
                text = "移除",
                role = AlertButtonRole.Destructive,
                loading = false,
                onClick = {
                    onDismiss()
                    onConfirm()
                },
            ),
        ),
    )
}
