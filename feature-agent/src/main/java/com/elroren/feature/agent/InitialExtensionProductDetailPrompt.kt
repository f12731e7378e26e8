/*
 * Draws one horizontal prompt strip: a speech-bubble glyph, the prompt text, and a trailing arrow
 * icon, spaced evenly and centred vertically. It is drawn by calling an instance, since the
 * composable body lives in `operator fun invoke`.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private class InitialExtensionProductDetailPrompt(
    private val prompt: String,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text("💬", style = CozeTokens.Typography.xs12)
            // `weight(1f)` gives the text whatever width the glyph and the 16 dp arrow leave, so
            // the arrow stays at the far end. A long prompt is cut to one line ending in an
            // ellipsis.
            Text(
                text = prompt,
                color = NewAgentSecondaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // With a null `contentDescription`, accessibility services treat the arrow as
            // decoration and skip it.
            Icon(
                imageVector = CozeIcons.arrowRight,
                contentDescription = null,
                tint = NewAgentTertiaryText,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}
