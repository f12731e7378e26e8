/*
 * Draws the inside of a sheet button that switches between a busy state and its label: while
 * loading is true an 18dp spinner replaces the text, otherwise the text shows in medium-weight
 * small type.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

private class ChannelSheetButtonContent(
    private val loading: Boolean,
    private val textColor: Color,
    private val text: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both branches use textColor and sit centered in one Box, so the swap keeps the spinner
        // in the button's center with the same color as the label it replaces.
        Box(contentAlignment = Alignment.Center) {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = textColor,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = text,
                    color = textColor,
                    style =
                        CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                )
            }
        }
    }
}
