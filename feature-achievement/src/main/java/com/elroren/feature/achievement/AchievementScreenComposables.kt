/*
 * Provides a loading placeholder card for the achievement screen, plus two fixed-label button
 * contents for reload and retry. The skeleton copies the card's layout: a bordered, rounded,
 * purple-tinted panel holding a title bar, a subtitle bar and a strip of seven equal columns, each
 * a short bar above a circle.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object AchievementScreenComposables {
    /**
     * Modifier order matters here: clip comes before background so the fill is rounded, and the
     * border follows the same shape. Padding comes last, so it insets the content rather than the
     * border. The minimum height of 152 lets the card grow but never shrink below that.
     */
    val skeletonCard: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(152))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
                .background(color = CozeTheme.colorScheme.brandPurpleFill1)
                .border(
                    width = CozeTokens.Spacing.app(1),
                    color = CozeTheme.colorScheme.brand7,
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
                )
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(17),
                    end = CozeTokens.Spacing.app(16),
                    bottom = CozeTokens.Spacing.app(14),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title placeholder, 160 by 28, with barely rounded corners.
            SkeletonBox(
                modifier = Modifier
                    .width(CozeTokens.Spacing.app(160))
                    .height(CozeTokens.Spacing.app(28)),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
            )
            // Padding comes before the size, so the 8-unit gap is added above a 192 by 16 bar
            // instead of cutting into it.
            SkeletonBox(
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(8))
                    .width(CozeTokens.Spacing.app(192))
                    .height(CozeTokens.Spacing.app(16)),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
            )
            // The first padding only separates the strip from the subtitle. The second, placed
            // after clip and background, insets the columns by 8 on every side inside the 64-high
            // rounded strip, which leaves an inner height of 48.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(8))
                    .height(CozeTokens.Spacing.app(64))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
                    .background(color = CozeTheme.colorScheme.bg1)
                    .padding(CozeTokens.Spacing.app(8)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) splits the width left after the six 4-unit gaps evenly across the
                // seven columns.
                repeat(7) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The bar takes 70 percent of its column's width, so it scales with the
                        // column.
                        SkeletonBox(
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .height(CozeTokens.Spacing.app(16)),
                            shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
                        )
                        // A 50 percent corner turns the 20 by 20 box into a circle. The column
                        // stacks 16 + 7 + 20 = 43, which fits within the inner height of 48.
                        SkeletonBox(
                            modifier = Modifier
                                .padding(top = CozeTokens.Spacing.app(7))
                                .size(CozeTokens.Spacing.app(20)),
                            shape = RoundedCornerShape(50),
                        )
                    }
                }
            }
        }
    }
    /**
     * Reload and retry are kept as separate lambdas, each a fixed label drawn through
     * CozeButtonText, for use as button content.
     */
    val reloadButton: @Composable () -> Unit = { CozeButtonText(text = "重新加载") }
    val retryButton: @Composable () -> Unit = { CozeButtonText(text = "重试") }
}
