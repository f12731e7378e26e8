/*
 * Shows a side panel over a chat screen for a chosen panel entry, and decides whether a stored
 * panel selection may stay open. ChatAgentPanelOverlay passes its arguments to
 * ChatAgentPanelContainerHost. The host checks the selection against the current conversation,
 * registry entries and context owner through chatAgentPanelValidatedSelectionResult. When that
 * check drops or changes the selection, the host reports the new selection, a notice and a close
 * reason through onSelectionChange. A valid selection draws a scrim and a 320dp panel. The panel
 * body hosts runtimeContent with a request built from the selection's open context, or falls back
 * to a placeholder, a loading skeleton or an error with retry.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTheme

/**
 * Runs validation on every recomposition, so a change to the registry or the conversation closes
 * the panel in the same frame without a separate event. The caller owns the selection state: this
 * host only reports changes through onSelectionChange and expects the caller to store the
 * selection it reports.
 */
@Composable
fun ChatAgentPanelContainerHost(
    selection: ChatAgentPanelSelection?,
    entries: List<ChatHeaderPanelEntry>,
    summary: ConversationSummary?,
    icons: ChatHeaderIcons,
    owner: ChatAgentPanelOpenContextOwner? = null,
    state: ChatAgentPanelContentState = ChatAgentPanelContentState.OpenPlaceholder,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)? = null,
    onRetry: (ChatAgentPanelSelection) -> Unit = {},
    onSelectionChange: (ChatAgentPanelSelection?, String?, ChatAgentPanelCloseReason?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Validation can also return a copy of the selection carrying the registry's current entry.
    // For example, if the registry renamed the entry, the copy differs from the incoming
    // selection, and the effect below reports it with a null notice and a null close reason.
    val validation = chatAgentPanelValidatedSelectionResult(
        selection = selection,
        entries = entries,
        conversation = summary,
        contextOwner = owner,
    )
    val activeSelection = validation.selection

    // Keyed on both values, so the effect reruns whenever either changes. It reports only when the
    // validated selection differs from the incoming one. Once the caller stores the reported
    // value, the two are equal and no further callback fires. Example: an entry disabled with
    // PermissionDenied gives a null selection, the permission notice and the PermissionDenied
    // close reason, reported once.
    LaunchedEffect(activeSelection, selection) {
        if (selection != activeSelection) {
            onSelectionChange(activeSelection, validation.notice, validation.closeReason)
        }
    }
    // Returns before the back handler is registered, so while no panel is shown, back presses are
    // not taken by this host.
    if (activeSelection == null) return

    // Registered only while a validated panel is shown. Back closes the panel with the Manual
    // reason, the same reason used by the scrim and the close button.
    ChatPlatformBackHandler(enabled = true) {
        onSelectionChange(null, null, ChatAgentPanelCloseReason.Manual)
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The scrim fills the host and dims the chat behind the panel. copy(alpha = 0.18f)
        // replaces the theme colour's alpha rather than multiplying it. Tapping anywhere on the
        // scrim closes the panel with the Manual reason.
        Box(
            modifier = Modifier
                .matchParentSize()
                .testTag("chat-agent-panel-container-scrim")
                .semantics(mergeDescendants = false) {
                    contentDescription = "关闭 Agent Panel"
                    role = Role.Button
                }
                .background(CozeTheme.colorScheme.alphaBlack50.copy(alpha = 0.18f))
                .clickable(role = Role.Button) { onSelectionChange(null, null, ChatAgentPanelCloseReason.Manual) },
        )
        // Declared after the scrim, so it is drawn above it. It is aligned to the end edge,
        // vertically centred, with full height.
        ChatAgentPanelContainer(
            selection = activeSelection,
            summary = summary,
            icons = icons,
            state = state,
            runtimeContent = runtimeContent,
            onRetry = onRetry,
            onClose = { onSelectionChange(null, null, ChatAgentPanelCloseReason.Manual) },
            modifier = Modifier.align(Alignment.CenterEnd),
        )
    }
}

