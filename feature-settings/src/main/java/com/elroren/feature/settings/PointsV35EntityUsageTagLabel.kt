/*
 * Draws a tag label as small tertiary-colour text, padded 8 dp left and right and 2 dp above and
 * below, in the theme's 12-size extra-small style.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

@Composable
private fun PointsV35EntityUsageTagLabel(tagLabel: String) {
  Text(
    text = tagLabel,
    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    style = CozeTokens.Typography.xs12,
    color = PointsTertiaryText,
  )
}
