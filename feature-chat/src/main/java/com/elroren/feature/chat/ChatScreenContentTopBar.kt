/*
 * Wraps ChatScreenTopBar with analytics for the chat screen. It works out whether the normal
 * header is showing and, while it is, reports "show" product events for the search, more and
 * create-project entries. It also wraps each top-bar callback so that it records a top-bar action
 * through the view model, a product event, or both, before forwarding to the caller's handler. The
 * private visibility extension at the end decides which of these reports happen.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.conversation.ConversationSummary

/**
 * Callbacks with defaults are nullable. Passing null for onTrackProductEvent or onTrackToolsClick
 * drops that reporting, while the default empty lambdas accept calls and do nothing.
 */
@Composable
fun ChatScreenContentTopBar(
    uiState: ChatUiState,
    store: ChatViewModel,
    presentation: ChatHeaderPresentation,
    icons: ChatHeaderIcons,
    localProject: ChatLocalProjectPresentation?,
    canOpenCollaboration: Boolean,
    globalUnreadBadgeText: String?,
    unavailable: Boolean,
    topBarContent: (@Composable () -> Unit)?,
    onRequestDismissKeyboard: () -> Unit,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenMore: (ConversationSummary?) -> Unit,
    onCreateProject: (ConversationSummary?) -> Unit,
    onOpenCollaboration: () -> Unit,
    onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    selectedAgentPanelId: String? = null,
    agentPanelMoreOpenPanelId: Boolean? = null,
    menuPresentationReference: ((Boolean) -> Unit)? = null,
    onTrackToolsClick: ((String) -> Unit)? = {},
    onOpenExecutionEnvironmentPanel: (() -> Unit)? = {},
    onOpenProjectBriefPanel: () -> Unit,
    onA2uiShowMessage: (String) -> Unit,
    onTrackProductEvent: ((ChatProductTrackingEvent) -> Unit)? = {},
) {
    // This can be null. The events then get null, and so do the handlers that take a
    // ConversationSummary.
    val conversation = uiState.conversation
    // The titles come from the presentation. An empty list hides the more entry, and the list's
    // contents decide both the legacy item events and whether the create-project entry shows.
    val moreMenuTitles = chatHeaderWorkspaceButtonTitles(presentation)
    // Menu entries that still report through the legacy product tracking
    val legacyMenuTitles = moreMenuTitles.filter { it in setOf("文件", "日程", "邮箱", "后台任务") }
    // This value is computed on each recomposition and keys the three effects below, so hiding and
    // re-showing the header reports "show" again.
    val isNormalHeaderVisible = uiState.isNormalHeaderVisible(unavailable, topBarContent)
    val showsMoreEntry = moreMenuTitles.isNotEmpty()
    val showsCreateProjectEntry = "创建项目" in moreMenuTitles

    // The conversation id is also a key, so switching conversations re-reports the entry even when
    // the header stays visible.
    LaunchedEffect(conversation?.id, isNormalHeaderVisible, presentation.showSearchAction) {
        if (isNormalHeaderVisible && presentation.showSearchAction) {
            reportChatProductEventSafely(chatSearchEntryEvent("show", conversation), onTrackProductEvent)
        }
    }
    LaunchedEffect(conversation?.id, isNormalHeaderVisible, showsMoreEntry) {
        if (isNormalHeaderVisible && showsMoreEntry) {
            reportChatProductEventSafely(chatMoreEntryEvent("show", conversation), onTrackProductEvent)
        }
    }
    LaunchedEffect(conversation?.id, isNormalHeaderVisible, showsCreateProjectEntry) {
        if (isNormalHeaderVisible && showsCreateProjectEntry) {
            reportChatProductEventSafely(chatCreateProjectEntryEvent("show", conversation), onTrackProductEvent)
        }
    }

    ChatScreenTopBar(
        uiState = uiState,
        presentation = presentation,
        icons = icons,
        localProjectPresentation = localProject,
        canOpenCollaboration = canOpenCollaboration,
        globalUnreadBadgeText = globalUnreadBadgeText,
        isProjectUnavailable = unavailable,
        customContent = topBarContent,
        onPointerDown = onRequestDismissKeyboard,
        onBack = {
            if (uiState.isNormalHeaderVisible(unavailable, topBarContent)) {
                // Visibility is re-evaluated at click time. The list-open action is recorded only
                // for the normal header, but onBack runs in every case.
                store.trackAgentTopBarAction(presentation.sessionType, "open_conversation_list")
            }
            onBack()
        },
        onOpenSearch = {
            reportChatProductEventSafely(chatSearchEntryEvent("click", conversation), onTrackProductEvent)
            store.trackAgentTopBarAction(presentation.sessionType, ChatHeaderMenuAction.Search.toChatInteractionAction())
            onOpenSearch()
        },
        onOpenMore = {
            store.trackAgentTopBarAction(presentation.sessionType, "open_conversation_info")
            onOpenMore(uiState.conversation)
        },
        onCreateProject = {
            reportChatProductEventSafely(chatCreateProjectEntryEvent("click", conversation), onTrackProductEvent)
            store.trackAgentTopBarAction(presentation.sessionType, "create_project")
            onCreateProject(uiState.conversation)
        },
        onOpenCollaboration = onOpenCollaboration,
        onOpenMenuAction = { action ->
            store.trackAgentTopBarAction(presentation.sessionType, action.toChatInteractionAction())
            if (action == ChatHeaderMenuAction.ProjectBrief) {
                // ProjectBrief has its own panel callback and never reaches
                // onOpenHeaderMenuAction, though it is still tracked above like every other
                // action.
                onOpenProjectBriefPanel()
            } else {
                onOpenHeaderMenuAction(action, uiState.conversation)
            }
        },
        onPanelEntryClick = { entry ->
            onOpenAgentPanel(entry, uiState.conversation)
        },
        selectedAgentPanelId = selectedAgentPanelId,
        moreMenuExpanded = agentPanelMoreOpenPanelId,
        onMoreMenuExpandedChange = { expanded ->
            if (expanded) {
                // Only opening the menu is tracked. Closing just forwards false to
                // menuPresentationReference.
                store.trackAgentTopBarAction(presentation.sessionType, "open_more")
                reportChatProductEventSafely(chatMoreEntryEvent("click", conversation), onTrackProductEvent)
                // Every time the menu opens, each legacy title present in the menu emits a "show"
                // event. A null event from chatLegacyMenuItemEvent is skipped.
                legacyMenuTitles.forEach { itemTitle ->
                    chatLegacyMenuItemEvent("show", itemTitle, conversation)?.let {
                        reportChatProductEventSafely(it, onTrackProductEvent)
                    }
                }
            }
            menuPresentationReference?.invoke(expanded)
        },
        onMoreMenuItemClick = { itemTitle ->
            chatLegacyMenuItemEvent("click", itemTitle, conversation)?.let {
                // A click event is attempted for any item title, not only legacy ones. It is
                // reported only when chatLegacyMenuItemEvent returns non-null, and the tools
                // callback is invoked either way.
                reportChatProductEventSafely(it, onTrackProductEvent)
            }
            onTrackToolsClick?.invoke(itemTitle)
        },
        onOpenExecutionEnvironmentPanel = onOpenExecutionEnvironmentPanel,
        onShowText = onA2uiShowMessage,
    )
}

/**
 * Every condition must hold. For example, any custom top-bar content hides the normal header even
 * when no selection or sharing mode is active.
 */
private fun ChatUiState.isNormalHeaderVisible(
    unavailable: Boolean,
    customContent: (@Composable () -> Unit)?,
): Boolean = !unavailable &&
    !isSharingMode &&
    !isProjectSelectionMode &&
    !isReportSelectionMode &&
    customContent == null