/**
 * Returns null when accountId is null, empty or whitespace after trimming. A blank organizationId
 * becomes null. Example: ("  acc1 ", "  ") gives owner("acc1", null). Values are trimmed here by
 * the same rule used when contexts are later matched, so a trimmed owner compares equal to its
 * stored context.
 */
fun chatAgentPanelOpenContextOwner(
    accountId: String,
    organizationId: String? = null,
): ChatAgentPanelOpenContextOwner? {
    val normalizedAccount = chatAgentPanelContextValue(accountId) ?: return null
    return ChatAgentPanelOpenContextOwner(
        accountId = normalizedAccount,
        organizationId = chatAgentPanelContextValue(organizationId),
    )
}

/**
 * Lays out a header row, a body that takes the remaining height, and, when no runtime content is
 * supplied, a footer naming how the panel was opened.
 */
@Composable
private fun ChatAgentPanelContainer(
    selection: ChatAgentPanelSelection,
    summary: ConversationSummary?,
    icons: ChatHeaderIcons,
    state: ChatAgentPanelContentState,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)?,
    onRetry: (ChatAgentPanelSelection) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the start corners are rounded because the panel sits against the end edge of the
    // screen.
    val panelShape = RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp)

    Surface(
        modifier = modifier
            .fillMaxHeight()
            .width(320.dp)
            .testTag("chat-agent-panel-container")
            .semantics(mergeDescendants = false) {
                // Includes the entry title in the accessibility description, so screen readers
                // announce which panel is open.
                contentDescription = "Agent Panel 容器，当前打开 ${selection.entry.title}"
            },
        shape = panelShape,
        color = CozeTheme.colorScheme.popover,
        elevation = 8.dp,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Uses icons.panel as the fallback when the entry does not supply its own icon.
                ChatHeaderPanelIcon(
                    entry = selection.entry,
                    fallback = icons.panel,
                    tint = CozeTheme.colorScheme.text1,
                    size = 24.dp,
                )
                Spacer(Modifier.width(8.dp))
                // The weight gives the title all the leftover width and keeps the close button on
                // screen. Long titles are cut to one line with an ellipsis.
                Text(
                    text = selection.entry.title,
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .testTag("chat-agent-panel-container-close")
                        .semantics(mergeDescendants = false) {
                            contentDescription = "关闭 Panel"
                            role = Role.Button
                        },
                ) {
                    Icon(imageVector = icons.close, contentDescription = null)
                }
            }

            // Weight 1f lets the body fill the height left between the header and the optional
            // footer.
            ChatAgentPanelContainerBody(
                selection = selection,
                summary = summary,
                state = state,
                runtimeContent = runtimeContent,
                onRetry = onRetry,
                modifier = Modifier.weight(1f),
            )

            // Depends only on whether runtimeContent is null. If runtimeContent is given but no
            // runtime request can be built, the body shows the state fallback and this footer
            // stays hidden.
            if (runtimeContent == null) {
                Text(
                    text = when (selection.source) {
                        ChatAgentPanelEntrySource.TopBarMore -> "来源：顶栏更多"
                        ChatAgentPanelEntrySource.EdgeSwipe -> "来源：右缘侧滑"
                        ChatAgentPanelEntrySource.A2uiCard -> "来源：A2UI 卡片"
                        ChatAgentPanelEntrySource.Hook -> "来源：扩展 Hook"
                    },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                )
            }
        }
    }
}

/**
 * Chooses what fills the panel. Runtime content takes priority, and state is used only when that
 * content or its request is absent.
 */
