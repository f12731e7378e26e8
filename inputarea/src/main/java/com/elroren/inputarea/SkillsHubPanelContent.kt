/*
 * Renders the body of a skills hub panel as a composable lambda: a header with search, a
 * selected-skills bar, category tabs and official filters, then a lazy list of skills with
 * loading, empty and paging rows, then a create button in the footer. All UI state comes in as
 * Compose state holders, so callback writes recompose the caller. The class reads plugin state and
 * passes user actions back to the plugin, launching suspend calls on the given scope. When
 * showSelected is true, the header and footer are hidden and only the list remains.
 */
package com.elroren.inputarea

import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the composable function type so an instance can be passed wherever content lambdas
 * are expected. visible is a plain list and is not observed, so a changed list reaches the screen
 * only through a new instance.
 */
internal class SkillsHubPanelContent(
    private val plugin: ChatSkillsHubPlugin,
    private val scope: CoroutineScope,
    private val visible: List<SkillsHubSkill>,
    private val state: State<SkillsHubPluginState>,
    private val selectedIds: MutableState<Set<String>>,
    private val model: InputAreaModel,
    private val showSelected: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val selectedSnapshot: MutableState<List<SkillsHubSkill>>,
    private val activeCategory: MutableState<SkillsHubCategory>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = SkillsHubDimensions.contentPadding)
                .padding(top = SkillsHubDimensions.contentPadding),
        ) {
            if (!showSelected.value) {
                SkillsHubSearch(
                    query = query.value,
                    onChange = { value -> query.value = value },
                )
                Spacer(Modifier.height(SkillsHubDimensions.sectionGap))
                // Reads the set once so the metadata merge and the ordering below both see the
                // same selection.
                val currentSelectedIds = selectedIds.value
                // Candidates are the config's skills plus its restored skills after selected-skill
                // metadata is applied, so a selected skill can still be listed when it is missing
                // from the current page.
                val selected = orderedSelectedSkills(
                    selectedIds = currentSelectedIds,
                    skills = state.value.config.withSelectedSkillMetadata(
                        selectedIds = currentSelectedIds,
                    ).let { config -> config.skills + config.restoredSkills },
                )
                if (selected.isNotEmpty()) {
                    // View all copies the current selection into the snapshot before switching
                    // views, so the selected view keeps a fixed list while selections change.
                    SkillsHubSelectedBar(
                        skills = selected,
                        onViewAll = {
                            selectedSnapshot.value = selected.toList()
                            showSelected.value = true
                        },
                    )
                    Spacer(Modifier.height(SkillsHubDimensions.sectionGap))
                }
                SkillsHubTabs(
                    active = activeCategory.value,
                    onChange = { category ->
                        if (category == SkillsHubCategory.Mine) {
                            // Paging is reset before the category changes, on every tap of Mine,
                            // including when Mine is already active.
                            plugin.resetMySkillsPaging()
                        }
                        activeCategory.value = category
                    },
                )
                Spacer(Modifier.height(SkillsHubDimensions.sectionGap))
                // Filters apply only to the Official tab; updateFilters suspends, so it runs on
                // the passed scope rather than in the click callback.
                if (activeCategory.value == SkillsHubCategory.Official) {
                    SkillsHubFilterRow(
                        config = state.value.config,
                        onChange = { filters ->
                            scope.launch {
                                plugin.updateFilters(filters)
                            }
                        },
                    )
                    Spacer(Modifier.height(SkillsHubDimensions.sectionGap))
                }
            }
            // weight(1f) gives the list whatever height is left between the header and the footer.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(SkillsHubDimensions.listGap),
            ) {
                // A full-height skeleton replaces the empty state while Official has nothing to
                // show and is loading.
                if (visible.isEmpty() && activeCategory.value == SkillsHubCategory.Official && state.value.loading) {
                    item(key = "official-loading") {
                        PageLoadingSkeleton(PageLoadingSkeletonLayout.List, Modifier.fillParentMaxHeight(), "技能加载中", "skills-hub-official-loading-skeleton")
                    }
                }
                // An empty Mine tab that has more to fetch and is still on page 0 shows its
                // first-load row instead of the empty state.
                if (
                    visible.isEmpty() &&
                    activeCategory.value == SkillsHubCategory.Mine &&
                    state.value.mySkillsHasMore &&
                    state.value.mySkillsPage == 0
                ) {
                    item(key = "my-skills-initial-loading") {
                        SkillsHubMineLoadingItem(plugin = plugin)
                    }
                }
                // The empty state is skipped while the first page of "Mine" is still pending.
                if (!state.value.loading &&
                    !state.value.loadingMySkills &&
                    visible.isEmpty() &&
                    (activeCategory.value != SkillsHubCategory.Mine || !state.value.mySkillsHasMore || state.value.mySkillsPage != 0)
                ) {
                    // The hint appears only for a non-blank query, e.g. "abc" on a loaded, empty
                    // Official tab.
                    item(key = "empty") {
                        SkillsHubEmpty(modifier = Modifier.fillParentMaxHeight(), showHint = query.value.isNotBlank())
                    }
                }
                // Rows are keyed by skill id, and Compose rejects duplicate keys, so ids in
                // visible must be unique.
                items(
                    count = visible.size,
                    key = { index -> visible[index].id },
                    itemContent = SkillsItemContent(visible, selectedIds, query),
                )
                // The key carries the page number, so page 2 yields "load-more-my-skills-2" and
                // each page gets a fresh row.
                if (shouldShowMySkillsLoadMore(activeCategory.value, state.value.mySkillsHasMore, state.value.mySkillsPage)) {
                    item(key = "load-more-my-skills-${state.value.mySkillsPage}") {
                        // LoadMoreItemContent is built with the scope, plugin and state, then
                        // invoked with the item scope as its receiver.
                        LoadMoreItemContent(scope, plugin, state)(this)
                    }
                }
            }
            // The footer spacer, button and bottom margin are hidden in the selected view.
            if (!showSelected.value) {
                Spacer(Modifier.height(SkillsHubDimensions.sectionGap))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(SkillsHubDimensions.footerHeight)
                        .background(
                            CozeTheme.colorScheme.alphaBlack90,
                            RoundedCornerShape(SkillsHubDimensions.footerCornerRadius),
                        )
                        .clickable {
                            // Each click launches a new createSkill coroutine on the scope, and
                            // nothing here blocks repeated clicks.
                            scope.launch {
                                plugin.createSkill(model)
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.sparkles,
                        contentDescription = null,
                        modifier = Modifier.size(SkillsHubDimensions.footerIconSize),
                        tint = CozeTheme.colorScheme.text1,
                    )
                    Spacer(Modifier.width(SkillsHubDimensions.footerContentGap))
                    Text(
                        text = "AI 开发技能",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                }
                Spacer(Modifier.height(SkillsHubDimensions.footerBottomMargin))
            }
        }
    }
}
