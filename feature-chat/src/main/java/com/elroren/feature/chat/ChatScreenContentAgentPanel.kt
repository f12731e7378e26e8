/*
 * Connects the chat page's state to the agent panel quick list and overlay stack. Page flags are
 * folded into one enabled check, which is true only when the page is active and there is no batch
 * selection, no unavailability, no open agent panel, no overlay, no add panel and no keyboard. The
 * host hands entries, registry state and callbacks to the shared quick list host, using padding
 * derived from the page's insets. Opening a panel goes through the view model's recovery-and-track
 * open, and the result variant also reports whether the open callback ran. A separate check shows
 * the experience switch badge unless the page is active with the top-bar more menu open.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState

/**
 * A static local whose default is a new ChatPlatformOverlayActions, so readers with no provider
 * still get an instance. Because it is static, changing the provided value recomposes the whole
 * provided subtree instead of tracking each read.
 */
val LocalChatPlatformOverlayActions: ProvidableCompositionLocal<ChatPlatformOverlayActions> =
    staticCompositionLocalOf { ChatPlatformOverlayActions() }

/**
 * 快捷列表遮罩的内边距：把左右内边距换算为起止方向，底部再加上消息避让偏移。
 */
internal fun chatAgentPanelQuickListOverlayPadding(
    innerPadding: PaddingValues,
    messageAvoidanceOffset: Dp,
    layoutDirection: LayoutDirection,
): PaddingValues {
    // Left and right are resolved against the current direction first, so start and end padding
    // are read on the correct physical side. With Rtl, start 8 and end 16 give left 16 and right
    // 8.
    val left = innerPadding.calculateLeftPadding(layoutDirection)
    val right = innerPadding.calculateRightPadding(layoutDirection)
    // Mapping back swaps the sides again for Rtl, so the example returns start 8 and end 16, the
    // same as the input. Only the bottom changes: for example, 24 plus an offset of 56 gives 80.
    return PaddingValues(
        start = if (layoutDirection == LayoutDirection.Ltr) left else right,
        top = innerPadding.calculateTopPadding(),
        end = if (layoutDirection == LayoutDirection.Ltr) right else left,
        bottom = innerPadding.calculateBottomPadding() + messageAvoidanceOffset,
    )
}

/**
 * 页面级判定收口页面可见性、会话选择、输入态与独占浮层。
 */
internal fun chatScreenAgentPanelQuickListEnabled(
    pageActive: Boolean,
    isBatchSelectionMode: Boolean,
    unavailable: Boolean,
    agentPanelState: ChatAgentPanelSessionState,
    executionToolCallOverlayState: ChatExecutionToolCallOverlayState,
    messageInteractionState: ChatMessageInteractionOverlayState,
    inputAddPanelOpen: Boolean,
    inputImeOpen: Boolean,
    reportPanelOpen: Boolean,
    executionEnvironmentPanelOpen: Boolean,
): Boolean = chatAgentPanelQuickListEnabled(
    pageActive = pageActive,
    isBatchSelectionMode = isBatchSelectionMode,
    unavailable = unavailable,
    agentPanelOpen = agentPanelState.selection != null,
    topBarMoreOpen = agentPanelState.topBarMoreOpen,
    executionToolCallPanelOpen = executionToolCallOverlayState.isOpen,
    messageInteractionOverlayOpen = messageInteractionState.hasOpenOverlay,
    inputAddPanelOpen = inputAddPanelOpen,
    inputImeOpen = inputImeOpen,
    reportPanelOpen = reportPanelOpen,
    executionEnvironmentPanelOpen = executionEnvironmentPanelOpen,
)

/**
 * 页面级宿主直接消费页面状态，并把页面内容放在内边距内的 Box 中。
 */
@Composable
internal fun ChatScreenAgentPanelQuickListHost(
    entries: List<ChatHeaderPanelEntry>,
    panelId: String?,
    icons: ChatHeaderIcons,
    pageActive: Boolean,
    unavailable: Boolean,
    registryState: ChatAgentPanelRegistryState,
    backgroundColor: Color,
    innerPadding: PaddingValues,
    messageAvoidanceOffset: Dp,
    onQuickListOpenChange: (Boolean) -> Unit,
    onPointerDown: () -> Unit,
    onShowText: (String) -> Unit,
    onRetryRegistry: () -> Boolean,
    onEntryClick: (ChatHeaderPanelEntry) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Read here because the padding helper needs an explicit direction rather than resolving it at
    // layout time.
    val layoutDirection = LocalLayoutDirection.current
    // The overlay gets padding with the message avoidance offset added to the bottom, while the
    // page content is padded by innerPadding alone, so only the quick list overlay is lifted. The
    // background covers the whole host, including the padded area. Open attempts go through the
    // handler built from registry state, message display and registry retry.
    ChatAgentPanelQuickListHost(
        entries = entries,
        panelId = panelId,
        icons = icons,
        pageActive = pageActive,
        unavailable = unavailable,
        enforceTriggerEnabled = true,
        onOpenChange = onQuickListOpenChange,
        onPointerDown = onPointerDown,
        onOpenAttempt = chatAgentPanelOnEmptyOpenAttempt(
            registryState = registryState,
            showMessage = onShowText,
            retryRegistry = onRetryRegistry,
        ),
        registryState = registryState,
        onEntryClick = onEntryClick,
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        overlayPadding = chatAgentPanelQuickListOverlayPadding(
            innerPadding = innerPadding,
            messageAvoidanceOffset = messageAvoidanceOffset,
            layoutDirection = layoutDirection,
        ),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart,
                content = content,
            )
        },
    )
}

