package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Renders the category rail plus either the "__all__" overview or one selected category.
 * onCategoryLoad and onCategoryRetry default to onCategorySelected. onCategoryLoad runs on every
 * chip tap, including "__all__" and repeat taps, so it must tolerate repeats.
 */
@Composable
fun SkillFeaturedContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    pageData: SkillPageData,
    scrollState: ScrollState = rememberScrollState(),
    isEnterpriseAccount: Boolean = false,
    categoryLoadStates: Map<String, SkillCategoryLoadState> = emptyMap(),
    cardWidth: Dp = 0.dp,
    cardHeight: Dp = 0.dp,
    onCategorySelected: (String) -> Unit = {},
    onCategoryLoad: (String) -> Unit = onCategorySelected,
    onCategoryRetry: (String) -> Unit = onCategorySelected,
    onSkillClick: (SkillSummary) -> Unit,
    onSkillAction: (SkillSummary) -> Unit = onSkillClick,
    onSkillShown: (SkillSummary) -> Unit = {},
) {
    // "__all__" is the pseudo-category that shows the featured overview.
    var selectedCategoryId by remember { mutableStateOf("__all__") }
    // Scroll animations launched here are tied to this composition and are cancelled when it
    // leaves.
    val selectorScope = rememberCoroutineScope()
    val allCategory = SkillIndustryCategory(id = "__all__", name = "全部")
    val allCategories = listOf(allCategory) + pageData.industryCategories
    // The selected id is kept across pageData changes. If it no longer matches any category, the
    // name falls back to empty and the category view relies on load state alone.
    val selectedCategory = allCategories.firstOrNull { category -> category.id == selectedCategoryId }
    val selectedCategoryName = selectedCategory?.name.orEmpty()
    val selectedSection = pageData.categorySections.firstOrNull { it.category.id == selectedCategoryId }
    // An explicit entry in categoryLoadStates always wins. Without one, having a section counts as
    // Loaded and lacking one counts as NotRequested.
    val selectedState = categoryLoadStates[selectedCategoryId]
        ?: if (selectedSection != null) SkillCategoryLoadState.Loaded else SkillCategoryLoadState.NotRequested

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-featured-root")
            .semantics { skillRegionSemantics(name = selectedCategoryName, count = allCategories.size) },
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
            // Keys are category ids, so every industry category id must be unique and none may be
            // "__all__". A repeated key makes LazyRow throw.
            items(allCategories, key = { it.id }) { category ->
                val selected = category.id == selectedCategoryId
                CozeChip(
                    text = category.name,
                    selected = selected,
                    modifier = Modifier.testTag("skill-featured-rail-${category.id}"),
                    onClick = {
                        selectedCategoryId = category.id
                        onCategoryLoad(category.id)
                        if (selected) {
                            // Only a tap on the chip that was already selected scrolls back to the
                            // top. `selected` was captured at composition, before this tap changed
                            // the selection.
                            selectorScope.launch { scrollState.animateScrollTo(0) }
                        }
                    },
                )
            }
        }

        if (selectedCategoryId == "__all__") {
            if (pageData.featured.isNotEmpty()) {
                val featuredSkills = pageData.featured
                SkillSwipeContainer(
                    skills = featuredSkills,
                    key = { it.id },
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
            // Without industry categories, the overview falls back to an editor list of the
            // featured skills minus the first one. For example, 5 featured skills give 4 rows, and
            // 0 or 1 give an empty list. Selection and retry are inert here.
            if (pageData.industryCategories.isEmpty()) {
                SkillCategorySectionBlock(
                    icons,
                    renderSkillImage,
                    "__editor__",
                    "编辑精选",
                    pageData.featured.drop(1),
                    SkillCategoryLoadState.Loaded,
                    scrollState,
                    cardWidth,
                    cardHeight,
                    isEnterpriseAccount,
                    null,
                    {},
                    {},
                    onSkillClick,
                    onSkillAction,
                    onSkillShown,
                )
            } else {
                pageData.industryCategories.forEach { category ->
                    val section = pageData.categorySections.firstOrNull { it.category.id == category.id }
                    // This uses the same fallback rule as the selected category above.
                    val loadState = categoryLoadStates[category.id] ?: if (section != null) {
                        SkillCategoryLoadState.Loaded
                    } else {
                        SkillCategoryLoadState.NotRequested
                    }
                    // Sections that are NotRequested, Loading or Error always render so they can
                    // show their state. A Loaded section renders only when it has skills, so
                    // loaded-but-empty categories vanish from the overview.
                    if (loadState != SkillCategoryLoadState.Loaded) {
                        SkillCategorySectionBlock(
                            icons,
                            renderSkillImage,
                            category.id,
                            category.name,
                            section?.skills.orEmpty(),
                            loadState,
                            scrollState,
                            cardWidth,
                            cardHeight,
                            isEnterpriseAccount,
                            {
                                // Tapping a section's header switches to that category and always
                                // scrolls to the top, unlike the chip.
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
                        SkillCategorySectionBlock(
                            icons,
                            renderSkillImage,
                            category.id,
                            category.name,
                            section?.skills.orEmpty(),
                            loadState,
                            scrollState,
                            cardWidth,
                            cardHeight,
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
            val skills = selectedSection?.skills.orEmpty()
            when (selectedState) {
                // NotRequested shows the same skeleton as Loading. Nothing here starts a load;
                // loads are requested by chip or header taps.
                SkillCategoryLoadState.NotRequested, SkillCategoryLoadState.Loading -> {
                    SkillCategoryRowsSkeleton(selectedCategoryId)
                }
                is SkillCategoryLoadState.Error -> {
                    // Retry here goes through onCategoryLoad, not onCategoryRetry.
                    SkillCategoryLocalError(
                        selectedCategoryId,
                        selectedState.message,
                        { onCategoryLoad(selectedCategoryId) },
                    )
                }
                SkillCategoryLoadState.Loaded -> {
                    if (skills.isEmpty()) {
                        SkillEmptyState(
                            icon = icons.wandSparkles,
                            title = "暂无${selectedCategoryName}技能",
                            description = "技能会展示在这里",
                        )
                    } else {
                        // Skill packages go to the carousel and the others to the list. Each keeps
                        // its original order.
                        val packageSkills = skills.filter { it.isSkillPackage }
                        val normalSkills = skills.filterNot { it.isSkillPackage }
                        if (packageSkills.isNotEmpty()) {
                            SkillSwipeContainer(
                                skills = packageSkills,
                                key = { it.id },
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
                            color = skillCardBackground,
                        ) {
                            Column {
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

private val SkillStoreHeroTopSpacing: Dp = 10.dp
private val SkillStoreSelectedContentTopSpacing: Dp = 8.dp
