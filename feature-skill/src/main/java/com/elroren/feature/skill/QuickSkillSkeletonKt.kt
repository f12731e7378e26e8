/*
 * Holds one lambda that draws a single placeholder row for the quick-skill selection panel out of
 * SkeletonBox shapes. The row has a square on the left, a column of three bars of different widths
 * in the middle, and a rounded pill on the right. The row index goes into the test tag, so each
 * placeholder row can be found on its own in tests. Every size and radius comes from
 * CozeTokens.Spacing.app, so the row scales with that token scale.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

/**
 * 快捷技能选择面板 Skeleton 行 lambda。
 */
object ComposableSingletonsQuickSkillSkeletonKt {
    /**
     * Skeleton 行
     */
    internal val skeletonRow: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
            val spacing = CozeTokens.Spacing
            Row(
                Modifier .fillMaxWidth()
                    .testTag(QuickSkillSelectionPanelTestTags.skeletonRow(index))
                    .padding(
                        horizontal = spacing.app(12),
                        vertical = spacing.app(12)
                    ),
                horizontalArrangement = Arrangement.spacedBy(spacing.app(16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading square is 56 units on each side with a corner radius of 12, matching
                // the fixed width on the left of the row.
                SkeletonBox(
                    modifier = Modifier.size(spacing.app(56)),
                    shape = RoundedCornerShape(spacing.app(12))
                )
                // weight(1f) gives this column all the width left after the 56 square, the 66
                // pill, the two 16 gaps and 12 of padding on each side. If app(n) gave n dp, a 360
                // dp row would leave 360 − 24 − 56 − 66 − 32 = 182 for the column.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
                    horizontalAlignment = Alignment.Start
                ) {
                    // This title bar takes 60% of the column width and is 16 tall. Using the 182
                    // example, it would be about 109 wide.
                    SkeletonBox(
                        modifier = Modifier.fillMaxWidth(0.6f)
                            .height(spacing.app(16)),
                        shape = RoundedCornerShape(spacing.app(4))
                    )
                    // The two 13-tall lines at 85% and 35% of the width give the block the uneven
                    // look of wrapped text.
                    SkeletonBox(
                        modifier = Modifier.fillMaxWidth(0.85f)
                            .height(spacing.app(13)),
                        shape = RoundedCornerShape(spacing.app(4))
                    )
                    SkeletonBox(
                        modifier = Modifier.fillMaxWidth(0.35f)
                            .height(spacing.app(13)),
                        shape = RoundedCornerShape(spacing.app(4))
                    )
                }
                // The trailing pill is 66 × 32 with a radius of 10. It sits outside the weighted
                // column, so its size never shrinks.
                SkeletonBox(
                    modifier = Modifier.width(spacing.app(66))
                        .height(spacing.app(32)),
                    shape = RoundedCornerShape(spacing.app(10))
                )
            }
        }
}
