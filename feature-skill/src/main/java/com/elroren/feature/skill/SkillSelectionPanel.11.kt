package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun SkillSelectionIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    CozeButton(
        variant = ButtonVariant.Ghost,
        size = ButtonSize.Small,
        shape = ButtonShape.Square,
        content = {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        },
        onClick = onClick,
    )
}

@Composable
private fun SkillSelectionCenteredState(
    icon: ImageVector,
    title: String,
) {
    // With maxHeight 600dp the bottom padding is 180dp, so the centred content sits 90dp above the
    // middle.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .navigationBarsPadding(),
    ) {
        // Lift the content above the vertical center by 30% of the available height.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = maxHeight * 0.3f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.text2,
            )
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.Base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

fun SkillSearchPage.toSelectionPagingState(
    requestedCursor: String,
    installedIds: Set<String>,
    previousItems: List<SkillSummary> = emptyList(),
): SkillSearchPagingState {
    val basePage = SkillSearchPagingState()
    val currentPageItems = skills.withInstalledSkills(installedIds)
    // Previous items are kept only while another page can still be loaded.
    val preservedPreviousItems = if (hasMore && !nextCursor.isNullOrBlank()) {
        previousItems.withInstalledSkills(installedIds)
    } else {
        emptyList()
    }
    // Previous items follow the current page, so newly loaded results keep their position at the
    // top.
    val mergedItems = mergeSkillSelectionItems(
        primary = currentPageItems,
        fallback = preservedPreviousItems,
    )
    // The copy keeps this page's hasMore and nextCursor but carries the merged list.
    return basePage.replacePage(copy(skills = mergedItems), requestedCursor)
}

private fun mergeSkillSelectionItems(
    primary: List<SkillSummary>,
    fallback: List<SkillSummary>,
): List<SkillSummary> {
    val seen = mutableSetOf<String>()
    val merged = mutableListOf<SkillSummary>()
    // Current-page items come first, so on a duplicate key their copy wins over the older one.
    // Items without a key are never deduplicated. E.g. primary [a], fallback [a, b] gives [a, b]
    // with primary's a.
    primary.plus(fallback).forEach { skill ->
        val key = skill.selectionIdentityKey()
        if (key == null || seen.add(key)) {
            merged += skill
        }
    }
    return merged
}

fun skillSelectionRowKey(
    index: Int,
    skill: SkillSummary,
): String = skill.id.ifBlank {
    skill.productId.ifBlank { "skill-$index" }
}

/**
 * Identity is the id, else the productId; null when both are blank, so such skills are always kept
 * by the merge.
 */
private fun SkillSummary.selectionIdentityKey(): String? = id.ifBlank { productId }
    .takeIf(String::isNotBlank)

/**
 * Any source other than FirstParty counts, including any added later.
 */
fun SkillSummary.opensMySkillOperations(): Boolean = source != SkillSource.FirstParty

private fun SkillSummary.matches(other: SkillSummary): Boolean =
    id == other.id || productId.isNotBlank() && productId == other.productId

fun SkillSelectionPanelTab.toSelectionTab(): SkillSelectionTab = when (this) {
    SkillSelectionPanelTab.Store -> SkillSelectionTab.Featured
    SkillSelectionPanelTab.Dataset -> SkillSelectionTab.Dataset
    SkillSelectionPanelTab.ClawUsage -> SkillSelectionTab.Mine
}

internal fun SkillSelectionTab.toTrackingFromPosition(): String = when (this) {
    SkillSelectionTab.Enterprise -> "enterprise_store"
    SkillSelectionTab.Mine -> "my_skill"
    // Featured and Dataset report the same position.
    SkillSelectionTab.Featured,
    SkillSelectionTab.Dataset -> "skill_store"
}
