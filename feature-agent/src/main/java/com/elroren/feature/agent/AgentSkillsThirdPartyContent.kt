/*
 * Renders the Compose UI for syncing skills from a third-party agent: a status card, a sync
 * button, page action buttons, a paging footer, an empty-state line, and a modal bottom sheet that
 * lists unsynced skills for selection. The sheet keeps one piece of local state, the set of
 * selected skill IDs, and passes all work back to the caller through its refresh, load-more, sync
 * and dismiss callbacks. While syncingSkillIds is non-empty, the sheet locks selection and its
 * close, refresh and sync controls. The unsynced list pages itself: a snapshotFlow watches the
 * scroll position and requests the next page once the end of the list is visible, and the footer
 * shows loading, an error with retry, or the end of the list.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.AgentSkill
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows the disconnected message instead of the counts whenever disconnected is true; otherwise
 * both counts are printed as given, so totalSkillCount 10 and syncedSkillCount 3 show 10 and 3
 * with no check that 3 ≤ 10.
 */
@Composable
fun ThirdPartyAgentSkillSyncCard(
    totalSkillCount: Int,
    syncedSkillCount: Int,
    disconnected: Boolean
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.ivoryYellow3
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Text(
                text = if (disconnected) {
                    "当前三方 Agent 连接已断开"
                } else {
                    "当前三方 Agent 文件共有 $totalSkillCount 个技能，已选择同步 $syncedSkillCount 个到我的技能。"
                },
                color = AgentSkillsSecondaryText,
                style = CozeTokens.Typography.sm14
            )
        }
    }
}

/**
 * syncing only changes the label; whether the button responds to taps depends solely on enabled,
 * so the caller must pass enabled = false to block taps during a sync.
 */
