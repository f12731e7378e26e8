/*
 * Draws a template chip's title as one ellipsized line, colored by whether the chip is selected
 * and enabled.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTokens

/** Render a single-line, ellipsized template chip label. */
@Composable
internal fun ImageTemplateChipLabel(selected: Boolean, enabled: Boolean, title: String) {
    // Selected chips use the card background color. Unselected ones use the secondary text color,
    // dropped to 55% alpha when disabled, so enabled only matters while the chip is unselected.
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        color = if (selected) SettingsCardBackground else SettingsSecondaryText.copy(alpha = if (enabled) 1f else 0.55f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = CozeTokens.Typography.xs12,
    )
}
