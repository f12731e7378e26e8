package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.first

private const val ALL_SKILL_CATEGORY_ID = "__all__"

private const val EDITOR_CATEGORY_ID = "__editor__"

private const val SKILLS_PER_CATEGORY_PAGE = 3

const val SKILL_CATEGORY_FULL_LIMIT = 50

const val SKILL_CATEGORY_PREVIEW_LIMIT = 3

private const val SKILL_PACKAGE_PREVIEW_COUNT = 3

private const val SKILL_STORE_CARD_WIDTH = 358

private const val SKILL_STORE_MULTI_CARD_RESERVATION = 56

private val SKILL_CATEGORY_PRELOAD_MARGIN = 180.dp

private val SKILL_CATEGORY_PLACEHOLDER_HEIGHT = 266.dp

private val SkillStoreHeroTopSpacing = CozeTokens.Spacing.s3

private val SkillStoreSelectedContentTopSpacing = CozeTokens.Spacing.s3

private val SkillStoreSectionTopSpacing = CozeTokens.Spacing.s4

private val SkillStoreSectionHeaderBottomSpacing = CozeTokens.Spacing.s2

@Composable
private fun SkillCategorySectionBlock(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    categoryId: String,
    categoryTitle: String,
    skills: List<SkillSummary>,
    loadState: SkillCategoryLoadState,
    pageScrollState: ScrollState,
    containerTopPx: Float,
    containerHeightPx: Float,
    isEnterpriseAccount: Boolean,
    onHeaderClick: (() -> Unit)?,
    onVisible: () -> Unit,
    onRetry: () -> Unit,
    onSkillClick: (SkillSummary) -> Unit,
    onSkillAction: (SkillSummary) -> Unit,
    onSkillShown: (SkillSummary) -> Unit,
) {
    var sectionContentTopPx by remember(categoryId) { mutableStateOf<Float?>(null) }
    var sectionHeightPx by remember(categoryId) { mutableStateOf(0f) }
    // The waiting effect calls the latest callback without restarting when a new lambda is passed
    // in.
    val currentOnVisible by rememberUpdatedState(onVisible)
    val preloadMarginPx = with(LocalDensity.current) {
        SKILL_CATEGORY_PRELOAD_MARGIN.toPx()
    }
    // Clamped at zero. A zero viewport stops the effect from waiting at all.
    val viewportHeightPx = (containerHeightPx - containerTopPx).coerceAtLeast(0f)
    // Restarts whenever the position, size, viewport or load state changes. Once the state leaves
    // NotRequested, the effect exits before waiting, so onVisible fires at most once per
    // NotRequested period.
    LaunchedEffect(categoryId, loadState, sectionContentTopPx, sectionHeightPx, viewportHeightPx) {
        // Nothing happens until the first layout pass has recorded where the section sits.
        val contentTop = sectionContentTopPx ?: return@LaunchedEffect
        if (loadState != SkillCategoryLoadState.NotRequested || viewportHeightPx <= 0f) return@LaunchedEffect
        // Waits until the section, widened by the preload margin, overlaps the viewport.
        snapshotFlow { pageScrollState.value.toFloat() }
            .first { scrollOffset ->
                val sectionTop = contentTop - scrollOffset
                val sectionBottom = sectionTop + sectionHeightPx
                // The section counts as near once it overlaps the viewport widened by the margin
                // on both sides. For example, with content top 1100, scroll 200, viewport 800 and
                // a margin of 180 px, the section top is 900, which is within 980, so loading
                // starts.
                sectionTop <= viewportHeightPx + preloadMarginPx && sectionBottom >= -preloadMarginPx
            }
        currentOnVisible()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = SkillStoreSectionTopSpacing)
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // Stores the top in scroll-content coordinates by adding back the current scroll
                // offset, so the value stays fixed while the page scrolls. For example, window top
                // 900, container top 100 and scroll 300 give 1100.
                sectionContentTopPx = bounds.top - containerTopPx + pageScrollState.value
                sectionHeightPx = bounds.bottom - bounds.top
            }
            .testTag(SkillFeaturedContentTestTags.categorySection(categoryId)),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = CozeTokens.Spacing.s4)
                .then(
                    onHeaderClick?.let { handler ->
                        Modifier.cozeClickable(
                            role = Role.Button,
                            onClick = handler,
                        )
                    } ?: Modifier,
                )
                .testTag(SkillFeaturedContentTestTags.categorySectionHeader(categoryId))
                .semantics {
                    // This status text is read out only through the clickable header's content
                    // description.
                    val state = when (loadState) {
                        SkillCategoryLoadState.NotRequested -> "未开始"
                        SkillCategoryLoadState.Loading -> "加载中"
                        is SkillCategoryLoadState.Error -> "加载失败，可重试"
                        SkillCategoryLoadState.Loaded -> when {
                            skills.isEmpty() -> "已加载，暂无内容"
                            else -> "共${skills.size}个"
                        }
                    }
                    heading()
                    // A header without a click handler stays a plain heading. The role,
                    // description and click action are added only when it is clickable.
                    val action = onHeaderClick ?: return@semantics
                    role = Role.Button
                    contentDescription = "$categoryTitle $state，查看更多"
                    onClick(label = "查看更多$categoryTitle") {
                        action.invoke()
                        true
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = categoryTitle,
                style = CozeTokens.Typography.base16Medium,
                color = getSkillPrimaryText(),
            )
            // The chevron has no description of its own because the header semantics already
            // describe the action.
            if (onHeaderClick != null) {
                Icon(
                    imageVector = icons.chevronRight,
                    contentDescription = null,
                    tint = getSkillSecondaryText(),
                    modifier = Modifier.size(18.dp),
                )
            }
        }
        when (loadState) {
            // Reserves a fixed height before loading. Otherwise unloaded sections would collapse
            // to their headers, and the ones below would all fall inside the preload window at
            // once.
            SkillCategoryLoadState.NotRequested -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(SKILL_CATEGORY_PLACEHOLDER_HEIGHT)
                    .testTag(SkillFeaturedContentTestTags.categoryPlaceholder(categoryId)),
            )

            SkillCategoryLoadState.Loading -> SkillCategoryRowsSkeleton(categoryId)

            is SkillCategoryLoadState.Error -> SkillCategoryLocalError(
                categoryId,
                loadState.message,
                onRetry,
            )

            SkillCategoryLoadState.Loaded -> Surface(
                modifier = Modifier
                    .padding(top = SkillStoreSectionHeaderBottomSpacing)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .fillMaxWidth()
                    .testTag("skill-featured-category-preview-list"),
                shape = RoundedCornerShape(12.dp),
                color = getSkillCardBackground(),
            ) {
                // At most SKILL_CATEGORY_PREVIEW_LIMIT rows are shown, and the divider is dropped
                // after the last shown row, not after the last skill in the list.
                val previewSkills = skills.take(SKILL_CATEGORY_PREVIEW_LIMIT)
                Column(modifier = Modifier.fillMaxWidth()) {
                    previewSkills.forEachIndexed { index, skill ->
                        SkillStoreRow(
                            icons,
                            renderSkillImage,
                            skill,
                            showInCard = true,
                            showDivider = index != previewSkills.lastIndex,
                            isEnterpriseAccount = isEnterpriseAccount,
                            onClick = { onSkillClick(skill) },
                            onActionClick = { onSkillAction(skill) },
                            onShown = { onSkillShown(skill) },
                        )
                    }
                }
            }
        }
    }
}
