/*
 * Shows the preflight slot's error message as centered small text in the tertiary colour inside a
 * column.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ColumnScope.DeviceCreatePreflightErrorText(currentPreflightState: DeviceCreatePreflightSlot) {
    // A null error still renders this Text with an empty string.
    Text(
        text = currentPreflightState.error.orEmpty(),
        color = DeviceTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}
