/*
 * Shows an alert with a detected link, letting the user cancel it or add it to the input.
 */
package com.elroren.app.navigation

import androidx.compose.runtime.Composable

import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert

@Composable
internal fun HomeClipboardUrlPrompt(
    url: String?,
    onDismiss: () -> Unit,
    onAddToInput: (String) -> Unit,
) {
    // Visibility follows url, so the caller hides the alert by setting url to null. The add button
    // calls only onAddToInput and does not call onDismiss.
    CozeAlert(
        visible = url != null,
        onDismiss = onDismiss,
        title = "解析到链接",
        message = url,
        buttons =
            listOf(
                AlertButton(
                    text = "取消",
                    role = AlertButtonRole.Cancel,
                    onClick = onDismiss,
                ),
                AlertButton(
                    text = "添加到输入框",
                    onClick = { url?.let(onAddToInput) },
                ),
            ),
    )
}
