/*
 * Shows a one-based step number, index plus one, centered in a box in the secondary text color at
 * the extra-small type size.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun DesktopConnectGuideIndex(index: Int) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = (index + 1).toString(),
            color = NewAgentSecondaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}
