/*
 * Shows a loading placeholder: a padded, rounded panel of twelve skeleton rows, tagged for UI
 * tests and described for accessibility.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun QuickSkillSkeleton() {
    // Clip comes after padding and before background, so the rounded fill sits inside the padded
    // area rather than the outer bounds.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s3,
                end = CozeTokens.Spacing.s4,
            )
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
            .background(CozeTheme.colorScheme.bg1)
            .testTag("quick-skill-selection-panel-skeleton")
            .semantics { contentDescription = "技能加载中" },
    ) {
        // Keys come from the row index, so the keys run from quick-skill-skeleton-0 to
        // quick-skill-skeleton-11.
        items(count = 12, key = { "quick-skill-skeleton-$it" }) {
            ComposableSingletonsQuickSkillSkeletonKt.skeletonRow(this, it)
        }
    }
}
