/*
 * Draws a loading placeholder for a members card: a header row with fixed title text and a
 * circular skeleton, then three loading rows, then a centered short skeleton bar. Everything sits
 * in one padded column, and the layout never reads data, so it looks the same on every call.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds the layout as a single lambda value, so every reader of membersCardSkeleton gets the same
 * instance.
 */
internal object ComposableSingletonsProjectOnboardingMembersCardKt {
    val membersCardSkeleton: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the title take all width the circle leaves, which pins the
                // circle to the right end.
                Text(
                    text = "本对话Agent",
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
                )
                SkeletonBox(
                    modifier = Modifier.size(CozeTokens.Spacing.app(28)),
                    shape = CircleShape
                )
            }
            Column(
                modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start
            ) {
                // The count is fixed at three, whatever the real list size will be; rows are
                // spaced by s1.
                repeat(3) {
                    ProjectOnboardingAgentLoadingRow()
                }
            }
            // The fixed 32 height keeps the footer as tall whether or not content replaces it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.app(32)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The bar takes 24% of the row width, so a 300-wide row gives a bar 72 wide and 18
                // high.
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.24f)
                        .height(CozeTokens.Spacing.app(18))
                )
            }
        }
    }
}
