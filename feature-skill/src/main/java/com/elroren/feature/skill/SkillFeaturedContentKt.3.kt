package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun SkillCategoryRowsSkeleton(
    categoryId: String,
) {
    // The placeholder has no content; it shows only the rounded background and is tagged per
    // category id.
    Surface(
        modifier = Modifier
            .padding(top = SkillStoreSectionHeaderBottomSpacing)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .fillMaxWidth()
            .testTag(SkillFeaturedContentTestTags.categorySkeleton(categoryId)),
        shape = RoundedCornerShape(12.dp),
        color = SkillCardBackground,
    ) {
    }
}

@Composable
private fun SkillPackageActionButton(
    skill: SkillSummary,
    onPurchase: () -> Unit,
) {
    // Width stays a fixed 66dp while height and corner radius follow the app scale.
    Surface(
        modifier = Modifier
            .width(66.dp)
            .height(CozeTokens.Spacing.app(32))
            .cozeClickable(role = Role.Button, onClick = onPurchase)
            .testTag(SkillFeaturedContentTestTags.heroAction(skill.id))
            .semantics {
                applyHeroActionSemantics(skill, this)
            },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
        color = SkillCardBackground,
        border = BorderStroke(
            width = 1.dp,
            color = CozeTheme.colorScheme.alphaBlack90,
        ),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The label renders at 13 / appScale sp, so with appScale 1.3 it is 10sp while the
            // 32-unit button height still scales.
            Text(
                text = editorChoiceActionText(skill),
                color = SkillPrimaryText,
                maxLines = 1,
                style = CozeTokens.Typography.mini13.copy(
                    // Font size is divided by the app scale so it does not grow with it; line height stays fixed.
                    fontSize = (13f / CozeTokens.Spacing.appScale).sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}

private fun categoryTabsContent(
    categories: List<SkillIndustryCategory>,
    onCategoryClick: (String) -> Unit,
    coroutineScope: CoroutineScope,
    columnScrollState: ScrollState,
    activeVisibleSection: MutableState<String>,
    lazyRowScope: LazyListScope,
) {
    // Category ids are the item keys, so they must be unique within the list; LazyRow rejects
    // duplicate keys.
    lazyRowScope.items(
        items = categories,
        key = { category -> category.id },
    ) { category ->
        Text(
            text = category.name,
            modifier = Modifier.cozeClickable(role = Role.Button) {
                // The callback runs first, then the tab is marked active, then the column scrolls
                // back to the top, so the new category's content is shown from its start.
                onCategoryClick(category.id)
                setActiveVisibleSection(activeVisibleSection, category.id)
                // animateScrollTo suspends, so it is launched in the given scope; the click
                // handler itself returns at once.
                coroutineScope.launch {
                    columnScrollState.animateScrollTo(0)
                }
            },
        )
    }
}

// Uses the product id as the item key, falling back to the skill id when it is blank.
private fun skillKey(
    it: SkillSummary,
): Any = it.productId.ifBlank { it.id }

/**
 * Unlike the non-null setter, null may be stored here to clear the height.
 */
private fun setNullableCategoryRowsHeight(
    categoryRowsHeight: MutableState<Float?>,
    it: Float?,
) {
    categoryRowsHeight.value = it
}

private fun setCategoryRowsHeight(
    categoryRowsHeight: MutableState<Float>,
    it: Float,
) {
    categoryRowsHeight.value = it
}

internal fun setActiveVisibleSection(
    activeVisibleSection: MutableState<String>,
    it: String,
) {
    activeVisibleSection.value = it
}

private fun noOpCallback() {
}

@Composable
private fun SkillHeroIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (
        url: String?,
        modifier: Modifier,
        fallbackContent: @Composable () -> Unit,
    ) -> Unit,
    skill: SkillSummary,
) {
    Surface(
        modifier = Modifier.size(CozeTokens.Spacing.app(64)),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        color = SkillCardBackground,
        border = BorderStroke(
            width = 0.5.dp,
            color = CozeTheme.colorScheme.alphaBlack90,
        ),
    ) {
        // The fallback is empty, so without an image only the tile's background and border show.
        renderSkillImage(skill.iconUrl, Modifier.fillMaxSize()) {
        }
    }
}

private fun anotherNoOpCallback() {
}

/**
 * Same steps and order as a tab click: notify, mark active, scroll to top.
 */
private fun selectCategoryAndScroll(
    onCategoryClick: (String) -> Unit,
    it: SkillIndustryCategory,
    coroutineScope: CoroutineScope,
    activeVisibleSection: MutableState<String>,
    columnScrollState: ScrollState,
) {
    onCategoryClick(it.id)
    setActiveVisibleSection(activeVisibleSection, it.id)
    coroutineScope.launch {
        columnScrollState.animateScrollTo(0)
    }
}

/**
 * Only forwards the id; the active section and scroll position are left unchanged.
 */
private fun forwardCategoryId(
    onCategoryClick: (String) -> Unit,
    it: SkillIndustryCategory,
) {
    onCategoryClick(it.id)
}

private fun forwardCategoryClick(
    onCategoryClick: (String) -> Unit,
    it: SkillIndustryCategory,
) {
    onCategoryClick(it.id)
}

/**
 * Sends the current active section id back through the category callback.
 */
private fun forwardActiveVisibleSection(
    onCategoryClick: (String) -> Unit,
    activeVisibleSection: MutableState<String>,
) {
    onCategoryClick(getActiveVisibleSection(activeVisibleSection))
}
