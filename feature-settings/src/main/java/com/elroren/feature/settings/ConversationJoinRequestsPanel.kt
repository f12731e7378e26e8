/*
 * Shows a bottom panel that lists pending join applications, each with reject and approve buttons,
 * along with a skeleton for the first load, an empty state, an error block with retry, and
 * scroll-driven paging. The caller owns all the state and passes it in as parameters; user actions
 * go back out through callbacks. A coroutine watches whether the list can scroll further, and when
 * it reaches the end it asks shouldLoadMoreConversationJoinRequests whether to call onLoadMore.
 * While handlingApplyId is non-null, one application is being processed: every row's buttons, the
 * retry button and paging are all held off until the caller clears it.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.ProjectJoinApply
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.components.skeleton.SkeletonAvatar
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.tips.Tips
import com.elroren.ui.components.tips.TipsVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * approving only matters together with handlingApplyId: it decides which of that row's two buttons
 * shows the spinner. onActionShown and onActionClick default to no-ops, so callers only need them
 * for reporting.
 */
@Composable
@Suppress("LongParameterList")
fun ConversationJoinRequestsPanel(
    visible: Boolean,
    applies: List<ProjectJoinApply>,
    loading: Boolean,
    hasMore: Boolean,
    loadError: Boolean,
    handlingApplyId: String?,
    approving: Boolean?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onHandle: (ProjectJoinApply, Boolean) -> Unit,
    onActionShown: (ProjectJoinApply, Boolean) -> Unit = { _, _ -> },
    onActionClick: (ProjectJoinApply, Boolean) -> Unit = { _, _ -> },
    memberFullTip: String? = null,
) {
    // 面板重新打开时从顶部开始
    val scrollState = remember(visible) { ScrollState(0) }
    // The effect below can stay running across recompositions, so it reads the callback through
    // this holder. That way it always calls the newest lambda without restarting each time the
    // caller passes a new instance.
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val bottomSafeArea = rememberCozeBottomEdgeInsets().safeAreaBottom
    val headerHeight = CozeTokens.Spacing.app(56)
    val density = LocalDensity.current
    // The status bar inset is read in pixels and converted to dp with the current density, so it
    // can be subtracted from dp sizes below.
    val topSafeArea = with(density) { WindowInsets.statusBars.getTop(density).toDp() }

    // The gating values are captured when the effect launches, so each one has to be a key or the
    // collector would test stale values. Restarting also matters for another reason:
    // distinctUntilChanged drops repeats, so an atBottom that is already true would never fire
    // again. For example, if a page arrives and still does not fill the panel, applies.size
    // changes, the new collector emits true at once, and the next page is requested.
    LaunchedEffect(
        visible,
        scrollState,
        applies.size,
        loading,
        hasMore,
        loadError,
        handlingApplyId,
    ) {
        // No collector runs while the panel is hidden, so paging never starts off-screen.
        if (!visible) return@LaunchedEffect
        // canScrollForward is false both at the true end and when the content is too short to
        // scroll at all, so a short list counts as being at the bottom.
        snapshotFlow { !scrollState.canScrollForward }
            .distinctUntilChanged()
            .collect { atBottom ->
                if (
                    shouldLoadMoreConversationJoinRequests(
                        hasMore = hasMore,
                        loading = loading,
                        loadError = loadError,
                        atBottom = atBottom,
                        handlingApplyId = handlingApplyId,
                    )
                ) {
                    currentOnLoadMore()
                }
            }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // 内容区最大高度：扣除状态栏、标题栏与底部安全区；最小高度约为屏幕一半
        val maximumContentHeight =
            (maxHeight - topSafeArea - headerHeight - bottomSafeArea).coerceAtLeast(0.dp)
        // Here is a worked example with maxHeight 800dp, a 24dp status bar, a 56dp header and a
        // 34dp bottom inset. The maximum is 800−24−56−34 = 686dp and the minimum is 400−56−34 =
        // 310dp. coerceIn keeps the minimum from exceeding the maximum on short screens.
        val minimumContentHeight =
            (maxHeight / 2f - headerHeight - bottomSafeArea).coerceIn(0.dp, maximumContentHeight)

        // contentScrollable is false because the Column below scrolls with scrollState. That is
        // the same state the load-more effect watches, so the panel must not add its own scroll
        // container.
        CozeBasicPanel(
            visible = visible,
            onDismiss = onDismiss,
            title = "申请名单",
            showClose = true,
            closeContentDescription = "关闭申请名单",
            showCloseBackground = true,
            dismissible = { true },
            panelHeight = BasicPanelHeight.MaxFraction(1f),
            contentScrollable = false,
            contentPadding = PaddingValues(0.dp),
            listenKeyboard = false,
            safeAreaBottom = bottomSafeArea,
            headerHeight = headerHeight,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minimumContentHeight, max = maximumContentHeight)
                    .verticalScroll(scrollState)
                    .padding(horizontal = CozeTokens.Spacing.app(12)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            ) {
                // A null or blank tip draws nothing, and it takes no spacing slot in the Column.
                memberFullTip
                    ?.takeIf { it.isNotBlank() }
                    ?.let {
                        Tips(
                            message = it,
                            variant = TipsVariant.Alert,
                        )
                    }

                when {
                    // The skeleton appears only while the first page is loading. Once rows exist,
                    // a small spinner below the list is used instead, so rows already shown stay
                    // visible.
                    applies.isEmpty() && loading -> ConversationJoinRequestsLoading()
                    // When the list is empty and loading failed, this branch is false and the else
                    // branch iterates nothing. Only the error block below is drawn.
                    showEmptyConversationJoinRequests(
                        itemCount = applies.size,
                        loading = loading,
                        loadError = loadError,
                        hasMore = hasMore,
                    ) -> {
                        CozeEmpty(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = CozeTokens.Spacing.app(48)),
                            media = {
                                Icon(
                                    imageVector = Icons.Filled.Info,
                                    contentDescription = null,
                                )
                            },
                            variant = EmptyMediaVariant.Icon,
                            title = "暂无待处理的申请",
                            description = "新的加入申请将显示在这里",
                        )
                    }
                    else -> applies.forEach { apply ->
                        key(apply.id) {
                            // Wrapping each row in key(apply.id) ties its composition, and so its
                            // LaunchedEffect, to the application id. Inserting or removing rows
                            // above it does not re-report onActionShown for rows that were already
                            // shown.
                            ConversationJoinRequestRow(
                                apply = apply,
                                handlingApplyId = handlingApplyId,
                                approving = approving,
                                onHandle = onHandle,
                                onActionShown = onActionShown,
                                onActionClick = onActionClick,
                            )
                        }
                    }
                }

                when {
                    // The error block waits until loading ends, so a retry already in progress
                    // shows the spinner branch instead. Retry is disabled while an application is
                    // being handled.
                    loadError && !loading -> CozeEmpty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = CozeTokens.Spacing.app(24)),
                        title = "申请名单加载失败",
                        description = "请稍后重试",
                    ) {
                        CozeButton(
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Small,
                            enabled = handlingApplyId == null,
                            onClick = onRetry,
                        ) {
                            CozeButtonText("重试")
                        }
                    }
                    // This spinner appears only for later pages. It sits below the rows, which is
                    // also where the user scrolled to trigger it.
                    loading && applies.isNotEmpty() -> Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = CozeTokens.Spacing.app(12)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                            color = CozeTheme.colorScheme.text3,
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Every condition must hold, and any one of them blocks paging. For example, hasMore=true,
 * loading=false, loadError=false, atBottom=true but handlingApplyId="a1" gives false. Once the
 * handle finishes and the id is cleared, the effect restarts and re-checks.
 */
internal fun shouldLoadMoreConversationJoinRequests(
    hasMore: Boolean,
    loading: Boolean,
    loadError: Boolean,
    atBottom: Boolean,
    handlingApplyId: String?,
): Boolean {
    return hasMore && !loading && !loadError && atBottom && handlingApplyId == null
}

/** 空态是“列表已加载完且无数据”，不能在请求中或仍有下一页时误显。 */
internal fun showEmptyConversationJoinRequests(
    itemCount: Int,
    loading: Boolean,
    loadError: Boolean,
    hasMore: Boolean,
): Boolean {
    // For example, 0 items with hasMore=true returns false. Nothing is shown until the load-more
    // effect fetches the next page, or the caller reports there is no more.
    return itemCount == 0 && !loading && !loadError && !hasMore
}

@Composable
private fun ConversationJoinRequestRow(
    apply: ProjectJoinApply,
    handlingApplyId: String?,
    approving: Boolean?,
    onHandle: (ProjectJoinApply, Boolean) -> Unit,
    onActionShown: (ProjectJoinApply, Boolean) -> Unit,
    onActionClick: (ProjectJoinApply, Boolean) -> Unit,
) {
    // This runs once per row each time it enters composition. It reports the reject action first
    // and then approve, matching the order of the buttons.
    LaunchedEffect(apply.id) {
        onActionShown(apply, false)
        onActionShown(apply, true)
    }
    // The name column takes the remaining width through weight, so long names are ellipsized
    // instead of pushing the buttons off-screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.app(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            // The person icon is passed as the image's fallback content, for a missing or failed
            // avatar.
            CozeImage(
                url = apply.avatarUrl,
                contentDescription = apply.name,
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(40))
                    .clip(CircleShape),
                scale = ContentScale.Crop,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                    )
                },
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            ) {
                Text(
                    text = apply.name,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // 仅展示 UID；缺失时隐藏
                if (apply.userId.isNotBlank()) {
                    Text(
                        text = "UID ${apply.userId}",
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            // variant=outline + size=small，以"通过/拒绝"文案区分语义。
            for (approve in listOf(false, true)) {
                // Only the button whose row id and approving value both match shows loading. Every
                // button in every row is disabled while any application is in flight, which
                // prevents a second concurrent handle. On click, onActionClick is reported before
                // onHandle starts the action.
                CozeButton(
                    variant = ButtonVariant.Outline,
                    size = ButtonSize.Small,
                    modifier = Modifier.height(CozeTokens.Spacing.app(36)),
                    contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(16)),
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
                    loading = handlingApplyId == apply.id && approving == approve,
                    enabled = handlingApplyId == null,
                    onClick = {
                        onActionClick(apply, approve)
                        onHandle(apply, approve)
                    },
                ) {
                    // approve=false is the reject button, so reject always comes first and approve
                    // second.
                    CozeButtonText(if (approve) "通过" else "拒绝")
                }
            }
        }
    }
}

@Composable
private fun ConversationJoinRequestsLoading() {
    // Four placeholder rows copy the real row's padding, its 40 avatar and its two text lines, so
    // swapping in real rows causes little layout shift.
    repeat(4) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.app(10)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        ) {
            SkeletonAvatar(size = CozeTokens.Spacing.app(40))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(CozeTokens.Spacing.app(16)),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(CozeTokens.Spacing.app(14)),
                )
            }
        }
    }
}
