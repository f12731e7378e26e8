package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    internal val conversationListRepository: ConversationListRepository,
    internal val homeConversationRepository: HomeConversationRepository?,
    private val appRecoverySignal: HomeRecoverySignal,
    private val transitionObserver: TransitionObserver
) : KlayViewModel() {
    private var rewardSession: HomeRewardSession? = null

    internal val mutableUiState = MutableStateFlow(HomeUiState())

    private var accountScopeReady = false
    internal var currentScope: HomeScope? = null
    private var pendingRecoveryEpoch: Long? = null
    private var pendingRecoveryReplace = false
    private var activeScopeEpoch = 0L
    internal var scopeEpoch = 0L
        private set
    private var commerceRefreshJob: Job? = null
    private var commerceRequestGeneration = 0L
    private var commerceRevision = 0L
    private var accountGeneration = 0L
    private var appliedCommerceRevision = 0L
    private var lastCommerceState = ""
    internal var lastHandledRecoveryWave = 0L
    internal var lastObservedRecoveryState: HomeRecoveryState = HomeRecoveryState()

    private val removedProjectIdsByScope = mutableMapOf<HomeScope, Set<String>>()
    private val removedAgentIdsByScope = mutableMapOf<HomeScope, Set<String>>()
    private fun recordCommerceTransition(
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        // The revision grows on every call, even when recording fails.
        commerceRevision += 1
        // The state label only tracks whether a subscription summary is present.
        val next = if (mutableUiState.value.subscriptionSummary == null) "unknown" else "ready"
        val previous = lastCommerceState
        lastCommerceState = next
        // Cancellation is rethrown; any other recording failure is dropped so diagnostics never
        // interrupt a state change.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    "home_commerce_snapshot",
                    1,
                    null,
                    previous,
                    event,
                    next,
                    outcome,
                    commerceRevision,
                    commerceRequestGeneration,
                    accountGeneration,
                    mapOf("scope_ready" to accountScopeReady.toString())
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Recording failures are ignored.
        }
    }

    fun updateScope(userId: String, organizationId: String) {
        // Scope changes are ignored until the account scope is ready, and repeating the same scope
        // is a no-op.
        if (!accountScopeReady) return
        val nextScope = HomeScope(userId, organizationId)
        if (currentScope == nextScope) return
        completeRewardEntranceAnimation()
        currentScope = nextScope
        commerceRefreshJob?.cancel()
        commerceRefreshJob = null
        // Below every value commerceRevision can hold, since that starts at 0 and only grows.
        appliedCommerceRevision = -1L
        val epoch = ++scopeEpoch
        pendingRecoveryEpoch = null
        pendingRecoveryReplace = false
        // Takes the current recovery wave as the baseline, so waves raised before this scope
        // change count as already handled.
        lastHandledRecoveryWave = appRecoverySignal.state.value.recoveryWave
        lastObservedRecoveryState = appRecoverySignal.state.value
        // Keeps only user info, unread count and the agent world flag; conversations, loading
        // flags and commerce data return to defaults so nothing from the previous scope shows.
        mutableUiState.value = HomeUiState(
            userInfo = mutableUiState.value.userInfo,
            unreadNoticeCount = mutableUiState.value.unreadNoticeCount,
            showAgentWorld = mutableUiState.value.showAgentWorld
        )
        recordCommerceTransition(event = "scope_changed")
        applyCommerceSnapshot(accountRepository.getCommerceSnapshot()?.value)
        rewardSession?.rewardState?.value?.let { applyRewardState(it) }
        loadAccountScopedCommerce()

        viewModelScope.launch {
            try {
                conversationListRepository.updateProjectInviteScope(userId, organizationId)
            } catch (e: Exception) {
                // Rethrows only if this coroutine was cancelled; any other invite failure is
                // dropped and loading continues.
                currentCoroutineContext().ensureActive()
            }
            // The scope may have changed while the invite update suspended; a newer epoch owns the
            // state from here.
            if (!isCurrentScope(nextScope, epoch)) return@launch
            // Marks this scope as active only after the invite scope update finishes; until then
            // refresh() returns early, so it cannot race the first load.
            activeScopeEpoch = epoch
            // Show cached conversations first; the network refresh only shows loading when nothing was cached.
            val appliedCache = if (homeConversationRepository == null) {
                val conversations = try {
                    filterRemovedConversations(
                        conversationRepository.getCachedHomeConversations(),
                        nextScope
                    )
                } catch (e: Exception) {
                    currentCoroutineContext().ensureActive()
                    emptyList()
                }
                // Rechecked after the cache read, which may suspend, so stale cached rows never
                // land in a newer scope.
                if (conversations.isNotEmpty() && isCurrentScope(nextScope, epoch)) {
                    mutableUiState.update { current ->
                        current.copy(conversations = conversations, isLoading = false, isRefreshing = false)
                    }
                    true
                } else {
                    false
                }
            } else {
                val cachedSnapshot = try {
                    homeConversationRepository.readCachedHomeConversationSnapshot()
                } catch (e: Exception) {
                    currentCoroutineContext().ensureActive()
                    null
                }
                // An empty snapshot counts as no cache, so the network refresh shows loading.
                if (cachedSnapshot != null && !cachedSnapshot.isEmpty) {
                    applyHomeConversationSnapshot(cachedSnapshot, nextScope, epoch)
                    true
                } else {
                    false
                }
            }
            refreshFromNetwork(
                scope = nextScope,
                epoch = epoch,
                showLoading = !appliedCache,
                fromScopeChange = true
            )
        }
    }

    fun refresh() {
        loadAccountScopedCommerce()
        // Commerce still reloads above even when a conversation load is already running.
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) return
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        // Blocks refresh until the updateScope coroutine for this epoch has reached its active
        // point.
        if (activeScopeEpoch != epoch) return
        viewModelScope.launch {
            runCatching {
                refreshFromNetwork(
                    scope = scope,
                    epoch = epoch,
                    forceRefresh = true
                )
            }.onFailure {
                // A failure is reported only while its scope and epoch are still current.
                if (isCurrentScope(scope, epoch)) {
                    updateFailure(it)
                }
            }
            // Runs after both success and failure.
            drainPendingRecovery(scope, epoch)
        }
    }

    internal fun filterRemovedConversations(
        conversations: List<Conversation>,
        scope: HomeScope?
    ): List<Conversation> {
        // A null scope finds no entry, so nothing is filtered.
        val projectIds = removedProjectIdsByScope[scope].orEmpty()
        val agentIds = removedAgentIdsByScope[scope].orEmpty()
        // Project ids match the session id of any kind; agent ids match only Agent conversations.
        return conversations.filterNot { conversation ->
            conversation.sessionId in projectIds ||
                (conversation.kind == ConversationKind.Agent && conversation.agentId in agentIds)
        }
    }

    private fun filterRemovedHomeConversationSnapshot(
        snapshot: HomeConversationSnapshot,
        scope: HomeScope?
    ): HomeConversationSnapshot {
        val projectIds = removedProjectIdsByScope[scope].orEmpty()
        val agentIds = removedAgentIdsByScope[scope].orEmpty()
        return snapshot.copy(
            pinned = snapshot.pinned.mapNotNull { entry ->
                filterRemovedHomeConversationEntry(entry, projectIds, agentIds)
            },
            agents = snapshot.agents.filterNot { shouldRemoveConversation(it, projectIds, agentIds) },
            projects = snapshot.projects.mapNotNull { entry ->
                filterRemovedHomeConversationEntry(entry, projectIds, agentIds)
            }
        )
    }

    private fun filterRemovedHomeConversationEntry(
        entry: HomeConversationEntry,
        projectIds: Set<String>,
        agentIds: Set<String>
    ): HomeConversationEntry? {
        return when (entry) {
            is HomeConversationEntry.Conversation -> entry.takeUnless {
                shouldRemoveConversation(it.value, projectIds, agentIds)
            }

            is HomeConversationEntry.Workspace -> entry
                .takeUnless { it.value.id in projectIds }
                ?.copy(
                    value = entry.value.copy(
                        conversations = entry.value.conversations.filterNot {
                            shouldRemoveConversation(it, projectIds, agentIds)
                        }
                    )
                )
        }
    }

    fun toggleWorkspacePin(workspace: WorkspaceSummary) {
        // No-op without a home conversation repository.
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Pin),
            successMessage = if (workspace.isPinned) {
                "已取消置顶"
            } else {
                "已置顶"
            },
            failureMessage = if (workspace.isPinned) {
                "取消置顶失败"
            } else {
                "置顶失败"
            },
            descriptor = homeConversationAction("pin", "workspace"),
            operation = {
                repository.setWorkspacePinned(workspace.id, !workspace.isPinned)
            }
        )
    }

}
