/*
 * Renders the confirm text of a payment error presentation as a Text, callable only with a
 * RowScope receiver.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.feature.settings.PaymentErrorPresentation

internal class ConfirmButtonLabel(
    private val presentation: PaymentErrorPresentation,
) {
    @Composable
    fun RowScope.ConfirmLabel() {
        Text(text = presentation.confirmText)
    }
}
