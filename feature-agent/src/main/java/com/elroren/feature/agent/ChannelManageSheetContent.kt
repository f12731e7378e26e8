/*
 * Supplies the single action row of a channel management sheet: a full-width, centered,
 * danger-colored label whose tap runs the onCancelAuth callback held by the instance.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

private class ChannelManageSheetContent(
    private val onCancelAuth: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click modifier comes before the padding, so the pressed background and tap area span
        // the vertical padding as well as the label; fillMaxWidth comes first and stretches both
        // across the row.
        Text(
            text = "解除授权",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .cozeClickable(
                        color = SettingsPressedBackground,
                        onClick = onCancelAuth,
                    ).padding(vertical = CozeTokens.Spacing.s4),
            color = SettingsDangerText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}
