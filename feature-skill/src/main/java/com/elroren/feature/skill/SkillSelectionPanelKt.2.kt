package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Lays out the skill list together with its loading, error and empty states and reports
 * the scroll position of the list to the paging logic.
 */
@Composable
private fun SkillSelectionListContent(
    icons: SkillIcons,
    itemContainer: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    isLoading: Boolean,
    errorMessage: String?,
    emptyTitle: String,
    emptyMessage: String,
    paging: SkillSearchPagingState,
    canLoadMore: Boolean = false,
    isMultiSelect: Boolean = false,
    onLoadMore: () -> Unit,
    onSkillClick: (SkillSummary) -> Unit,
    onSkillSelect: (SkillSummary) -> Unit,
    onSkillAction: (SkillSummary) -> Unit = {},
) {
    // Both LazyColumn branches share this state, so the scroll position survives a change of
    // canLoadMore.
    val listState = rememberLazyListState()
    // Restarting on nextCursor re-checks the position after a page arrives. If the new rows still
    // fit on screen, the last item stays visible without any scroll, and that would otherwise
    // never trigger the next load.
    LaunchedEffect(listState, paging.canAutoLoadMore, paging.nextCursor) {
        // Emits the last visible index, the item count and the auto-load flag whenever they change.
        snapshotFlow {
            SkillSearchLoadMoreSignal(
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
                listState.layoutInfo.totalItemsCount,
                paging.canAutoLoadMore
            )
        }.collect { (lastVisibleIndex, totalItemsCount, canAutoLoadMore) ->
            if (canAutoLoadMore && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 1) {
                // With no list attached (loading, error or empty), nothing is visible and the
                // index is -1. The totalItemsCount > 0 check matters because -1 >= 0 - 1 would
                // otherwise request a page for an empty list.
                onLoadMore()
            }
        }
    }

    // Loading takes precedence over error, and error over empty, so existing items are hidden
    // while a load is in progress.
    if (isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding()
        ) {
            SkillSearchSkeleton(Modifier.fillMaxSize())
        }
    } else if (errorMessage != null) {
        SkillSelectionState(icons.circleAlert, "\u52a0\u8f7d\u5931\u8d25", errorMessage)
    } else if (paging.items.isEmpty()) {
        SkillSelectionState(icons.wandSparkles, emptyTitle, emptyMessage)
    } else if (canLoadMore) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding(),
            state = listState,
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s2,
                end = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s4
            )
        ) {
            items(paging.items) { skill ->
                itemContainer(skill.id, Modifier) {
                    SkillSelectionItem(
                        skill = skill,
                        icons = icons,
                        isMultiSelect = isMultiSelect,
                        onClick = { onSkillClick(skill) },
                        onSelect = { onSkillSelect(skill) },
                        onAction = { onSkillAction(skill) },
                    )
                }
            }
        }
    } else {
        // Unlike the branch above, this list has no content padding and does not pass
        // isMultiSelect.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding(),
            state = listState
        ) {
            items(paging.items) { skill ->
                itemContainer(skill.id, Modifier) {
                    SkillSelectionItem(
                        skill = skill,
                        icons = icons,
                        onClick = { onSkillClick(skill) },
                        onSelect = { onSkillSelect(skill) },
                        onAction = { onSkillAction(skill) },
                    )
                }
            }
        }
    }
}
