/*
 * Renders parts of a skill store page in Compose: category sections that ask for their content
 * when scrolled near the viewport, a featured hero card, a loading skeleton, a package action
 * button and small helpers for category tabs. SkillCategorySectionBlock records its own top and
 * height in page-content coordinates. While its state is NotRequested, it watches the page
 * ScrollState and calls onVisible once the section enters the preload band. Its body then switches
 * on SkillCategoryLoadState. SkillFeaturedHeroCard hands skill packages to SkillPackageHeroCard
 * and otherwise reports visibility on each layout pass. The helpers write MutableState values and
 * forward category ids, and a tab selection also scrolls the page back to the top.
 */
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
import androidx.compose.ui.platform.LocalView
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val ALL_SKILL_CATEGORY_ID = "__all__"

private const val EDITOR_CATEGORY_ID = "__editor__"

private const val SKILLS_PER_CATEGORY_PAGE = 3

const val SKILL_CATEGORY_FULL_LIMIT = 50

/**
 * Used when a section is Loaded to cap the preview at the first three skills; longer lists are
 * cut, shorter ones are shown whole.
 */
const val SKILL_CATEGORY_PREVIEW_LIMIT = 3

private const val SKILL_PACKAGE_PREVIEW_COUNT = 3

private const val SKILL_STORE_CARD_WIDTH = 358

private const val SKILL_STORE_MULTI_CARD_RESERVATION = 56

/**
 * Turned into pixels with the current density and added both above and below the viewport, so a
 * section starts loading shortly before it scrolls into view.
 */
private val SKILL_CATEGORY_PRELOAD_MARGIN = 180.dp

/**
 * Height of the empty NotRequested box, so an unloaded section still has a nonzero measured height
 * for the visibility check and does not collapse the page.
 */
private val SKILL_CATEGORY_PLACEHOLDER_HEIGHT = 266.dp

private val SkillStoreHeroTopSpacing = CozeTokens.Spacing.s3

private val SkillStoreSelectedContentTopSpacing = CozeTokens.Spacing.s3

private val SkillStoreSectionTopSpacing = CozeTokens.Spacing.s4

internal val SkillStoreSectionHeaderBottomSpacing = CozeTokens.Spacing.s2

@Composable
internal fun SkillCategorySectionBlock(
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
    // Keyed on categoryId so a new category drops the old measurements. Null means the section has
    // not been positioned yet, and the effect waits until it has been.
    var sectionContentTopPx by remember(categoryId) { mutableStateOf<Float?>(null) }
    var sectionHeightPx by remember(categoryId) { mutableStateOf(0f) }
    // Lets the effect call the latest onVisible without restarting when the caller passes a new
    // lambda.
    val currentOnVisible by rememberUpdatedState(onVisible)
    val preloadMarginPx = with(LocalDensity.current) {
        SKILL_CATEGORY_PRELOAD_MARGIN.toPx()
    }
    // The viewport is the distance from the container top to containerHeightPx, floored at zero. A
    // zero viewport makes the effect return without watching the scroll.
    val viewportHeightPx = (containerHeightPx - containerTopPx).coerceAtLeast(0f)
    // The effect restarts whenever state or measurements change. Once loadState leaves
    // NotRequested, the restarted effect returns at once, so this block requests loading only
    // while unrequested.
    LaunchedEffect(categoryId, loadState, sectionContentTopPx, sectionHeightPx, viewportHeightPx) {
        // The effect does nothing until onGloballyPositioned has stored a top.
        val contentTop = sectionContentTopPx ?: return@LaunchedEffect
        if (loadState != SkillCategoryLoadState.NotRequested || viewportHeightPx <= 0f) return@LaunchedEffect
        // Waits until the section, widened by the preload margin, overlaps the viewport.
        snapshotFlow { pageScrollState.value.toFloat() }
            .first { scrollOffset ->
                val sectionTop = contentTop - scrollOffset
                val sectionBottom = sectionTop + sectionHeightPx
                // Example: contentTop 1200 and scroll 300 give sectionTop 900. With a viewport of
                // 800 and a margin of 180 px, 900 ≤ 980 and the bottom 900+266 ≥ -180, so the
                // section counts as near and onVisible runs.
                sectionTop <= viewportHeightPx + preloadMarginPx && sectionBottom >= -preloadMarginPx
            }
        // Runs after the first scroll value that passes; first() then stops collecting, so one
        // start of the effect gives at most one call.
        currentOnVisible()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = SkillStoreSectionTopSpacing)
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // Turns the window top into a page-content offset by removing the container top
                // and adding the current scroll, so the value stays the same while scrolling.
                // Example: window top 500, container top 100 and scroll 300 give 700.
                sectionContentTopPx = bounds.top - containerTopPx + pageScrollState.value
                // Height covers whichever body is showing: the placeholder, the skeleton, the
                // error or the preview list.
                sectionHeightPx = bounds.bottom - bounds.top
            }
            .testTag(SkillFeaturedContentTestTags.categorySection(categoryId)),
    ) {
        // The header is clickable only when onHeaderClick is non-null. Otherwise the row is a
        // plain heading.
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
                    // Builds a spoken status for each load state, with the skill count when the
                    // section is Loaded and not empty.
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
                    // heading() always applies. Role, description and the click action are added
                    // only when a header handler exists.
                    val action = onHeaderClick ?: return@semantics
                    role = Role.Button
                    contentDescription = "$categoryTitle $state，查看更多"
                    onClick(label = "查看更多$categoryTitle") {
                        action.invoke()
                        // Returning true tells accessibility services the action was handled.
                        true
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = categoryTitle,
                style = CozeTokens.Typography.base16Medium,
                color = SkillPrimaryText,
            )
            // The chevron appears only when the header is clickable, matching the semantics above.
            if (onHeaderClick != null) {
                Icon(
                    imageVector = icons.chevronRight,
                    contentDescription = null,
                    tint = SkillSecondaryText,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
        when (loadState) {
            // An empty box of fixed height stands in until loading is requested, giving the
            // measurement above something to see.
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

            // A Loaded state with no skills still draws the empty rounded surface; only the header
            // status reports that there is nothing to show.
            SkillCategoryLoadState.Loaded -> Surface(
                modifier = Modifier
                    .padding(top = SkillStoreSectionHeaderBottomSpacing)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .fillMaxWidth()
                    .testTag("skill-featured-category-preview-list"),
                shape = RoundedCornerShape(12.dp),
                color = SkillCardBackground,
            ) {
                val previewSkills = skills.take(SKILL_CATEGORY_PREVIEW_LIMIT)
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Every row but the last gets a divider. With three skills, indices 0 and 1
                    // draw one and index 2 does not.
                    previewSkills.forEachIndexed { index, skill ->
                        SkillStoreRow(
                            icons,
                            renderSkillImage,
                            skill,
                            showDivider = index != previewSkills.lastIndex,
                            showMetaTags = isEnterpriseAccount,
                            onClick = { onSkillClick(skill) },
                            onActionClick = { onSkillAction(skill) },
                            onVisible = { onSkillShown(skill) },
                        )
                    }
                }
            }
        }
    }
}

