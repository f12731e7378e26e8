/*
 * Renders the home conversation list as a composable function object. It reads the current
 * HomeUiState, builds remembered click, long-click and toggle handlers, and passes them with the
 * state to ConversationList. The long-click handlers write the selection and sheet flags held in
 * MutableStates shared with the creator of this object. The toggle handlers report a tracking
 * event and then ask HomeViewModel to change expansion. A derived near-end flag drives pagination
 * through loadMore.
 */
package com.elroren.feature.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.WorkspaceSummary

/**
 * The four MutableState fields come from whoever builds this object, and the long-click handlers
 * write to them.
 */
class HomeConversationListLambda(
    private val homeViewModel: HomeViewModel,
    private val userInfo: UserInfo?,
    private val formatConversationTime: (Long) -> String,
    private val avatarImage: @Composable (String?, @Composable () -> Unit) -> Unit,
    private val icons: HomeIcons,
    private val listState: LazyListState,
    private val productTrackingReporter: HomeProductTrackingReporter,
    private val onOpenConversation: (Conversation) -> Unit,
    private val onTrackQueryPageAction: (HomeQueryPageActionEvent) -> Unit,
    private val uiState: State<HomeUiState>,
    private val bottomNavigationContentInset: Dp,
    private val bottomNavigationContentUnderlayEnabled: Boolean,
    private val workspaceActionSheetPresented: MutableState<Boolean>,
    private val selectedWorkspaceId: MutableState<String?>,
    private val conversationActionSheetPresented: MutableState<Boolean>,
    private val selectedConversationId: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading uiState.value here subscribes this composable, so any HomeUiState change
        // recomposes the list.
        val state = uiState.value
        val conversations = state.conversations
        val homeConversationSnapshot = state.homeConversationSnapshot
        val isLoading = state.isLoading
        val isInitialLoading = state.isInitialLoading
        val isLoadingMore = state.isLoadingMore
        val errorMessage = state.errorMessage
        val loadError = state.loadError
        // Keyed on homeViewModel, so the bound reference stays the same object across
        // recompositions.
        val onLoadMore = remember(homeViewModel) { homeViewModel::loadMore }
        val currentUserName = userInfo?.name.orEmpty()
        val expandedWorkspaceIds = state.expandedWorkspaceIds
        val showAllWorkspaceIds = state.showAllWorkspaceIds
        // Rebuilt only when the reporter or the open callback changes, and the tracking event is
        // sent before the conversation is opened.
        val onConversationClick = remember(productTrackingReporter, onOpenConversation) {
            { conversation: Conversation ->
                productTrackingReporter.reportSafely(
                    homeConversationClickTrackingEvent(conversation),
                )
                onOpenConversation(conversation)
            }
        }
        // Closes both action sheets, clears the workspace selection and selects the conversation.
        val onConversationLongClick = remember {
            { conversation: Conversation ->
                workspaceActionSheetPresented.value = false
                selectedWorkspaceId.value = null
                conversationActionSheetPresented.value = false
                selectedConversationId.value = conversation.sessionId
            }
        }
        // Closes both action sheets, clears the conversation selection and selects the workspace.
        val onWorkspaceLongClick = remember {
            { workspace: WorkspaceSummary ->
                conversationActionSheetPresented.value = false
                selectedConversationId.value = null
                workspaceActionSheetPresented.value = false
                selectedWorkspaceId.value = workspace.id
            }
        }
        val onWorkspaceToggle = remember(onTrackQueryPageAction, uiState, homeViewModel) {
            { workspace: WorkspaceSummary ->
                val isExpanding = workspace.id !in uiState.value.expandedWorkspaceIds
                onTrackQueryPageAction(homeQueryListToggleEvent(isExpanding))
                homeViewModel.toggleWorkspaceExpanded(workspace)
            }
        }
        val onShowAllToggle = remember(onTrackQueryPageAction, uiState, homeViewModel) {
            { workspaceId: String ->
                val expanding = workspaceId !in uiState.value.showAllWorkspaceIds
                onTrackQueryPageAction(homeQueryListToggleEvent(expanding))
                homeViewModel.toggleWorkspaceShowAll(workspaceId)
            }
        }
        // Only reports tracking and changes nothing in HomeUiState or the view model.
        val onMeCategoryToggle = remember(onTrackQueryPageAction) {
            { isExpanding: Boolean -> onTrackQueryPageAction(homeQueryListToggleEvent(isExpanding)) }
        }

        val onRetry = remember(homeViewModel) { homeViewModel::refresh }
        ConversationList(
            conversations = conversations,
            isLoading = isLoading || isInitialLoading,
            isLoadingNextPage = isLoadingMore,
            errorMessage = errorMessage,
            error = loadError,
            onRetry = onRetry,
            currentUserName = currentUserName,
            formatConversationTime = formatConversationTime,
            avatarImage = avatarImage,
            icons = icons,
            listState = listState,
            onConversationClick = onConversationClick,
            onConversationLongClick = onConversationLongClick,
            onWorkspaceClick = onWorkspaceToggle,
            onWorkspaceLongClick = onWorkspaceLongClick,
            onGroupToggle = onShowAllToggle,
            onAgentExpandedChange = onMeCategoryToggle,
            bottomInset = bottomNavigationContentInset,
            consumesStatusBar = bottomNavigationContentUnderlayEnabled,
            snapshot = homeConversationSnapshot,
            expandedWorkspaceIds = expandedWorkspaceIds,
            expandedProjectIds = showAllWorkspaceIds,
        )
        // The next page is asked for once the last rows come into view.
        val nearListEnd by remember(listState) {
            // derivedStateOf recomputes on every layout change but only notifies readers when the
            // boolean flips, so scrolling alone does not restart the effect.
            derivedStateOf {
                val layout = listState.layoutInfo
                // With no visible rows, as in an empty list, nothing counts as near the end.
                val last = layout.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
                // One of the last two rows is visible. For example, 20 items with a last visible
                // index of 18 gives 18 >= 18, which is true.
                last >= layout.totalItemsCount - 2
            }
        }
        // Keyed on the flag, so onLoadMore runs once per change from false to true. Appended items
        // raise totalItemsCount and turn the flag false until the user scrolls down again, while a
        // load that adds nothing leaves it true and triggers no further call.
        LaunchedEffect(nearListEnd) {
            if (nearListEnd) onLoadMore()
        }
    }
}
