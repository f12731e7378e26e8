/*
 * Draws a vertically stacked, horizontally centered empty-state block from up to four optional
 * parts in a fixed order: media, title, description and custom content. Any part passed as null is
 * skipped entirely. Each spacing value is inserted after a present part only when at least one
 * later part is also present, so no gap trails the last item. The media slot is wrapped according
 * to an EmptyMediaVariant, and text colors come from the Coze theme unless overridden.
 */
package com.elroren.ui.components.empty

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.baseBorder
import com.elroren.ui.theme.baseMuted

/**
 * The explicit color and fontSize arguments on each Text take precedence over the same values in
 * titleStyle or descriptionStyle. Those styles therefore only contribute their other attributes.
 */
@Composable
fun CozeEmpty(
    modifier: Modifier = Modifier,
    media: @Composable (() -> Unit)? = null,
    variant: EmptyMediaVariant = EmptyMediaVariant.Default,
    mediaSize: Dp = 48.dp,
    title: String? = null,
    description: String? = null,
    color: Color? = null,
    mediaSpacing: Dp = 12.dp,
    titleSpacing: Dp = 4.dp,
    descriptionSpacing: Dp = 16.dp,
    titleStyle: TextStyle? = null,
    descriptionStyle: TextStyle? = null,
    content: @Composable (() -> Unit)? = null,
) {
    val colorScheme = CozeTheme.colorScheme
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (media != null) {
            when (variant) {
                // Default leaves media at its own measured size; mediaSize is only applied by the
                // two circular variants.
                EmptyMediaVariant.Default -> Box(contentAlignment = Alignment.Center) {
                    media()
                }
                // Clipping before the background call makes the muted fill circular, for example a
                // 48.dp disc behind the icon.
                EmptyMediaVariant.Icon -> Box(
                    modifier = Modifier
                        .size(mediaSize)
                        .clip(CircleShape)
                        .background(colorScheme.baseMuted),
                    contentAlignment = Alignment.Center,
                ) {
                    media()
                }
                // Only a 1.dp circular outline is drawn here, with no fill.
                EmptyMediaVariant.IconBorder -> Box(
                    modifier = Modifier
                        .size(mediaSize)
                        .clip(CircleShape)
                        .border(1.dp, colorScheme.baseBorder, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    media()
                }
            }
            // With media and nothing else, no spacer is added, so the column ends exactly at the
            // media.
            if (title != null || description != null || content != null) {
                Spacer(Modifier.height(mediaSpacing))
            }
        }

        if (title != null) {
            Text(
                text = title,
                color = MaterialTheme.colors.onBackground,
                fontSize = CozeTextSize.base,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = titleStyle ?: LocalTextStyle.current,
            )
            // Title spacing depends on what follows, not on whether media came before it.
            if (description != null || content != null) {
                Spacer(Modifier.height(titleSpacing))
            }
        }

        // The color argument affects only the description; the title always uses onBackground.
        if (description != null) {
            Text(
                text = description,
                color = color ?: colorScheme.text3,
                fontSize = CozeTextSize.sm,
                textAlign = TextAlign.Center,
                style = descriptionStyle ?: LocalTextStyle.current,
            )
            if (content != null) {
                Spacer(Modifier.height(descriptionSpacing))
            }
        }

        if (content != null) {
            content()
        }
    }
}
