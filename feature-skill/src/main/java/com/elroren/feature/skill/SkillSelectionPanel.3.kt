package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Lays out the mine-skill content: the filter bar, the skill list with its states,
// and the filter overlay.
@Composable
private fun SkillSelectionMineContent(
    icons: SkillIcons,
    contentSlot: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    conversations: List<Conversation>,
    sourceOptions: List<SkillSourceOption>,
    query: String,
    source: SkillSource?,
    menu: MineSkillFilterMenu?,
    isFilterPending: Boolean,
    isFilterEnabled: Boolean,
    isLoading: Boolean,
    errorMessage: String?,
    paging: MySkillPagingState,
    agentId: String,
    installedSkillIds: Set<String>,
    onMenuChange: (MineSkillFilterMenu?) -> Unit,
    onConversationSelected: (Conversation) -> Unit,
    onSourceSelected: (SkillSource?) -> Unit,
    onDismissFilter: () -> Unit,
    onLoadMore: () -> Unit,
    onPrimaryAction: (SkillSummary) -> Unit,
    onItemClick: (SkillSummary) -> Unit,
    onSummaryDetails: (SkillSummary) -> Unit = {}
) {
    // Measured sizes are kept as state so the overlay recomposes with real values once layout has
    // run. Both stay 0f until the first positioning callback fires.
    var contentHeightPx by remember { mutableStateOf(0f) }
    var filterAnchorBottomPx by remember { mutableStateOf(0f) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .onGloballyPositioned { contentHeightPx = it.size.height.toFloat() },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MineSkillFilters(
                conversations = conversations,
                sourceOptions = sourceOptions,
                query = query,
                source = source,
                menu = menu,
                onMenuChange = onMenuChange,
                onFilterAnchorBottomChange = { filterAnchorBottomPx = it },
                modifier = Modifier.padding(
                    start = CozeTokens.Spacing.s4,
                    top = CozeTokens.Spacing.s2,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s3
                )
            )
            // The list area takes all height left below the filters, so the skeleton and states
            // fill only that space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The branch order sets precedence. Loading wins over an error, and an error hides
                // any items already loaded. The empty state shows only when neither applies.
                when {
                    isLoading -> SkillSearchSkeleton(Modifier.fillMaxSize())
                    errorMessage != null -> SkillSelectionState(
                        icon = icons.circleAlert,
                        title = "加载失败",
                        description = errorMessage
                    )
                    paging.items.isEmpty() -> SkillSelectionState(
                        icon = icons.wandSparkles,
                        title = "暂无技能",
                        description = "我的技能会展示在这里"
                    )
                    else -> Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .navigationBarsPadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = CozeTokens.Spacing.s4),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        horizontalAlignment = Alignment.Start
                    ) {
                        paging.items.forEach { skill ->
                            val installed = isInstalledForAgent(skill, agentId, installedSkillIds)
                            // The label from the matching source option is preferred. If no option
                            // matches, the skill's own source label is used, and the result may
                            // still be null.
                            val option = sourceOptions.firstOrNull { it.source == skill.source }
                            val sourceLabel = option?.label ?: skill.source?.label
                            // An expired skill always offers renewal, even if it is installed for
                            // this agent.
                            val action = when {
                                skill.expired -> SkillPrimaryAction(SkillPrimaryActionKind.Renew, "续费")
                                installed -> SkillPrimaryAction(SkillPrimaryActionKind.Use, "使用")
                                else -> SkillPrimaryAction(SkillPrimaryActionKind.Add, "添加")
                            }
                            // Each callback is remembered per skill and keyed on the outer
                            // callback, so the card gets a stable lambda that never calls a
                            // replaced callback.
                            val onClickPrimary = remember(skill, onPrimaryAction) { { onPrimaryAction(skill) } }
                            val onClickItem = remember(skill, onItemClick) { { onItemClick(skill) } }
                            // This no-op has no keys, so every card keeps the same instance across
                            // recompositions.
                            val onClickSecondary = remember { {} }
                            val onClickDetails = remember(skill, onSummaryDetails) { { onSummaryDetails(skill) } }
                            MyAccountSkillCard(
                                icons = icons,
                                contentSlot = contentSlot,
                                skill = skill,
                                sourceLabel = sourceLabel,
                                action = action,
                                onClickPrimary = onClickPrimary,
                                onClickItem = onClickItem,
                                onClickSecondary = onClickSecondary,
                                showAction = true,
                                compact = false,
                                onClickDetails = onClickDetails
                            )
                        }
                        // The button stays visible while a page loads but is disabled, so repeated
                        // taps cannot start another load.
                        if (paging.hasMore) {
                            CozeButton(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                variant = ButtonVariant.Ghost,
                                size = ButtonSize.Small,
                                enabled = !paging.loadingMore,
                                onClick = onLoadMore
                            ) {
                                Text(if (paging.loadingMore) "加载中" else "加载更多")
                            }
                        }
                    }
                }
            }
        }
        // The overlay is declared after the Column in the same Box, so it draws on top of the
        // filters and list.
        if (menu != null) {
            // Offset of the filter anchor's bottom from the content's bottom edge. It is negative
            // when the anchor sits above that edge: a 1600 px tall content area with the anchor
            // bottom at 200 px gives -1400. Before the first layout pass both values are 0, so the
            // offset is 0.
            val menuAnchorTopPx = filterAnchorBottomPx - contentHeightPx
            MineSkillFilterOverlay(
                icons = icons,
                contentSlot = contentSlot,
                conversations = conversations,
                sourceOptions = sourceOptions,
                query = query,
                source = source,
                menu = menu,
                menuAnchorTopPx = menuAnchorTopPx,
                isFilterPending = isFilterPending,
                isFilterEnabled = isFilterEnabled,
                onDismiss = remember(onMenuChange) { { onMenuChange(null) } },
                onConversationSelected = onConversationSelected,
                onSourceSelected = onSourceSelected,
                onDismissFilter = onDismissFilter
            )
        }
    }
}
