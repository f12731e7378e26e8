package com.elroren.feature.home

import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.device.AgentRefreshRequest
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    internal val conversationListRepository: ConversationListRepository,
    private val homeConversationRepository: HomeConversationRepository?,
    private val agentRefreshRequests: Flow<AgentRefreshRequest>,
    private val initialUserId: String,
    private val initialOrganizationId: String,
    private val initialAccountScopeReady: Boolean,
    private val appRecoverySignal: HomeRecoverySignal,
    private val repositoryGeneration: Long,
    private val transitionObserver: TransitionObserver,
    private val commerceFailureReporter: (Throwable) -> Unit,
    private val actionExecution: ActionExecutionContract?,
) : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = mutableUiState
    /**
     * Effects are not replayed to late collectors. Up to 8 are buffered for slow collectors, and
     * on overflow the oldest is dropped, so an emit never suspends.
     */
    private val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(
        replay = 0,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiEffects: SharedFlow<HomeUiEffect> = mutableUiEffects

    private var currentScope: HomeScope? = null
    private var scopeEpoch: Long = 0L
    private var activeScopeEpoch: Long = 0L
    private var lastHandledRecoveryWave = 0L
    private lateinit var lastObservedRecoveryState: HomeRecoveryState
    private var hasObservedPageActivation = false
    private val pageActive = MutableStateFlow(false)
    private var pendingRecoveryEpoch: Long? = null
    private var activeNetworkRefreshEpoch: Long? = null
    private var pendingRecoveryReplace = false
    private var nextTransientErrorId = 0L
    private val removedProjectIdsByScope = mutableMapOf<HomeScope, Set<String>>()
    private val removedAgentIdsByScope = mutableMapOf<HomeScope, Set<String>>()
    private var accountGeneration = 0L
    private var accountScopeReady = initialAccountScopeReady
    private var appliedCommerceRevision = 0L
    private lateinit var lastCommerceState: String
    private var rewardSession: HomeRewardSession? = null
    private var rewardObservation: Job? = null
    private var ownsRewardPlayback = false
    private var commerceRefreshJob: Job? = null
    private var commerceRequestGeneration = 0L
    private var commerceRevision = 0L

    private fun applyCommerceSnapshot(snapshot: CommerceSubscriptionSnapshot?) {
        if (snapshot == null) {
            mutableUiState.update {
                it.copy(
                    creditBalance = null,
                    subscriptionSummary = null,
                )
            }
            // A cleared state stores -1 as the applied revision. That value is the baseline passed
            // to acceptHomeCommerceSnapshot for the next snapshot.
            appliedCommerceRevision = -1L
            recordCommerceTransition("snapshot_cleared")
            return
        }
        // A snapshot must match the current scope, account readiness, account generation and
        // repository generation, and is checked against the last applied revision. A rejected
        // snapshot leaves both the UI and appliedCommerceRevision unchanged.
        if (
            !acceptHomeCommerceSnapshot(
                snapshot = snapshot,
                expectedScope = currentScope?.toProductionScope(),
                expectedAccountScopeReady = accountScopeReady,
                expectedAccountGeneration = accountGeneration,
                expectedRepositoryGeneration = repositoryGeneration,
                appliedCommerceRevision = appliedCommerceRevision,
            ).accepted
        ) {
            recordCommerceTransition("snapshot_received", TransitionOutcome.IGNORED_STALE)
            return
        }
        appliedCommerceRevision = snapshot.detailRevision
        mutableUiState.update {
            it.copy(
                creditBalance = snapshot.creditBalance ?: snapshot.subscriptionDetail?.creditBalance,
                subscriptionSummary = snapshot.subscriptionSummary ?: snapshot.subscriptionDetail?.summary,
            )
        }
        recordCommerceTransition("snapshot_received")
    }

    private fun applyHomeConversationSnapshot(
        snapshot: HomeConversationSnapshot,
        expectedScope: HomeScope,
        expectedEpoch: Long,
        completeInitialLoad: Boolean,
    ) {
        // Results for a previous scope or epoch are dropped, so a slow load cannot overwrite the
        // list of a newer scope.
        if (!isCurrentScope(expectedScope, expectedEpoch)) {
            return
        }
        // Entries removed in this scope are filtered out first, so both the conversation list and
        // the workspace ids below leave them out.
        val filteredSnapshot = filterRemovedHomeConversationSnapshot(snapshot, expectedScope)
        val allConversations = filteredSnapshot.allConversationSummaries().map { it.toHomeConversation() }
        // Only Workspace entries from pinned and projects count. Their ids bound the expanded and
        // show-all sets.
        val projectIds = (filteredSnapshot.pinned + filteredSnapshot.projects)
            .filterIsInstance<HomeConversationEntry.Workspace>()
            .map { it.value.id }
            .toSet()
        mutableUiState.update { state ->
            val stableConversations = preserveStableConversations(state.conversations, allConversations)
            state.copy(
                conversations = stableConversations,
                homeSnapshot = filteredSnapshot,
                isLoading = if (completeInitialLoad) false else state.isLoading,
                isInitialLoading = if (completeInitialLoad) false else state.isInitialLoading,
                // Drop expansion state for workspaces that are no longer listed.
                expandedWorkspaceIds = state.expandedWorkspaceIds.intersect(projectIds),
                showAllWorkspaceIds = state.showAllWorkspaceIds.intersect(projectIds),
            )
        }
    }

    internal fun applyRewardState(state: HomeRewardState) {
        // A reward for any user other than the current scope's is replaced with null. The entrance
        // fields are applied either way.
        val reward = state.reward?.takeIf { it.userId == currentScope?.userId }
        mutableUiState.update {
            it.copy(
                startupReward = reward,
                startupRewardEntranceBlocked = state.entranceBlocked,
                startupRewardEntranceStatus = state.entranceStatus,
            )
        }
    }

    private fun beginHomeConversationOperation(key: HomeConversationOperationKey): Boolean {
        // Only one operation per target stable key may run at a time. Returns false when one is
        // already running, and in that case no end call is owed.
        if (mutableUiState.value.operatingEntryKeys.any { it.targetStableKey == key.targetStableKey }) {
            return false
        }
        mutableUiState.update { state ->
            state.copy(operatingEntryKeys = state.operatingEntryKeys + key)
        }
        return true
    }

    private fun endHomeConversationOperation(key: HomeConversationOperationKey) {
        // Removes this exact key, which frees its target for the next
        // beginHomeConversationOperation.
        mutableUiState.update { state ->
            state.copy(operatingEntryKeys = state.operatingEntryKeys - key)
        }
    }

}
