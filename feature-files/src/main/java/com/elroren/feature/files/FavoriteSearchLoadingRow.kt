/*
 * Draws a loading skeleton for one search result row: a 44 dp rounded square beside a column of
 * two pill-shaped bars of different widths. All three shapes use the subtle background color and
 * have no content.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

private object FavoriteSearchLoadingRow {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With empty content, the Surface paints only its rounded shape and color.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = FavoriteSearchSubtleBackground,
                content = {},
            )
            // Weight 1 gives the column all width left in the row, e.g. in a 360 dp row: 360 minus
            // twice the s4 padding, minus 44, minus the s3 gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                // A 999 dp radius is clamped to half the bar's height, so both ends round fully (7
                // dp for this 14 dp bar).
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(14.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = FavoriteSearchSubtleBackground,
                    content = {},
                )
                // The second bar spans 70 percent of the column width and is 2 dp shorter, e.g.
                // 140 dp of a 200 dp column.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(12.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = FavoriteSearchSubtleBackground,
                    content = {},
                )
            }
        }
    }
}