// Hero card composable: skill packages get their own card, other skills are drawn here.
@Composable
internal fun SkillFeaturedHeroCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    modifier: Modifier = Modifier.fillMaxWidth(),
    isEnterpriseAccount: Boolean,
    onClick: () -> Unit,
    onAction: () -> Unit,
    onShown: () -> Unit,
) {
    val onVisible = onShown
    val view = LocalView.current
    // A skill package gets its own card, with onShown passed as onMeasured. The early return skips
    // the generic card below.
    if (skill.isSkillPackage) {
        SkillPackageHeroCard(
            icons = icons,
            renderSkillImage = renderSkillImage,
            summary = skill,
            modifier = modifier,
            isEnterpriseAccount = isEnterpriseAccount,
            onClick = onClick,
            onAction = onAction,
            onMeasured = onVisible,
        )
        return
    }
    // The click handling is added after the caller's modifier, so the caller's size and padding
    // apply first.
    val clickModifier = modifier.cozeClickable(
        color = SkillPressedBackground,
        role = Role.Button,
        onClick = onClick,
    )
    // Reports the card as visible once its bounds fall inside the window
    val onPositionedModifier = remember(view, onVisible) {
        // This runs on every layout pass where the card lies inside the window, not once, so
        // onVisible can be called many times. Keying remember on view and onVisible rebuilds the
        // callback when the caller passes a new lambda.
        Modifier.onGloballyPositioned { coordinates ->
            val bounds = coordinates.boundsInWindow()
            // Container size in window pixels, the same space as boundsInWindow, read after layout.
            val viewportSize = view.windowContainerSize()
            // Any overlap with the window counts. A card with top -50 and bottom 80 is visible
            // because its bottom is above zero.
            val isVisible = bounds.right > 0f && bounds.bottom > 0f &&
                bounds.left < viewportSize.width && bounds.top < viewportSize.height
            if (isVisible) {
                onVisible()
            }
        }
    }
    Surface(
        modifier = clickModifier
            .then(onPositionedModifier)
            .testTag(SkillFeaturedContentTestTags.heroCard(skill.id))
            .semantics { contentDescription = "编辑推荐：${skill.name}" },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(14)),
        color = Color(0xFFEDECE5),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(127))
                .padding(CozeTokens.Spacing.app(12)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "编辑推荐",
                    color = Color(0xFFA8856A),
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = skill.name,
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.base16Medium.copy(lineHeight = 16.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank description is replaced with fixed placeholder text.
                Text(
                    text = skill.description.ifBlank { "暂无技能介绍" },
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Shows the source label after an at sign, with a fixed default label when source
                // is null.
                Text(
                    text = "@${skill.source?.label ?: "官方"}",
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // A 999.dp corner radius on a square makes the image area round.
            Surface(
                modifier = Modifier.size(CozeTokens.Spacing.app(103)),
                shape = RoundedCornerShape(999.dp),
                color = CozeTokens.Palette.Fill.grey2,
            ) {
                renderSkillImage(
                    skill.iconUrl,
                    Modifier.fillMaxSize(),
                    {
                        // Passed as the fallback content for renderSkillImage, with a 44.dp icon
                        // inside the round frame.
                        SkillIconFallback(icons, 44.dp)
                    },
                )
            }
        }
    }
}

@Composable
internal fun SkillCategoryRowsSkeleton(
    categoryId: String,
) {
    // It has the same padding, shape and color as the Loaded list but no content, so swapping from
    // skeleton to list keeps the section's place.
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
internal fun SkillPackageActionButton(
    skill: SkillSummary,
    onPurchase: () -> Unit,
) {
    // Fixed 66.dp width, while the height follows the app spacing scale.
    Surface(
        modifier = Modifier
            .width(66.dp)
            .height(CozeTokens.Spacing.app(32))
            .cozeClickable(role = Role.Button, onClick = onPurchase)
            .testTag(SkillFeaturedContentTestTags.heroAction(skill.id))
            .semantics {
                role = Role.Button
                // The spoken label joins the action text with the skill name, using the same
                // action text as the visible label.
                contentDescription = "${editorChoiceActionText(skill)}：${skill.name}"
            },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
        color = SkillCardBackground,
        border = BorderStroke(
            width = 1.dp,
            color = CozeTheme.colorScheme.alphaBlack90,
        ),
    ) {
        Box(contentAlignment = Alignment.Center) {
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

/**
 * Adds one tab per category to a lazy row. A tap forwards the id, marks that category active and
 * scrolls the page column back to the top, the same steps as selectCategoryAndScroll.
 */
private fun categoryTabsContent(
    categories: List<SkillIndustryCategory>,
    onCategoryClick: (String) -> Unit,
    coroutineScope: CoroutineScope,
    columnScrollState: ScrollState,
    activeVisibleSection: MutableState<String>,
    lazyRowScope: LazyListScope,
) {
    // Items are keyed by category id, so ids must be unique within the list, as lazy list keys
    // require.
    lazyRowScope.items(
        items = categories,
        key = { category -> category.id },
    ) { category ->
        Text(
            text = category.name,
            modifier = Modifier.cozeClickable(role = Role.Button) {
                onCategoryClick(category.id)
                // The caller is told first, then the local active section is set. The scroll is
                // launched last.
                setActiveVisibleSection(activeVisibleSection, category.id)
                coroutineScope.launch {
                    // animateScrollTo suspends until the animation ends, so it runs in the given
                    // scope and the click handler returns at once.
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
 * Writes a nullable height into the given state; null clears the stored measurement.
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

/**
 * Internal because the tab click handler and selectCategoryAndScroll both set the active section
 * through it.
 */
internal fun setActiveVisibleSection(
    activeVisibleSection: MutableState<String>,
    it: String,
) {
    activeVisibleSection.value = it
}

private fun noOpCallback() {
}

@Composable
internal fun SkillHeroIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (
        url: String,
        modifier: Modifier,
        fallbackContent: @Composable () -> Unit,
    ) -> Unit,
    skill: SkillSummary,
) {
    // A 64-unit rounded frame with a thin border, with the image filling it.
    Surface(
        modifier = Modifier.size(CozeTokens.Spacing.app(64)),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        color = SkillCardBackground,
        border = BorderStroke(
            width = 0.5.dp,
            color = CozeTheme.colorScheme.alphaBlack90,
        ),
    ) {
        // The fallback content is empty, so unlike the hero card no fallback icon is drawn here.
        renderSkillImage(skill.iconUrl, Modifier.fillMaxSize()) {
        }
    }
}

private fun anotherNoOpCallback() {
}

/**
 * Does the same steps as a tab click: notify, mark active, then animate the column scroll to 0 in
 * the given scope.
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

private fun forwardCategoryId(
    onCategoryClick: (String) -> Unit,
    it: SkillIndustryCategory,
) {
    // Forwards only the id and leaves the active section and scroll as they are.
    onCategoryClick(it.id)
}

private fun forwardCategoryClick(
    onCategoryClick: (String) -> Unit,
    it: SkillIndustryCategory,
) {
    // Same behavior as forwardCategoryId.
    onCategoryClick(it.id)
}

private fun forwardActiveVisibleSection(
    onCategoryClick: (String) -> Unit,
    activeVisibleSection: MutableState<String>,
) {
    // Re-sends whatever section is currently marked active, with no scroll change.
    onCategoryClick(activeVisibleSection.value)
}
