/*
 * Shows a dialog that explains refunded points, quoting the total, used and remaining amounts,
 * which the caller passes in as ready-made strings.
 */
package com.elroren.feature.settings

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

import com.elroren.ui.components.materialcompat.CozeAlertDialog

@Composable
fun PointsV35RefundExplanationDialog(
    visible: Boolean,
    total: String,
    used: String,
    remaining: String,
    onDismiss: () -> Unit,
) {
    // Nothing is composed while the dialog is hidden; both dismissal and the confirm button call
    // onDismiss, so the caller controls visibility.
    if (!visible) return

    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("退款积分说明") },
        text = {
            Text(
                text = "可用额度中还包含运行失败退还的积分。退款积分共 ${total}，已使用 ${used}，剩余 ${remaining}。",
            )
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("我知道了") }
        },
    )
}