@Composable
private fun ChatAgentPanelContainerBody(
    selection: ChatAgentPanelSelection,
    summary: ConversationSummary?,
    state: ChatAgentPanelContentState,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)?,
    onRetry: (ChatAgentPanelSelection) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt on each recomposition from the selection and the current summary. It is null when
    // the selection has no open context or the conversation is of the Old type.
    val runtimeRequest = selection.toRuntimeRequest(summary)
    // When runtime content renders, state is ignored entirely, including Loading and Error.
    if (runtimeContent != null && runtimeRequest != null) {
        runtimeContent(runtimeRequest, modifier.fillMaxSize())
        return
    }
    when (state) {
        ChatAgentPanelContentState.OpenPlaceholder -> {
            Text(
                text = "Panel 内容待接入",
                modifier = modifier.padding(horizontal = 16.dp),
                color = CozeTheme.colorScheme.text2,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
        ChatAgentPanelContentState.Loading -> {
            PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.Detail,
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .testTag("chat-agent-panel-container-loading"),
                description = "Panel 加载中",
            )
        }
        is ChatAgentPanelContentState.Error -> {
            Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(
                    text = state.message.ifBlank { "Panel 加载失败，请重试" },
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
                CozeButton(
                    onClick = { onRetry(selection) },
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .testTag("chat-agent-panel-container-retry")
                        .semantics(mergeDescendants = false) {
                            contentDescription = "重试加载 Panel"
                            role = Role.Button
                        },
                    variant = ButtonVariant.Outline,
                    size = ButtonSize.Small,
                ) {
                    Text("重试")
                }
            }
        }
    }
}

/**
 * Gets its result from the open context and the session type of the conversation. For Project,
 * targetType is "project" and sessionId is the context's sessionId. For Agent, targetType is
 * "agent" and sessionId is the context's agentId. For example, with agentId "a1" and sessionId
 * "s9", Agent gives targetId "s9" and sessionId "a1". targetId is the context's sessionId in both
 * cases.
 */
private fun ChatAgentPanelSelection.toRuntimeRequest(
    conversation: ConversationSummary?,
): ChatAgentPanelRuntimeRequest? {
    val context = openContext ?: return null
    val (sessionType, sessionId) = when (chatSessionType(conversation)) {
        ChatSessionType.Project -> "project" to context.sessionId
        ChatSessionType.Agent -> "agent" to context.agentId
        ChatSessionType.Old -> return null
    }
    return ChatAgentPanelRuntimeRequest(
        entry = entry,
        accountId = context.accountId,
        organizationId = context.organizationId,
        agentId = context.agentId,
        targetId = context.sessionId,
        targetType = sessionType,
        sessionId = sessionId,
        taskId = context.taskId,
        source = source.runtimeValue,
        activationPayloadJson = activationPayload?.toCompactJsonString(),
        driveVolumeId = conversation?.driveVolumeId,
        drivePrefixPath = conversation?.drivePrefixPath,
    )
}

/**
 * Maps each entry source to the snake_case string sent as the runtime request's source.
 */
private val ChatAgentPanelEntrySource.runtimeValue: String
    get() = when (this) {
        ChatAgentPanelEntrySource.TopBarMore -> "topbar_more"
        ChatAgentPanelEntrySource.EdgeSwipe -> "edge_swipe"
        ChatAgentPanelEntrySource.A2uiCard -> "a2ui_card"
        ChatAgentPanelEntrySource.Hook -> "hook"
    }

/**
 * The scope ties a selection to one conversation. It uses the conversation id when that id is not
 * blank, otherwise the agentId. It is null when the conversation is null or both values are blank.
 * Example: id "" and agentId "a1" give "a1". Unlike context values, these are not trimmed.
 */
fun chatAgentPanelConversationScope(conversation: ConversationSummary?): String? {
    val stableScope = conversation?.id?.value?.takeIf { it.isNotBlank() }
        ?: conversation?.agentId?.takeIf { it.isNotBlank() }
    return stableScope
}

/**
 * A disabled entry returns current unchanged, so tapping it is a no-op. A missing scope returns
 * null, which closes any open panel. The open context may be null when the owner or conversation
 * ids are missing. The selection is still created, but the body then cannot build a runtime
 * request.
 */
fun chatAgentPanelOpenSelection(
    current: ChatAgentPanelSelection?,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
    taskId: String? = null,
    activationPayload: SimpleJsonValue? = null,
): ChatAgentPanelSelection? {
    if (!entry.enabled) return current
    val scope = chatAgentPanelConversationScope(conversation) ?: return null
    return ChatAgentPanelSelection(
        entry = entry,
        conversationScope = scope,
        source = source,
        openContext = chatAgentPanelOpenContext(
            owner = contextOwner,
            conversation = conversation,
            source = source,
            taskId = taskId,
        ),
        activationPayload = activationPayload,
    )
}

