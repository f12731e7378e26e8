package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Shows the payment error presentation's confirm text, and can only be called in a RowScope.
 */
@Composable
private fun RowScope.PaymentErrorConfirmText(presentation: PaymentErrorPresentation) {
    Text(
        presentation.confirmText,
    )
}
