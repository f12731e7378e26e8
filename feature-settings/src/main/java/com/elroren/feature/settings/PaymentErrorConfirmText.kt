/*
 * Shows a payment error as an alert dialog whose title, message and confirm label all come from
 * one PaymentErrorPresentation. Pressing confirm and dismissing the dialog from outside both call
 * onDismiss.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.elroren.ui.components.materialcompat.CozeAlertDialog

@Composable
private fun RowScope.PaymentErrorConfirmText(presentation: PaymentErrorPresentation) {
    Text(
        presentation.confirmText,
    )
}

/** An alert-kind payment error: its title and message, closed by its confirm button. */
@Composable
internal fun PaymentErrorAlert(presentation: PaymentErrorPresentation, onDismiss: () -> Unit) {
    // Both paths share one onDismiss, so the caller hides the dialog with a single state change.
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { PaymentErrorConfirmText(presentation) } },
        title = { Text(presentation.title) },
        text = { Text(presentation.message) },
    )
}
