/*
 * Renders the skill store's featured screen: a rail of category chips above either the featured
 * overview or the content of one chosen category. SkillFeaturedContent keeps the selected category
 * id in local state and works out that category's section and load state from pageData and
 * categoryLoadStates. From these it chooses among hero carousels built from SkillSwipeContainer,
 * per-category section blocks, a skeleton, an error card or a list of rows. User actions leave
 * only through callbacks; pageData is never changed here, and withCategorySkills is the data-side
 * helper that merges a loaded category's skills into SkillPageData. Hero cards report that they
 * are visible from a layout callback that compares their window bounds with the window size.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import android.view.View
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillPageData
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.role
import com.elroren.domain.skill.SkillCategorySection

// Hero card for a skill package: icon, name, description, tags, action button and a preview
// of the first package skills.
@Composable
internal fun SkillPackageHeroCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    summary: SkillSummary,
    modifier: Modifier,
    isEnterpriseAccount: Boolean,
    onClick: () -> Unit,
    onAction: () -> Unit,
    onMeasured: () -> Unit = {},
) {
    // The view is read here because a composition local cannot be read inside the layout
    // callback, which runs outside composition. The callback reads the window size at layout time.
    val view = LocalView.current
    // Modifier order matters here: the click handler wraps the card first, then visibility
    // tracking, test tag and semantics. The visibility callback runs on every layout pass where
    // the check passes, so onMeasured can fire many times for the same card and callers must
    // tolerate repeats.
    Surface(
        modifier = modifier
            .cozeClickable(
                color = SkillPressedBackground,
                role = Role.Button,
                onClick = onClick,
            )
            .featuredHeroVisibility(view, onMeasured)
            .testTag(SkillFeaturedContentTestTags.heroCard(summary.id))
            .heroButtonSemantics(summary),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
        color = SkillCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row has a fixed height of app(64). The text column takes weight 1, so the
            // icon and the action button keep their own widths and long names are cut with an
            // ellipsis instead of pushing the button out.
            Row(
                modifier = Modifier.height(CozeTokens.Spacing.app(64)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SkillHeroIcon(icons, renderSkillImage, summary)
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        summary.name,
                        color = SkillPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                    // A blank description shows a placeholder line. The font size is 13 divided by
                    // the spacing scale, so with a scale of 1.25 it becomes 10.4sp, while the line
                    // height stays fixed at 20sp.
                    Text(
                        summary.description.ifBlank { "暂无技能介绍" },
                        color = SkillTertiaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.mini13.copy(
                            fontSize = (13f / CozeTokens.Spacing.appScale).sp,
                            lineHeight = 20.sp,
                        ),
                    )
                    // mineScope is always false on this card, and the member-benefit tag appears
                    // only for enterprise accounts.
                    SkillMetaTags(
                        summary,
                        mineScope = false,
                        showMemberBenefit = isEnterpriseAccount,
                    )
                }
                SkillPackageActionButton(summary, onAction)
            }
            Divider(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(12)),
                color = CozeTheme.colorScheme.alphaBlack90,
                thickness = 0.5.dp,
            )
            // The footer row shows overlapping preview chips, an optional vertical separator and
            // the total skill count.
            Row(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(12)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The negative spacing makes the 22dp chips overlap, each one starting 13dp after
                // the previous. Three chips span 22 + 13 + 13 = 48dp, and each chip's 1dp border
                // in the card colour keeps the edges apart.
                Row(
                    modifier = Modifier.testTag("skill-featured-package-preview"),
                    horizontalArrangement = Arrangement.spacedBy((-9).dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the first three package skills are previewed; a shorter list previews
                    // all of its entries, and an empty list previews none.
                    summary.packageSkills.take(3).forEach { childSkill ->
                        Surface(
                            modifier = Modifier
                                .size(22.dp)
                                .testTag(
                                    SkillFeaturedContentTestTags.packagePreviewChip(
                                        childSkill.id,
                                    ),
                                )
                                .semantics {
                                    contentDescription = "技能包预览：${childSkill.name}"
                                },
                            shape = RoundedCornerShape(6.dp),
                            color = CozeTokens.Palette.Fill.grey2,
                            border = BorderStroke(1.dp, SkillCardBackground),
                        ) {
                            // The trailing lambda is the fallback content handed to
                            // renderSkillImage; here it is a 12dp fallback icon filling the chip.
                            renderSkillImage(childSkill.iconUrl, Modifier.fillMaxSize()) {
                                SkillIconFallback(icons, 12.dp)
                            }
                        }
                    }
                }
                // The separator is drawn only when at least one chip is shown, so an empty package
                // shows the count text alone.
                if (summary.packageSkills.isNotEmpty()) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = CozeTokens.Spacing.app(8))
                            .height(CozeTokens.Spacing.app(8))
                            .width(0.5.dp),
                        color = CozeTheme.colorScheme.alphaBlack90,
                    )
                }
                // The count uses the full list size, not the number of previews: a package with 5
                // skills shows 3 chips and the number 5.
                Text(
                    text = "包含 ${summary.packageSkills.size} 个技能",
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.xs12.copy(
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Screen entry point. onCategoryLoad and onCategoryRetry default to onCategorySelected, and
 * onSkillAction defaults to onSkillClick, so a caller passing only onSkillClick still gets working
 * buttons. containerTopPx and containerHeightPx are only passed on to the section blocks.
 */