/**
 * Requires a non-blank accountId, agentId and sessionId, and returns null if any is missing.
 * organizationId and taskId are optional and normalized to null when blank.
 */
fun chatAgentPanelOpenContext(
    owner: ChatAgentPanelOpenContextOwner?,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    taskId: String? = null,
): ChatAgentPanelOpenContext? {
    val accountId = chatAgentPanelContextValue(owner?.accountId) ?: return null
    val agentId = chatAgentPanelContextValue(conversation?.agentId) ?: return null
    val sessionId = chatAgentPanelContextValue(conversation?.id?.value) ?: return null
    return ChatAgentPanelOpenContext(
        accountId = accountId,
        organizationId = chatAgentPanelContextValue(owner?.organizationId),
        agentId = agentId,
        sessionId = sessionId,
        taskId = chatAgentPanelContextValue(taskId),
        source = source,
    )
}

/**
 * Convenience form for callers that need only the surviving selection and not the notice or close
 * reason.
 */
fun chatAgentPanelValidatedSelection(
    selection: ChatAgentPanelSelection?,
    entries: List<ChatHeaderPanelEntry>,
    conversation: ConversationSummary?,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
): ChatAgentPanelSelection? {
    return chatAgentPanelValidatedSelectionResult(
        selection = selection,
        entries = entries,
        conversation = conversation,
        contextOwner = contextOwner,
    ).selection
}

/**
 * Checks run in a fixed order: scope exists, scope matches, context matches, entry is registered,
 * entry is enabled. The first failed check decides the close reason. A notice is set only by the
 * two registry checks.
 */
fun chatAgentPanelValidatedSelectionResult(
    selection: ChatAgentPanelSelection?,
    entries: List<ChatHeaderPanelEntry>,
    conversation: ConversationSummary?,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
): ChatAgentPanelSelectionValidationResult {
    val scope = chatAgentPanelConversationScope(conversation)
    // A close reason is given only when a selection existed to close. A null selection yields a
    // result with every field null.
    if (scope == null) {
        return ChatAgentPanelSelectionValidationResult(
            selection = null,
            closeReason = selection?.let { ChatAgentPanelCloseReason.ConversationChanged },
        )
    }
    // A selection made in another conversation's scope is dropped as ConversationChanged.
    val matchedSelection = selection?.takeIf { it.conversationScope == scope } ?: return ChatAgentPanelSelectionValidationResult(
        selection = null,
        closeReason = selection?.let { ChatAgentPanelCloseReason.ConversationChanged },
    )
    // A context mismatch, such as a different account or organization, is also reported as
    // ConversationChanged.
    if (!chatAgentPanelSelectionContextMatches(matchedSelection, contextOwner, conversation)) {
        return ChatAgentPanelSelectionValidationResult(
            selection = null,
            closeReason = ChatAgentPanelCloseReason.ConversationChanged,
        )
    }

    // Matches by id only. An entry missing from the registry yields the generic unavailable notice
    // and the RegistryUnavailable reason.
    val registryEntry = entries.firstOrNull { it.id == matchedSelection.entry.id }
        ?: return ChatAgentPanelSelectionValidationResult(
            selection = null,
            notice = chatAgentPanelUnavailableNotice(matchedSelection.entry, reason = null),
            closeReason = ChatAgentPanelCloseReason.RegistryUnavailable,
        )
    // The notice and close reason both come from the registry entry's unavailableReason.
    if (!registryEntry.enabled) {
        return ChatAgentPanelSelectionValidationResult(
            selection = null,
            notice = chatAgentPanelUnavailableNotice(
                entry = registryEntry,
                reason = registryEntry.unavailableReason,
            ),
            closeReason = registryEntry.unavailableReason.toAgentPanelCloseReason(),
        )
    }

    // Swaps in the registry entry, so title, icon and enabled state follow the latest registry
    // rather than the copy stored at open time.
    return ChatAgentPanelSelectionValidationResult(
        selection = matchedSelection.copy(entry = registryEntry),
    )
}

/**
 * Trims and turns blank to null. Both building and matching contexts use this helper, so stored
 * and live values compare equal.
 */
