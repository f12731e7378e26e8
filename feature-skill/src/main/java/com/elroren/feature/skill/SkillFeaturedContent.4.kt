package com.elroren.feature.skill

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.SkillCategorySection
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTokens

/**
 * LazyRow keys must be unique, so the blank-productId fallback to id keeps keys distinct only if
 * ids are unique too.
 */
private fun featuredContentKey(summary: SkillSummary): Any =
    summary.productId.ifBlank { summary.id }

@Composable
private fun <T> SkillSwipeContainer(
    entries: List<T>,
    key: (T) -> Any,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit
) {
    // An empty list lays out nothing, not even the row.
    if (entries.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val listState = rememberLazyListState()
        val spacing = CozeTokens.Spacing
        // A single card spans the row; several cards are capped at 358dp each.
        val itemWidth = if (entries.size == 1) {
            (maxWidth - spacing.app(32)).coerceAtLeast(1.dp)
        } else {
            // In app units, the width minus 56 leaves 32 of the next card showing after the 16
            // left padding and 8 spacing, which hints the row scrolls.
            minOf(spacing.app(358), (maxWidth - spacing.app(56)).coerceAtLeast(1.dp))
        }
        val snapBehavior = rememberSnapFlingBehavior(listState)
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = spacing.app(16)),
            horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
            flingBehavior = snapBehavior
        ) {
            items(
                count = entries.size,
                key = { key(entries[it]) }
            ) {
                Box(Modifier.width(itemWidth)) {
                    content(entries[it])
                }
            }
        }
    }
}

fun SkillPageData.withCategorySkills(
    categoryId: String,
    skills: List<SkillSummary>
): SkillPageData {
    // An unknown categoryId returns the data unchanged.
    val category = industryCategories.firstOrNull { it.id == categoryId } ?: return this
    val updatedSections = categorySections.associateBy { it.category.id }.toMutableMap()
    updatedSections[categoryId] = SkillCategorySection(category, skills)
    // Output order follows industryCategories. Categories with no section are dropped, and so are
    // sections whose category is no longer listed. For duplicate ids, associateBy keeps the last
    // section.
    return copy(categorySections = industryCategories.mapNotNull { updatedSections[it.id] })
}

private fun Modifier.categoryChipSemantics(selected: Boolean, name: String): Modifier =
    semantics {
        role = Role.Tab
        this.selected = selected
        contentDescription = if (selected) {
            "分类：$name，已选中"
        } else {
            "分类：$name"
        }
    }

private fun Modifier.featuredHeroVisibility(
    viewportSize: IntSize,
    onVisible: () -> Unit
): Modifier = onGloballyPositioned { coordinates ->
    val bounds = coordinates.boundsInWindow()
    // This runs on every layout pass, so onVisible can fire many times while the card stays in
    // view. Callers must ignore repeats.
    if (isSkillStoreCardAtLeastTwentyPercentVisible(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            viewportSize.width,
            viewportSize.height
        )
    ) {
        onVisible()
    }
}

private fun Modifier.heroButtonSemantics(summary: SkillSummary): Modifier =
    semantics {
        role = Role.Button
        contentDescription = featuredHeroDescription(summary)
    }

private fun Modifier.packageActionSemantics(summary: SkillSummary): Modifier =
    semantics {
        role = Role.Button
        contentDescription = "${editorChoiceActionText(summary)}：${summary.name}"
    }

private fun Modifier.categorySectionSemantics(
    section: SkillCategorySection,
    loadState: SkillCategoryLoadState,
    onEntry: (() -> Unit)?
): Modifier = semantics {
    // The button role is given only when the section can be tapped.
    if (onEntry != null) {
        role = Role.Button
    }
    contentDescription = when (loadState) {
        // A section not yet requested is announced as loading.
        SkillCategoryLoadState.NotRequested,
        SkillCategoryLoadState.Loading -> "分类专区：${section.category.name}，加载中"
        is SkillCategoryLoadState.Error -> "分类专区：${section.category.name}，加载失败"
        SkillCategoryLoadState.Loaded -> "分类专区：${section.category.name}，${section.skills.size} 个技能"
    }
}

private fun Modifier.localErrorSemantics(label: String): Modifier =
    semantics {
        role = Role.Button
        contentDescription = "$label，点击重试"
    }