@Composable
fun ThirdPartyAgentSkillSyncButton(
    syncing: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier.cozeClickable(
            enabled = enabled,
            onClick = onClick
        ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = AgentSkillsCardBackground,
        border = BorderStroke(1.dp, CozeTokens.Palette.Border.border2)
    ) {
        Text(
            text = if (syncing) "同步中" else "同步",
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s2
            ),
            color = AgentSkillsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = FontWeight.Medium
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Branch order sets priority: loadingMore wins over an error, and an error wins over the
 * end-of-list note. For example, loadingMore = true with a non-null loadMoreError shows only the
 * loading text. When hasMore is true with no load or error in progress, nothing is drawn.
 */
@Composable
fun AgentSkillPaginationFooter(
    paging: AgentSkillPagingState,
    onRetry: () -> Unit
) {
    when {
        paging.loadingMore -> {
            Text(
                text = "加载中...",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = CozeTokens.Spacing.s3),
                color = AgentSkillsTertiaryText,
                style = CozeTokens.Typography.xs12,
                textAlign = TextAlign.Center
            )
        }
        paging.loadMoreError != null -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = paging.loadMoreError,
                    color = AgentSkillsTertiaryText,
                    style = CozeTokens.Typography.xs12
                )
                // The retry link calls onRetry, which the sheet wires to the same
                // onLoadMoreUnsynced used for automatic paging.
                Text(
                    text = "重试",
                    modifier = Modifier
                        .padding(start = CozeTokens.Spacing.s2)
                        .cozeClickable(onClick = onRetry),
                    color = AgentSkillsPrimaryText,
                    style = CozeTokens.Typography.xs12.copy(
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
        !paging.hasMore -> {
            Text(
                text = "已展示全部技能",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = CozeTokens.Spacing.s3),
                color = AgentSkillsTertiaryText,
                style = CozeTokens.Typography.xs12,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Centred placeholder used where a section has no items; it fills the width and uses larger
 * vertical padding than the footer texts.
 */
@Composable
fun AgentSkillSectionEmpty(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.s5),
        color = AgentSkillsTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center
    )
}

/**
 * Only one action is available while disconnected: a reconnect button that needs both
 * reconnectAvailable and !loading. Otherwise refresh and add split the row evenly through
 * weight(1f). loading disables every button and switches the labels to their in-progress text.
 */
@Composable
fun ThirdPartyAgentSkillPageActions(
    modifier: Modifier,
    disconnected: Boolean,
    loading: Boolean,
    reconnectAvailable: Boolean,
    onRefresh: () -> Unit,
    onAddSkill: () -> Unit,
    onReconnect: () -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = AgentSkillsPageBackground
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top
        ) {
            if (disconnected) {
                SkillActionButton(
                    text = if (loading) "重新获取中..." else "重新获取",
                    primary = true,
                    modifier = Modifier.weight(1f),
                    enabled = reconnectAvailable && !loading,
                    onClick = onReconnect
                )
            } else {
                SkillActionButton(
                    text = if (loading) "刷新中..." else "刷新检测",
                    primary = false,
                    modifier = Modifier.weight(1f),
                    enabled = !loading,
                    onClick = onRefresh
                )
                SkillActionButton(
                    text = "添加",
                    primary = true,
                    modifier = Modifier.weight(1f),
                    enabled = !loading,
                    onClick = onAddSkill
                )
            }
        }
    }
}

/**
 * primary swaps the colours: the primary text colour becomes the fill and the text turns white.
 * The text has only vertical padding, so the button's width comes from the caller's modifier.
 */
@Composable
fun ThirdPartyAgentSkillSyncAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primary: Boolean = false,
    enabled: Boolean = true
) {
    Surface(
        modifier = modifier.cozeClickable(
            enabled = enabled,
            onClick = onClick
        ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = if (primary) AgentSkillsPrimaryText else AgentSkillsCardBackground
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s3),
            color = if (primary) Color.White else AgentSkillsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = FontWeight.Medium
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Bottom sheet for choosing unsynced skills to sync. syncedSkills is used only for its count, and
 * the caller owns the paging, refresh and sync state; onSync receives the selected IDs.
 */
@Composable
fun ThirdPartyAgentSkillSyncSheet(
    icons: AgentSkillsIcons,
    syncedSkills: List<AgentSkill>,
    unsyncedSkills: List<AgentSkill>,
    unsyncedPaging: AgentSkillPagingState,
    syncingSkillIds: Set<String>,
    refreshing: Boolean,
    refreshError: String?,
    enableSelection: Boolean,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMoreUnsynced: () -> Unit,
    onSync: (List<String>) -> Unit
) {
    // Survives recomposition but not removal from composition, so reopening the sheet starts with
    // nothing selected.
    val selectedIds = remember { mutableStateOf(emptySet<String>()) }
    val unsyncedListState = rememberLazyListState()
    // Rebuilt on every recomposition, but List equality is structural, so the effect below
    // restarts only when the ID contents change. Example: selected {a, b} with a new list [b, c]
    // leaves {b}. This prunes IDs that have been synced and have left the list.
    val unsyncedSkillIds = unsyncedSkills.map { it.id }
    // Drop selections that are no longer in the unsynced list
    LaunchedEffect(unsyncedSkillIds) {
        selectedIds.value = selectedIds.value.intersect(unsyncedSkillIds.toSet())
    }
    // Selection is frozen while any sync is in flight or when the caller turns it off; both the
    // list rows and the sync button read this flag.
    val selectable = enableSelection && syncingSkillIds.isEmpty()

    // Request the next page once the end of the unsynced list becomes visible
    LaunchedEffect(unsyncedListState, unsyncedPaging.canAutoLoadMore) {
        snapshotFlow {
            // A missing visible item maps to -1, which can never reach the last index, so an
            // unlaid-out list does not trigger a load.
            AgentSkillLoadMoreSignal(
                unsyncedListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
                unsyncedListState.layoutInfo.totalItemsCount,
                unsyncedPaging.canAutoLoadMore
            )
        }.collect { signal ->
            if (signal.canLoadMore &&
                signal.totalItemsCount > 0 &&
                signal.lastVisibleIndex >= signal.totalItemsCount - 1
            ) {
                onLoadMoreUnsynced()
            }
        }
    }

    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AgentSkillsPageBackground
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "同步三方 Agent 技能",
                    modifier = Modifier.weight(1f),
                    color = AgentSkillsPrimaryText,
                    style = CozeTokens.Typography.lg18.copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )
                // The close icon is disabled while syncing; onDismissRequest is passed to the
                // sheet unchanged.
                Icon(
                    imageVector = icons.close,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(22.dp)
                        .cozeClickable(
                            enabled = syncingSkillIds.isEmpty(),
                            onClick = onDismiss
                        ),
                    tint = AgentSkillsSecondaryText
                )
            }

            // Disabled during a refresh or any sync, so the list cannot be reloaded under an
            // in-flight sync.
            ThirdPartyAgentSkillSyncAction(
                text = if (refreshing) "刷新中" else "刷新",
                primary = false,
                enabled = !refreshing && syncingSkillIds.isEmpty(),
                onClick = onRefresh
            )

            if (refreshError != null) {
                Text(
                    text = refreshError,
                    color = AgentSkillsTertiaryText,
                    style = CozeTokens.Typography.xs12
                )
            }

            Text(
                text = "未同步（可勾选添加）",
                color = AgentSkillsSecondaryText,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.Medium
                )
            )
            // The fixed 280.dp height gives the list its own viewport, and its layoutInfo drives
            // the paging check above.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(280.dp),
                state = unsyncedListState,
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                if (unsyncedSkills.isEmpty()) {
                    item { AgentSkillSectionEmpty(text = "没有可同步的 Agent 技能") }
                } else {
                    // Items are keyed by skill id, so IDs must be unique: LazyColumn rejects
                    // duplicate keys.
                    items(
                        count = unsyncedSkills.size,
                        key = { index -> unsyncedSkills[index].id }
                    ) { index ->
                        AgentSkillItemContent(unsyncedSkills, selectable, selectedIds, icons)(this, index)
                    }
                }
                // The footer is added even when the list is empty, so it always counts in
                // totalItemsCount.
                item {
                    AgentSkillPaginationFooter(
                        paging = unsyncedPaging,
                        onRetry = onLoadMoreUnsynced
                    )
                }
            }

            Text(
                text = "已同步（${syncedSkills.size}）",
                color = AgentSkillsSecondaryText,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.Medium
                )
            )
            // While any ID is syncing, the label shows the in-progress text; otherwise it shows
            // the selection count, for example 3 when three skills are checked. The click sends a
            // snapshot list. The selection is not cleared here; the pruning effect drops the IDs
            // once they leave unsyncedSkills.
            ThirdPartyAgentSkillSyncAction(
                text = if (syncingSkillIds.isNotEmpty()) {
                    "同步中"
                } else {
                    "同步所选（${selectedIds.value.size}）"
                },
                primary = true,
                enabled = selectedIds.value.isNotEmpty() && selectable,
                onClick = { onSync(selectedIds.value.toList()) }
            )
        }
    }
}
