/*
 * Composable label for one file-source tab. It shows the text filePanelLabel gives for the scope,
 * centred on a single line and ellipsized when too long. Its colour and weight depend only on the
 * enabled and active flags fixed at construction.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class VideoProjectFileSourceTabsLabel(
    private val scope: VideoProjectFileScope,
    private val enabled: Boolean,
    private val active: Boolean,
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        val label = filePanelLabel(scope)
        // Disabled is checked first, so a disabled tab shows text4 even when it is also active.
        val color = when {
            !enabled -> CozeTheme.colorScheme.text4
            active -> CozeTheme.colorScheme.text1
            else -> CozeTheme.colorScheme.text3
        }
        // Only the active tab uses medium weight. Every other tab keeps sm14 at normal weight.
        val style = CozeTokens.Typography.sm14.copy(
            fontWeight = if (active) FontWeight.Medium else FontWeight.Normal,
        )
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = label,
                style = style,
                color = color,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
