/*
 * Draws placeholder skeletons while an agent page loads, choosing a list or a profile arrangement
 * for each surface. A caller gates display with shouldShowAgentPageLoadingSkeleton, then
 * AgentPageLoadingSkeleton maps the surface through agentPageLoadingSkeletonLayout and draws
 * either list rows or the profile content. The profile content reuses the list row and a card
 * composable, so sizes and spacing come from CozeTokens and a few fixed dp values.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.skeleton.SkeletonAvatar
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.skeleton.SkeletonText
import com.elroren.ui.theme.CozeTokens

/**
 * Row count for the List layout only; the profile layout draws its own four rows.
 */
const val AgentPageLoadingListRowCount = 5

/**
 * True only while loading and content is not ready, so loading=true with contentReady=true gives
 * false and ready content replaces the skeleton.
 */
fun shouldShowAgentPageLoadingSkeleton(
    loading: Boolean,
    contentReady: Boolean,
): Boolean = loading && !contentReady

/**
 * The when has no else branch, so a new surface value must be mapped here before this compiles.
 */
fun agentPageLoadingSkeletonLayout(surface: AgentPageLoadingSurface): AgentPageLoadingSkeletonLayout =
    when (surface) {
        AgentPageLoadingSurface.Profile -> AgentPageLoadingSkeletonLayout.Profile
        AgentPageLoadingSurface.Skills,
        AgentPageLoadingSurface.AuthorizedFolders,
        AgentPageLoadingSurface.Channels,
        AgentPageLoadingSurface.Projects,
        -> AgentPageLoadingSkeletonLayout.List
    }

@Composable
fun AgentPageLoadingSkeleton(
    surface: AgentPageLoadingSurface,
    modifier: Modifier = Modifier,
    accessibilityLabel: String = "页面加载中",
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .testTag("agent-page-loading-skeleton-${surface.name.lowercase()}")
                .semantics(mergeDescendants = false) {
                    contentDescription = accessibilityLabel
                }.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both branches emit straight into this Column, so its s3 spacing separates every row,
        // card and spacer the profile content emits.
        when (agentPageLoadingSkeletonLayout(surface)) {
            AgentPageLoadingSkeletonLayout.List -> {
                repeat(AgentPageLoadingListRowCount) {
                    AgentListLoadingSkeletonRow()
                }
            }
            AgentPageLoadingSkeletonLayout.Profile -> {
                AgentProfileLoadingSkeletonContent()
            }
        }
    }
}

@Composable
private fun AgentListLoadingSkeletonRow() {
    // Each row is 72dp tall: a 40dp leading box, two text lines, then a 20dp trailing box.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(72.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkeletonBox(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        )
        // weight(1f) gives this column the width left after both boxes and the s3 gaps, so the
        // 0.56 and 0.82 fractions are of that remainder.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            SkeletonText(
                modifier = Modifier.fillMaxWidth(0.56f),
            )
            SkeletonText(
                modifier = Modifier.fillMaxWidth(0.82f),
            )
        }
        SkeletonBox(
            modifier = Modifier.size(20.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
        )
    }
}

@Composable
private fun AgentProfileLoadingSkeletonContent() {
    // Header row of a 64dp avatar beside two text lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkeletonAvatar(size = 64.dp)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            SkeletonText(
                modifier = Modifier.fillMaxWidth(0.58f),
            )
            SkeletonText(
                modifier = Modifier.fillMaxWidth(0.36f),
            )
        }
    }
    // Adds s1 on top of the parent's s3 gap, widening the space between the header and the cards.
    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
    AgentProfileLoadingSkeletonCard(primaryWidthFraction = 0.34f, secondaryWidthFraction = 0.72f)
    AgentProfileLoadingSkeletonCard(primaryWidthFraction = 0.42f, secondaryWidthFraction = 0.90f)
    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
    SkeletonText(
        modifier = Modifier.fillMaxWidth(0.24f),
    )
    // Four rows here, independent of AgentPageLoadingListRowCount.
    repeat(4) {
        AgentListLoadingSkeletonRow()
    }
}

@Composable
private fun AgentProfileLoadingSkeletonCard(
    primaryWidthFraction: Float,
    secondaryWidthFraction: Float,
) {
    // Fixed 76dp card filled with AgentProfileCardBackground; the two fractions set each text
    // line's width within the padded card.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(76.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = AgentProfileCardBackground,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            SkeletonText(
                modifier = Modifier.fillMaxWidth(primaryWidthFraction),
            )
            // Needed because this Column centers its children and has no spacedBy gap between the
            // two lines.
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
            SkeletonText(
                modifier = Modifier.fillMaxWidth(secondaryWidthFraction),
            )
        }
    }
}
