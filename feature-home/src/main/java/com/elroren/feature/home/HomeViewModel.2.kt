package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.ProjectInvite
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// This file shows one part of the HomeViewModel class. The part handles refreshing the home
// conversations from the network, removing deleted agents, recording transient failures and
// accepting project invites. The members used here and declared elsewhere in the class are:
//   private fun applyHomeConversationSnapshot(snapshot: HomeConversationSnapshot, expectedScope: HomeScope, expectedEpoch: Long, completeInitialLoad: Boolean)
//   fun refreshProjectInvites()
//   private suspend fun listHomeConversationsWithInitialRetry(expectedScope: HomeScope, expectedEpoch: Long): Result<ConversationList>
//   private suspend fun refreshHomeConversationSnapshotWithInitialRetry(expectedScope: HomeScope, expectedEpoch: Long, force: Boolean): Result<HomeConversationSnapshot>
//   fun filterRemovedConversations(conversations: List<Conversation>, scope: HomeScope): List<Conversation>
//   private fun filterRemovedHomeConversationSnapshot(snapshot: HomeConversationSnapshot, scope: HomeScope): HomeConversationSnapshot
//   fun preserveStableConversations(previous: List<Conversation>, refreshed: List<Conversation>): List<Conversation>
//   private fun drainPendingRecovery(expectedScope: HomeScope, expectedEpoch: Long)
//   fun isCurrentScope(scope: HomeScope, epoch: Long): Boolean
class HomeViewModel(
    private val conversationListRepository: ConversationListRepository,
    private val homeConversationRepository: HomeConversationRepository? = null,
) : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    private var currentScope: HomeScope? = null
    private val removedAgentIdsByScope = mutableMapOf<HomeScope, Set<String>>()
    private var scopeEpoch: Long = 0
    private var activeNetworkRefreshEpoch: Long? = null
    private var nextTransientErrorId: Long = 0

    private suspend fun refreshFromNetwork(
        expectedScope: HomeScope?,
        expectedEpoch: Long,
        showError: Boolean,
        showRefreshing: Boolean,
        forceHierarchyRefresh: Boolean,
    ) {
        if (expectedScope == null) return
        if (!isCurrentScope(expectedScope, expectedEpoch)) return
        // Only one network refresh may run per scope epoch.
        if (activeNetworkRefreshEpoch == expectedEpoch) return
        // Claimed before the first suspension, so a second call for this epoch returns at the
        // check above.
        activeNetworkRefreshEpoch = expectedEpoch
        try {
            // Initial loading stays on until some content exists; the refreshing indicator shows
            // only over existing content.
            mutableUiState.update { state ->
                val hasContent = hasHomeConversationContent(state)
                state.copy(
                    isInitialLoading = state.isInitialLoading || !hasContent,
                    isRefreshing = showRefreshing && hasContent,
                    errorMessage = null,
                    errorThrowable = null,
                    transientError = null,
                )
            }
            if (homeConversationRepository != null) {
                val result = refreshHomeConversationSnapshotWithInitialRetry(
                    expectedScope,
                    expectedEpoch,
                    forceHierarchyRefresh,
                )
                // The repository call suspends, so the scope may have changed meanwhile; a result
                // for an old scope or epoch is dropped.
                if (!isCurrentScope(expectedScope, expectedEpoch)) return
                result.onSuccess { snapshot ->
                    applyHomeConversationSnapshot(snapshot, expectedScope, expectedEpoch, true)
                    mutableUiState.update {
                        it.copy(
                            isInitialLoading = false,
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = null,
                            errorThrowable = null,
                            transientError = null,
                        )
                    }
                }
                result.onFailure { error -> updateFailure(error, showError) }
                // Invites are refreshed whether the conversation load succeeded or failed, but not
                // when the scope went stale.
                conversationListRepository.refreshProjectInvites()
            } else {
                val result = listHomeConversationsWithInitialRetry(expectedScope, expectedEpoch)
                // Same stale-scope check as the snapshot path.
                if (!isCurrentScope(expectedScope, expectedEpoch)) return
                result.onSuccess { list ->
                    mutableUiState.update { state ->
                        val refreshed = filterRemovedConversations(list.items, expectedScope)
                        state.copy(
                            conversations = preserveStableConversations(state.conversations, refreshed),
                            isInitialLoading = false,
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = null,
                            errorThrowable = null,
                            transientError = null,
                        )
                    }
                }
                result.onFailure { error -> updateFailure(error, showError) }
                conversationListRepository.refreshProjectInvites()
            }
        } finally {
            // Release the refresh marker only if this refresh still owns it.
            if (activeNetworkRefreshEpoch == expectedEpoch) {
                activeNetworkRefreshEpoch = null
                // A scope switched during the refresh keeps its own refreshing flag.
                if (isCurrentScope(expectedScope, expectedEpoch)) {
                    mutableUiState.update { it.copy(isRefreshing = false) }
                }
            }
            // Runs on every exit, including the stale-scope early returns and failures.
            drainPendingRecovery(expectedScope, expectedEpoch)
        }
    }

    internal fun removeDeletedAgent(agentId: String) {
        if (agentId.isBlank()) return
        val scope = currentScope ?: return
        // The removal is kept per scope so later refreshes of this scope keep filtering it out;
        // with no current scope nothing is recorded.
        removedAgentIdsByScope[scope] = removedAgentIdsByScope[scope].orEmpty() + agentId
        mutableUiState.update { state ->
            state.copy(
                conversations = filterRemovedConversations(state.conversations, scope),
                homeConversationSnapshot = filterRemovedHomeConversationSnapshot(state.homeConversationSnapshot, scope),
                projectAgents = state.projectAgents.filterNot {
                    // Only Agent entries with this id are dropped; other kinds sharing the id
                    // stay.
                    it.kind == ConversationKind.Agent && it.agentId == agentId
                },
            )
        }
    }

    private fun updateFailure(
        error: Throwable,
        showError: Boolean,
    ) {
        // Rethrows cancellation so a cancelled refresh ends quietly instead of being recorded as a
        // failed load.
        if (error is CancellationException) throw error
        val message = error.message ?: "获取会话列表失败"
        // Each failure gets a new id, so a repeated failure with the same message still yields a
        // different transientError.
        nextTransientErrorId += 1
        val transientError = HomeTransientError(
            id = nextTransientErrorId,
            message = message,
        )
        // Failure has three outcomes: when showError is false every loading and error field is
        // cleared; with no content on screen the error fills errorMessage; otherwise the existing
        // content stays and only transientError is set.
        mutableUiState.update { state ->
            when {
                !showError -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    isProjectInviteLoading = false,
                    errorMessage = null,
                    errorThrowable = null,
                    transientError = null,
                )

                !hasHomeConversationContent(state) -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    isProjectInviteLoading = false,
                    errorMessage = message,
                    errorThrowable = error,
                    transientError = null,
                )

                else -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    isProjectInviteLoading = false,
                    errorMessage = null,
                    errorThrowable = null,
                    transientError = transientError,
                )
            }
        }
    }

    fun acceptInvite(invite: ProjectInvite) {
        val operationKey = invite.deduplicationKey()
        // A second accept or other operation on the same invite is ignored while one is in
        // progress.
        if (mutableUiState.value.operatingInviteOperations.containsKey(operationKey)) return
        // Epoch and scope are taken when the user acts, not when the coroutine starts.
        val epoch = scopeEpoch
        mutableUiState.update { it.copy(operatingInviteOperations = it.operatingInviteOperations + (operationKey to ProjectInviteOperation.Accept)) }
        viewModelScope.launch {
            runProjectInviteOperation(
                epoch = epoch,
                expectedScope = this@HomeViewModel.currentScope,
                invite = invite,
                operationKey = operationKey,
                operation = { repository -> repository.acceptInvite(invite) },
                successTarget = null,
            )
        }
    }
}