private fun chatAgentPanelContextValue(value: String?): String? {
    return value?.trim()?.takeIf { it.isNotBlank() }
}

private fun chatAgentPanelSelectionContextMatches(
    selection: ChatAgentPanelSelection,
    contextOwner: ChatAgentPanelOpenContextOwner?,
    conversation: ConversationSummary?,
): Boolean {
    // A selection without an open context always passes. Otherwise all four ids must equal the
    // normalized live values. Two null organizations count as a match: owner organization "  "
    // becomes null and matches a context organization of null.
    val context = selection.openContext ?: return true
    val accountId = chatAgentPanelContextValue(contextOwner?.accountId) ?: return false
    val agentId = chatAgentPanelContextValue(conversation?.agentId) ?: return false
    val sessionId = chatAgentPanelContextValue(conversation?.id?.value) ?: return false
    return accountId == context.accountId &&
        chatAgentPanelContextValue(contextOwner?.organizationId) == context.organizationId &&
        agentId == context.agentId &&
        sessionId == context.sessionId
}

/**
 * Wraps a non-blank trimmed title in corner brackets. A blank title falls back to the generic
 * current-panel wording. A null reason shares the RegistryUnavailable text.
 */
private fun chatAgentPanelUnavailableNotice(
    entry: ChatHeaderPanelEntry,
    reason: ChatAgentPanelUnavailableReason?,
): String {
    val title = entry.title.trim().takeIf { it.isNotBlank() }
    val panelName = title?.let { "「$it」" } ?: "当前 Panel"
    return when (reason) {
        ChatAgentPanelUnavailableReason.PermissionDenied -> "暂无权限使用${panelName}，已关闭 Panel"
        ChatAgentPanelUnavailableReason.NotInstalled -> "$panelName 未安装，已关闭 Panel"
        ChatAgentPanelUnavailableReason.UnsupportedClient -> "当前版本暂不支持${panelName}，已关闭 Panel"
        ChatAgentPanelUnavailableReason.RegistryUnavailable -> "$panelName 暂不可用，已关闭 Panel"
        null -> "$panelName 暂不可用，已关闭 Panel"
    }
}

/**
 * A null reason maps to RegistryUnavailable, matching the wording chosen by the notice function
 * above.
 */
private fun ChatAgentPanelUnavailableReason?.toAgentPanelCloseReason(): ChatAgentPanelCloseReason {
    return when (this) {
        ChatAgentPanelUnavailableReason.PermissionDenied -> ChatAgentPanelCloseReason.PermissionDenied
        ChatAgentPanelUnavailableReason.NotInstalled -> ChatAgentPanelCloseReason.NotInstalled
        ChatAgentPanelUnavailableReason.UnsupportedClient -> ChatAgentPanelCloseReason.UnsupportedClient
        ChatAgentPanelUnavailableReason.RegistryUnavailable -> ChatAgentPanelCloseReason.RegistryUnavailable
        null -> ChatAgentPanelCloseReason.RegistryUnavailable
    }
}

/**
 * Takes the registry entries from presentation.panelEntries and fills the available space; all
 * other arguments pass through to the host unchanged.
 */
@Composable
fun ChatAgentPanelOverlay(
    selection: ChatAgentPanelSelection?,
    presentation: ChatHeaderPresentation,
    summary: ConversationSummary?,
    icons: ChatHeaderIcons,
    owner: ChatAgentPanelOpenContextOwner? = null,
    state: ChatAgentPanelContentState = ChatAgentPanelContentState.OpenPlaceholder,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)? = null,
    onRetry: (ChatAgentPanelSelection) -> Unit = {},
    onSelectionChange: (ChatAgentPanelSelection?, String?, ChatAgentPanelCloseReason?) -> Unit,
) {
    ChatAgentPanelContainerHost(
        selection = selection,
        entries = presentation.panelEntries,
        summary = summary,
        icons = icons,
        owner = owner,
        state = state,
        runtimeContent = runtimeContent,
        onRetry = onRetry,
        onSelectionChange = onSelectionChange,
        modifier = Modifier.fillMaxSize(),
    )
}
