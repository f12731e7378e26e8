/*
 * Shows the fixed label "重试" in sm14 type, with s4 padding on both sides, centred in a Box.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun RetryTextSlot() {
    Box(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour is SettingsCardBackground rather than a text token, and the slot draws
        // no background, so the caller's container supplies what it sits on.
        Text(text = "重试", color = SettingsCardBackground, style = CozeTokens.Typography.sm14)
    }
}