/**
 * 从页面内容打开 Agent 面板，返回打开后的会话状态。
 */
internal fun ChatViewModel.openAgentPanelFromScreenContent(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    currentUserId: String,
    currentOrganizationId: String?,
    inputAreaState: InputAreaState,
    viewportSnapshot: ChatMessageListViewportSnapshot,
    onRejected: (String) -> Unit,
    onRecentPanelIdsChanged: (List<String>) -> Unit,
    onOpened: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    activationPayload: SimpleJsonValue? = null,
): ChatAgentPanelSessionState = openAgentPanelFromScreenContentResult(
    current = current,
    entry = entry,
    conversation = conversation,
    source = source,
    currentUserId = currentUserId,
    currentOrganizationId = currentOrganizationId,
    inputAreaState = inputAreaState,
    viewportSnapshot = viewportSnapshot,
    onRejected = onRejected,
    onRecentPanelIdsChanged = onRecentPanelIdsChanged,
    activationPayload = activationPayload,
    onOpened = onOpened,
).state

/**
 * Runs the same open flow as openAgentPanelFromScreenContent, but returns the next session state
 * together with whether the panel actually opened. That wrapper discards the flag and keeps only
 * the state. The activation payload defaults to null.
 */
internal fun ChatViewModel.openAgentPanelFromScreenContentResult(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    currentUserId: String,
    currentOrganizationId: String?,
    inputAreaState: InputAreaState,
    viewportSnapshot: ChatMessageListViewportSnapshot,
    onRejected: (String) -> Unit,
    onRecentPanelIdsChanged: (List<String>) -> Unit,
    activationPayload: SimpleJsonValue? = null,
    onOpened: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
): ChatAgentPanelOpenSessionResult {
    // Set only inside the onOpened wrapper below, so it is true only if
    // openAgentPanelWithRecoveryAndTrack invokes that callback before it returns. If the callback
    // is not invoked, it stays false.
    var opened = false
    val nextState = openAgentPanelWithRecoveryAndTrack(
        current = current,
        entry = entry,
        conversation = conversation,
        source = source,
        contextOwner = chatAgentPanelOpenContextOwner(
            accountId = currentUserId,
            organizationId = currentOrganizationId,
        ),
        inputAreaState = inputAreaState,
        viewportSnapshot = viewportSnapshot,
        onRejected = onRejected,
        onRecentPanelIdsChanged = onRecentPanelIdsChanged,
        activationPayload = activationPayload,
        onOpened = { openedEntry, openedConversation ->
            opened = true
            onOpened(openedEntry, openedConversation)
        },
    )
    // The next state is returned whether or not the open succeeded, so callers can use opened to
    // tell a real open apart from a returned state without one.
    return ChatAgentPanelOpenSessionResult(
        state = nextState,
        opened = opened,
    )
}

/**
 * Adapts the screen's open callback, which takes an entry and a source, to the overlay stack's
 * selection-based callback. All other arguments pass through unchanged.
 */
@Composable
internal fun ChatScreenAgentPanelOverlayStack(
    state: ChatAgentPanelSessionState,
    presentation: ChatHeaderPresentation,
    summary: ConversationSummary?,
    icons: ChatHeaderIcons,
    owner: ChatAgentPanelOpenContextOwner?,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)?,
    onOpenPanel: (ChatHeaderPanelEntry, ChatAgentPanelEntrySource) -> Unit,
    onSelectionChange: (ChatAgentPanelSelection?, String?, ChatAgentPanelCloseReason?) -> Unit,
) {
    // Keyed on onOpenPanel, so the adapter lambda keeps its identity across recompositions and is
    // rebuilt only when the open callback itself changes.
    val onSelected = remember(onOpenPanel) {
        { selection: ChatAgentPanelSelection ->
            onOpenPanel(selection.entry, selection.source)
        }
    }
    // onSelectionChange is passed straight through, so selection, panel id and close reason reach
    // the caller without the entry and source split applied to onSelected.
    ChatAgentPanelOverlayStack(
        state = state,
        presentation = presentation,
        summary = summary,
        icons = icons,
        owner = owner,
        runtimeContent = runtimeContent,
        onSelected = onSelected,
        onSelectionChange = onSelectionChange,
    )
}

/**
 * 快捷列表只在页面可操作且没有其他面板、浮层或输入态打开时启用。
 */
internal fun chatAgentPanelQuickListEnabled(
    pageActive: Boolean,
    isBatchSelectionMode: Boolean,
    unavailable: Boolean,
    agentPanelOpen: Boolean,
    topBarMoreOpen: Boolean,
    executionToolCallPanelOpen: Boolean,
    messageInteractionOverlayOpen: Boolean,
    inputAddPanelOpen: Boolean,
    inputImeOpen: Boolean,
    reportPanelOpen: Boolean,
    executionEnvironmentPanelOpen: Boolean,
): Boolean = pageActive &&
    !isBatchSelectionMode &&
    !unavailable &&
    !agentPanelOpen &&
    !topBarMoreOpen &&
    !executionToolCallPanelOpen &&
    !messageInteractionOverlayOpen &&
    !inputAddPanelOpen &&
    !inputImeOpen &&
    !reportPanelOpen &&
    !executionEnvironmentPanelOpen

/**
 * 体验切换角标在页面不可见或顶栏更多菜单未打开时显示。
 */
internal fun chatExperienceSwitchBadgeVisible(
    pageActive: Boolean,
    topBarMoreOpen: Boolean,
): Boolean = !pageActive || !topBarMoreOpen