@Composable
fun SkillFeaturedContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    pageData: SkillPageData,
    scrollState: ScrollState = rememberScrollState(),
    isEnterpriseAccount: Boolean = false,
    categoryLoadStates: Map<String, SkillCategoryLoadState> = emptyMap(),
    containerTopPx: Float = 0f,
    containerHeightPx: Float = 0f,
    onCategorySelected: (String) -> Unit = {},
    onCategoryLoad: (String) -> Unit = onCategorySelected,
    onCategoryRetry: (String) -> Unit = onCategorySelected,
    onSkillClick: (SkillSummary) -> Unit,
    onSkillAction: (SkillSummary) -> Unit = onSkillClick,
    onSkillShown: (SkillSummary) -> Unit = {},
) {
    // "__all__" is the pseudo-category that shows the featured overview.
    var selectedCategoryId by remember { mutableStateOf("__all__") }
    // Click handlers are not suspend functions, so scroll animations are launched in this
    // composition-bound scope.
    val selectorScope = rememberCoroutineScope()
    // The overview pseudo-category is rebuilt on each composition and placed first, so the rail
    // always starts with the overview chip.
    val allCategory = SkillIndustryCategory(id = "__all__", name = "全部")
    val allCategories = listOf(allCategory) + pageData.industryCategories
    // If the selected id is no longer among the categories, selectedCategory is null and the name
    // falls back to an empty string.
    val selectedCategory = allCategories.firstOrNull { category -> category.id == selectedCategoryId }
    val selectedCategoryName = selectedCategory?.name.orEmpty()
    val selectedSection = pageData.categorySections.firstOrNull { it.category.id == selectedCategoryId }
    // An explicit entry in categoryLoadStates always wins. Without one, an existing section counts
    // as Loaded and a missing one as NotRequested; for example, a category with a section but no
    // map entry is treated as Loaded.
    val selectedState = categoryLoadStates[selectedCategoryId]
        ?: if (selectedSection != null) SkillCategoryLoadState.Loaded else SkillCategoryLoadState.NotRequested

    // The root description falls back to the overview label when the name is blank. Its count
    // includes the overview chip, so 4 industry categories give 5.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-featured-root")
            .semantics { contentDescription = "技能分类：${selectedCategoryName.ifBlank { "全部" }}，共 ${allCategories.size} 个" },
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .testTag("skill-featured-category-rail"),
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Chips are keyed by category id, so they keep their identity when the list changes.
            items(allCategories, key = { it.id }) { category ->
                val selected = category.id == selectedCategoryId
                // A tap selects the chip and calls onCategoryLoad on every tap, including repeated
                // taps. The captured selected flag holds the state from before the tap, so only
                // tapping the chip that was already selected scrolls the outer scroll state back
                // to 0.
                SkillCategoryChip(
                    categoryName = category.name,
                    text = category.name,
                    selected = selected,
                    onClick = {
                        selectedCategoryId = category.id
                        onCategoryLoad(category.id)
                        if (selected) {
                            selectorScope.launch { scrollState.animateScrollTo(0) }
                        }
                    },
                )
            }
        }

        // The overview branch: a featured carousel followed by either the editor-picks section or
        // one section per industry category.
        if (selectedCategoryId == "__all__") {
            // The carousel appears only when the featured list has entries; SkillSwipeContainer
            // would also emit nothing for an empty list.
            if (pageData.featured.isNotEmpty()) {
                val featuredSkills = pageData.featured
                SkillSwipeContainer(
                    entries = featuredSkills,
                    key = { featuredContentKey(it) },
                    modifier = Modifier
                        .padding(top = SkillStoreHeroTopSpacing)
                        .testTag("skill-featured-carousel"),
                ) { skill ->
                    SkillFeaturedHeroCard(
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        skill = skill,
                        modifier = Modifier.fillMaxWidth(),
                        isEnterpriseAccount = isEnterpriseAccount,
                        onClick = { onSkillClick(skill) },
                        onAction = { onSkillAction(skill) },
                        onShown = { onSkillShown(skill) },
                    )
                }
            }
            // When there are no industry categories, a single section under a fixed id is built
            // from the featured list minus its first entry. Its load state is fixed at Loaded, and
            // it gets null and two empty lambdas instead of category callbacks.
            if (pageData.industryCategories.isEmpty()) {
                SkillCategorySectionBlock(
                    icons,
                    renderSkillImage,
                    "__editor__",
                    "编辑精选",
                    pageData.featured.drop(1),
                    SkillCategoryLoadState.Loaded,
                    scrollState,
                    containerTopPx,
                    containerHeightPx,
                    isEnterpriseAccount,
                    null,
                    {},
                    {},
                    onSkillClick,
                    onSkillAction,
                    onSkillShown,
                )
            } else {
                // Each category's load state is worked out the same way as selectedState: an
                // explicit map entry first, otherwise Loaded if a section exists and NotRequested
                // if not.
                pageData.industryCategories.forEach { category ->
                    val section = pageData.categorySections.firstOrNull { it.category.id == category.id }
                    val loadState = categoryLoadStates[category.id] ?: if (section != null) {
                        SkillCategoryLoadState.Loaded
                    } else {
                        SkillCategoryLoadState.NotRequested
                    }
                    // A category that is not loaded is always shown. A loaded category is shown
                    // only when it has skills, so loaded but empty categories drop out of the
                    // overview.
                    if (loadState != SkillCategoryLoadState.Loaded) {
                        SkillCategorySectionBlock(
                            icons,
                            renderSkillImage,
                            category.id,
                            category.name,
                            section?.skills.orEmpty(),
                            loadState,
                            scrollState,
                            containerTopPx,
                            containerHeightPx,
                            isEnterpriseAccount,
                            {
                                // Entering a section selects that category, requests its load and
                                // scrolls the outer content back to the top, so the category view
                                // opens at its start.
                                selectedCategoryId = category.id
                                onCategoryLoad(category.id)
                                selectorScope.launch { scrollState.animateScrollTo(0) }
                            },
                            { onCategorySelected(category.id) },
                            { onCategoryRetry(category.id) },
                            onSkillClick,
                            onSkillAction,
                            onSkillShown,
                        )
                    } else if (!section?.skills.isNullOrEmpty()) {
                        // This call gets exactly the same arguments as the branch above; only the
                        // condition for reaching it differs.
                        SkillCategorySectionBlock(
                            icons,
                            renderSkillImage,
                            category.id,
                            category.name,
                            section?.skills.orEmpty(),
                            loadState,
                            scrollState,
                            containerTopPx,
                            containerHeightPx,
                            isEnterpriseAccount,
                            {
                                selectedCategoryId = category.id
                                onCategoryLoad(category.id)
                                selectorScope.launch { scrollState.animateScrollTo(0) }
                            },
                            { onCategorySelected(category.id) },
                            { onCategoryRetry(category.id) },
                            onSkillClick,
                            onSkillAction,
                            onSkillShown,
                        )
                    }
                }
            }
        } else {
            // With no section for the selected category, the skill list is empty.
            val skills = selectedSection?.skills.orEmpty()
            when (selectedState) {
                // NotRequested and Loading both show the skeleton. Nothing here requests the load,
                // because every way of selecting a category in this screen already calls
                // onCategoryLoad.
                SkillCategoryLoadState.NotRequested, SkillCategoryLoadState.Loading -> {
                    SkillCategoryRowsSkeleton(selectedCategoryId)
                }
                is SkillCategoryLoadState.Error -> {
                    // The category id is passed as the name, which feeds the error card's test
                    // tag. A tap retries through onCategoryLoad, not onCategoryRetry.
                    SkillCategoryLocalError(
                        selectedCategoryId,
                        selectedState.message,
                        { onCategoryLoad(selectedCategoryId) },
                    )
                }
                SkillCategoryLoadState.Loaded -> {
                    // Loaded but empty shows an empty state whose title includes the category
                    // name.
                    if (skills.isEmpty()) {
                        SkillEmptyState(
                            icon = icons.wandSparkles,
                            title = "暂无${selectedCategoryName}技能",
                            description = "技能会展示在这里",
                        )
                    } else {
                        // Skills are split by isSkillPackage with their order kept: packages go
                        // into a hero carousel and the rest into a rounded list below it.
                        val packageSkills = skills.filter { it.isSkillPackage }
                        val normalSkills = skills.filterNot { it.isSkillPackage }
                        if (packageSkills.isNotEmpty()) {
                            SkillSwipeContainer(
                                entries = packageSkills,
                                key = { featuredContentKey(it) },
                                modifier = Modifier
                                    .padding(top = SkillStoreSelectedContentTopSpacing)
                                    .testTag("skill-featured-category-package-carousel"),
                            ) { skill ->
                                SkillFeaturedHeroCard(
                                    icons = icons,
                                    renderSkillImage = renderSkillImage,
                                    skill = skill,
                                    modifier = Modifier.fillMaxWidth(),
                                    isEnterpriseAccount = isEnterpriseAccount,
                                    onClick = { onSkillClick(skill) },
                                    onAction = { onSkillAction(skill) },
                                    onShown = { onSkillShown(skill) },
                                )
                            }
                        }
                        Surface(
                            modifier = Modifier
                                .padding(top = SkillStoreSelectedContentTopSpacing)
                                .padding(horizontal = CozeTokens.Spacing.s4)
                                .fillMaxWidth()
                                .testTag("skill-featured-category-normal-list"),
                            shape = RoundedCornerShape(12.dp),
                            color = SkillCardBackground,
                        ) {
                            Column {
                                // The index test is false only for the last row; with three rows
                                // it gives true, true, false.
                                normalSkills.forEachIndexed { index, skill ->
                                    SkillStoreRow(
                                        icons,
                                        renderSkillImage,
                                        skill,
                                        false,
                                        false,
                                        true,
                                        index != normalSkills.lastIndex,
                                        isEnterpriseAccount,
                                        false,
                                        { onSkillClick(skill) },
                                        { onSkillAction(skill) },
                                        { onSkillShown(skill) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Top gap above the overview carousel; the next constant is the gap above each block of
 * selected-category content.
 */
private val SkillStoreHeroTopSpacing: Dp = 10.dp
private val SkillStoreSelectedContentTopSpacing: Dp = 8.dp

/**
 * Pill-shaped category tab. categoryName feeds only the test tag, while text is both shown and
 * read out.
 */
@Composable
internal fun SkillCategoryChip(
    categoryName: String,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selected chips invert the card colours.
    val backgroundColor =
        if (selected) SkillPrimaryText else SkillCardBackground
    val contentColor =
        if (selected) SkillCardBackground else SkillPrimaryText
    val borderColor =
        if (selected) SkillPrimaryText else CozeTheme.colorScheme.alphaBlack90

    // The 999dp corner radius is larger than any chip height, so both ends are fully round. Tab
    // role and selected state are exposed to accessibility.
    Surface(
        modifier = Modifier
            .cozeClickable(onClick = onClick, role = Role.Tab)
            .testTag(SkillFeaturedContentTestTags.categoryChip(categoryName))
            .semantics {
                this.selected = selected
                contentDescription = text
            },
        shape = RoundedCornerShape(999.dp),
        color = backgroundColor,
        border = BorderStroke(0.5.dp, borderColor),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 6.dp),
            text = text,
            color = contentColor,
            maxLines = 1,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
internal fun SkillCategoryLocalError(
    categoryName: String,
    message: String,
    onClick: () -> Unit,
) {
    // The whole card, at least 112dp tall, is one retry button.
    Surface(
        modifier = Modifier
            .padding(top = SkillStoreSectionHeaderBottomSpacing)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .fillMaxWidth()
            .heightIn(min = 112.dp)
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
            )
            .testTag(SkillFeaturedContentTestTags.categoryError(categoryName))
            .semantics {
                // The state description carries the raw message even when it is blank, while the
                // visible text below falls back to a default.
                stateDescription = message
                contentDescription = "重新加载分类"
            },
        shape = RoundedCornerShape(12.dp),
        color = SkillCardBackground,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = if (message.isBlank()) "加载失败" else message,
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = "点击重试",
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * The carousel item key is productId, or id when productId is blank. LazyRow needs unique keys, so
 * two entries with the same productId in one carousel must not occur.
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
    // An empty list produces no layout at all, not even the padded container.
    if (entries.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val listState = rememberLazyListState()
        // Card width comes from the measured max width. If app(n) gave n dp, a 390dp width would
        // give one card 358dp, and several cards min(358, 334) = 334dp, so the next card peeks in.
        // The lower bound of 1dp keeps widths positive under very narrow constraints.
        val spacing = CozeTokens.Spacing
        // A single card spans the row; several cards are capped at 358dp each.
        val itemWidth = if (entries.size == 1) {
            (maxWidth - spacing.app(32)).coerceAtLeast(1.dp)
        } else {
            minOf(spacing.app(358), (maxWidth - spacing.app(56)).coerceAtLeast(1.dp))
        }
        // Snapping fling makes a swipe settle on an item boundary instead of stopping between
        // cards.
        val snapBehavior = rememberSnapFlingBehavior(listState)
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = spacing.app(16)),
            horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
            flingBehavior = snapBehavior
        ) {
            // Items are keyed through the caller's key function, which keeps scroll position and
            // item state tied to entries when the list changes.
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

/**
 * Returns the same instance when categoryId is not among industryCategories. Otherwise it replaces
 * or adds that category's section, and if several sections share an id, associateBy keeps the
 * last.
 */
fun SkillPageData.withCategorySkills(
    categoryId: String,
    skills: List<SkillSummary>
): SkillPageData {
    val category = industryCategories.firstOrNull { it.id == categoryId } ?: return this
    val updatedSections = categorySections.associateBy { it.category.id }.toMutableMap()
    updatedSections[categoryId] = SkillCategorySection(category, skills)
    // Sections are rebuilt in industryCategories order, and sections of categories no longer
    // listed are dropped. For example, with categories [a, b], existing sections [b, z] and an
    // update for a, the result is [a, b].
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

/**
 * On each layout pass this reads the card's bounds in the window and the window container size. It
 * passes both to isSkillStoreCardAtLeastTwentyPercentVisible and calls onVisible whenever that
 * returns true.
 */
private fun Modifier.featuredHeroVisibility(
    view: View,
    onVisible: () -> Unit
): Modifier = onGloballyPositioned { coordinates ->
    val bounds = coordinates.boundsInWindow()
    val viewportSize = view.windowContainerSize()
    if (isSkillStoreCardAtLeastTwentyPercentVisible(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            viewportSize.width.toFloat(),
            viewportSize.height.toFloat()
        )
    ) {
        onVisible()
    }
}

/**
 * Gives the hero card a button role and a description prefixed with the editor-recommendation
 * label and the skill name.
 */
private fun Modifier.heroButtonSemantics(summary: SkillSummary): Modifier =
    semantics {
        role = Role.Button
        contentDescription = "编辑推荐：${summary.name}"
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
    if (onEntry != null) {
        role = Role.Button
    }
    contentDescription = when (loadState) {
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
