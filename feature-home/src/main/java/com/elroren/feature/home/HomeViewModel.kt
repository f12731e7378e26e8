/*
 * Drives the home screen: it keeps one HomeUiState in mutableUiState and sends one-shot messages
 * through mutableUiEffects. It covers the conversation list, project invites, workspace actions,
 * commerce balance and subscription, the reward entrance and notice polling. Work is tied to a
 * HomeScope (user and organization) plus a scopeEpoch counter, and every result that arrives after
 * a suspension is checked with isCurrentScope before it touches state. onCreated starts the
 * long-running collectors, and updateScope resets state for a new scope, shows cached data and
 * then refreshes from the network. When homeConversationRepository is non-null the sectioned
 * snapshot path is used; otherwise the flat conversation list path is used.
 */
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
import androidx.lifecycle.viewModelScope
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ProjectInvite
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.file.DriveCreationBinding
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import com.elroren.domain.conversation.ConversationList
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.conversation.HomeConversationSection
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.settings.AppSettingsRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged


/**
 * A null homeConversationRepository switches every list operation to the flat conversation list
 * path, and the workspace actions then do nothing. repositoryGeneration never changes here;
 * commerce snapshots must carry the same value to be accepted. The initial user, organization and
 * readiness values seed the first updateScope call in onCreated.
 */
class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    internal val conversationListRepository: ConversationListRepository,
    internal val homeConversationRepository: HomeConversationRepository?,
    private val agentRefreshRequests: Flow<AgentRefreshRequest>,
    private val initialUserId: String,
    private val initialOrganizationId: String,
    private val initialAccountScopeReady: Boolean,
    private val appRecoverySignal: HomeRecoverySignal,
    private var rewardSession: HomeRewardSession?,
    initialAccountGeneration: Long,
    private val repositoryGeneration: Long,
    private val transitionObserver: TransitionObserver,
    private val commerceFailureReporter: (Throwable) -> Unit = {},
    private val actionExecution: ActionExecutionContract?,
) : KlayViewModel() {
    // Replaced by updateAccountScopeReadiness. Commerce snapshots and in-flight commerce requests
    // are compared against it, so changing it makes both stale.
    private var accountGeneration: Long = initialAccountGeneration

    // Read once at construction, so the first emitted state already shows the last known user
    // before getUserInfo returns.
    private val cachedUserInfo = accountRepository.cachedUserInfo

    // Only the website field is kept; it decides the initial showAgentWorld flag.
    private val cachedWebsite = accountRepository.cachedAgentWorldConfig?.website

    // The single source of UI state. Scope changes replace it wholesale instead of copying it, so
    // in-flight markers from an old scope vanish with it.
    internal val mutableUiState = MutableStateFlow(
        HomeUiState(
            userInfo = cachedUserInfo,
            showAgentWorld = cachedWebsite?.isNullOrBlank() == false,
        ),
    )

    // Read-only view for the UI; every write goes through mutableUiState in this class.
    val uiState: StateFlow<HomeUiState> = mutableUiState.asStateFlow()

    // With replay 0, an effect emitted while no collector is subscribed is lost. With a collector
    // present, up to 8 pending effects are buffered and the oldest is dropped on overflow, so emit
    // never suspends the caller.
    internal val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(
        replay = 0,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Exposed with the read-only SharedFlow type over the same buffered flow.
    val uiEffects: SharedFlow<HomeUiEffect> = mutableUiEffects

    // Gates updateScope, loadAccountScopedCommerce and commerce snapshot acceptance. While it is
    // false, no scope is entered and commerce stays cleared.
    private var accountScopeReady = initialAccountScopeReady

    // Reset in updateScope to the signal's current wave, so a new scope starts from the present
    // recovery state.
    internal var lastHandledRecoveryWave = appRecoverySignal.state.value.recoveryWave

    // Reset together with lastHandledRecoveryWave whenever the scope changes.
    internal var lastObservedRecoveryState: HomeRecoveryState = appRecoverySignal.state.value

    // Project ids removed locally, per scope. Refreshed lists and snapshots are filtered through
    // this set so a removed entry does not reappear from stale server data; accepting an invite
    // takes its project id back out.
    private val removedProjectIdsByScope = mutableMapOf<HomeScope, Set<String>>()

    // Agent ids reported deleted, per scope. Only conversations of kind Agent are matched against
    // this set.
    private val removedAgentIdsByScope = mutableMapOf<HomeScope, Set<String>>()

    // A StateFlow, not a plain flag, because pollHomeInsiteNotifications combines it with the
    // recovery state to start and stop polling.
    private val pageActive = MutableStateFlow(false)

    // Holds "unknown" or "ready". recordCommerceTransition reports it as the previous state of the
    // next transition.
    private var lastCommerceState: String = "unknown"

    // -1 means nothing is applied. A snapshot passes only if its detailRevision is at least this
    // value, so resetting to -1 after a clear or a scope change lets the first snapshot of the new
    // context in.
    private var appliedCommerceRevision: Long = -1L

    // Stays null until updateScope runs with account scope ready. While null, loadMore,
    // removeProject and refresh return early.
    internal var currentScope: HomeScope? = null

    // Incremented on every scope change. Async work captures it and later compares it with
    // isCurrentScope, which tells apart two visits to the same scope.
    internal var scopeEpoch: Long = 0L

    // Set only after updateScope's coroutine has finished the invite scope update for that epoch.
    // refresh and refreshOnForegroundOrNetworkAvailable stay idle until it equals scopeEpoch, so
    // they cannot race the initial load.
    private var activeScopeEpoch: Long = 0L

    // The first page activation only sets this; later inactive-to-active transitions trigger
    // refreshAfterNavigationReturn.
    private var hasObservedPageActivation = false

    // Epoch for which a refresh was requested while one was already running. drainPendingRecovery
    // runs it only if the epoch is still current.
    private var pendingRecoveryEpoch: Long? = null

    // The epoch whose network refresh is in flight. It blocks a second concurrent refresh of the
    // same epoch and makes recovery requests queue up instead.
    private var activeNetworkRefreshEpoch: Long? = null

    // True when the queued recovery must be a full refresh() rather than
    // refreshAfterNavigationReturn.
    private var pendingRecoveryReplace = false

    // Gives each transient error a new id, so the same message shown twice is two distinct errors,
    // and consumeTransientError can dismiss one without clearing a newer one.
    private var nextTransientErrorId = 0L

    // Collector of the bound reward session's state; bindRewardSession cancels and replaces it.
    private var rewardObservation: Job? = null

    // True only between a successful startRewardEntranceAnimation and
    // completeRewardEntranceAnimation, so completion is forwarded only for playback this instance
    // started.
    private var ownsRewardPlayback = false

    // At most one commerce refresh runs at a time. Scope and generation changes cancel it.
    private var commerceRefreshJob: Job? = null

    // Counts commerce refresh starts; it is only reported in transitions.
    private var commerceRequestGeneration = 0L

    // Increments on every recorded commerce transition, applied or ignored alike.
    private var commerceRevision = 0L

    // A null snapshot clears the balance and summary. A non-null one is applied only if
    // acceptHomeCommerceSnapshot finds it fresh for the current scope, account generation,
    // repository generation and revision. Every branch records a transition.
    internal fun applyCommerceSnapshot(snapshot: CommerceSubscriptionSnapshot?) {
        if (snapshot == null) {
            mutableUiState.update {
                it.copy(
                    creditBalance = null,
                    subscriptionSummary = null,
                )
            }
            // Reset after clearing so the next snapshot is not rejected as older than the one just
            // removed.
            appliedCommerceRevision = -1L
            recordCommerceTransition("snapshot_cleared")
            return
        }
        // Inputs are the live fields at call time. Called before any scope exists, currentScope is
        // null and the snapshot is always rejected.
        if (
            !acceptHomeCommerceSnapshot(
                snapshot = snapshot,
                currentScope = currentScope?.toProductionScope(),
                accountScopeReady = accountScopeReady,
                accountGeneration = accountGeneration,
                repositoryGeneration = repositoryGeneration,
                appliedCommerceRevision = appliedCommerceRevision,
            ).accepted
        ) {
            recordCommerceTransition("snapshot_received", TransitionOutcome.IGNORED_STALE)
            return
        }
        // Stored before the UI update. A later snapshot with a lower revision is then refused,
        // while an equal revision is still accepted.
        appliedCommerceRevision = snapshot.detailRevision
        // Top-level values win over the nested detail. For example, creditBalance null with
        // subscriptionDetail.creditBalance 120 shows 120; both null shows null.
        mutableUiState.update {
            it.copy(
                creditBalance = snapshot.creditBalance ?: snapshot.subscriptionDetail?.creditBalance,
                subscriptionSummary = snapshot.subscriptionSummary ?: snapshot.subscriptionDetail?.summary,
            )
        }
        recordCommerceTransition("snapshot_received")
    }

    // Applies a home snapshot only for the scope and epoch the caller captured. Removed projects
    // and agents are filtered out, the flat conversation list is rebuilt with stable instances,
    // and expansion state is pruned. With completeInitialLoad false, the loading flags are left
    // untouched.
    internal fun applyHomeConversationSnapshot(
        snapshot: HomeConversationSnapshot,
        expectedScope: HomeScope,
        expectedEpoch: Long,
        completeInitialLoad: Boolean = true,
    ) {
        if (!isCurrentScope(expectedScope, expectedEpoch)) {
            return
        }
        val filteredSnapshot = filterRemovedHomeConversationSnapshot(snapshot, expectedScope)
        // Flattens every section of the filtered snapshot into Conversation items so the flat list
        // and the sectioned snapshot stay in step.
        val allConversations = filteredSnapshot.allConversationSummaries().map { it.toHomeConversation() }
        // Only Workspace entries from the pinned and projects sections count. A workspace expanded
        // earlier but now missing from both is removed from the expanded and show-all sets.
        val projectIds = (filteredSnapshot.pinned + filteredSnapshot.projects)
            .filterIsInstance<HomeConversationEntry.Workspace>()
            .map { it.value.id }
            .toSet()
        mutableUiState.update { state ->
            val stableConversations = preserveStableConversations(state.conversations, allConversations)
            state.copy(
                conversations = stableConversations,
                homeConversationSnapshot = filteredSnapshot,
                isLoading = if (completeInitialLoad) false else state.isLoading,
                isInitialLoading = if (completeInitialLoad) false else state.isInitialLoading,
                // Drop expansion state for workspaces that are no longer listed.
                expandedWorkspaceIds = state.expandedWorkspaceIds.intersect(projectIds),
                showAllWorkspaceIds = state.showAllWorkspaceIds.intersect(projectIds),
            )
        }
    }

    // A reward is shown only when its userId equals the current scope's user. With no scope,
    // currentScope?.userId is null and the reward is hidden. Popup visibility and entrance status
    // are copied as given.
    internal fun applyRewardState(state: HomeRewardState) {
        val reward = state.reward?.takeIf { it.userId == currentScope?.userId }
        mutableUiState.update {
            it.copy(
                activityReward = reward,
                rewardPopupVisible = state.entranceBlocked,
                rewardEntranceStatus = state.entranceStatus,
            )
        }
    }

    // Marks an entry operation as in flight and reports whether it was started. The check compares
    // targetStableKey only, so a rename is refused while a pin on the same workspace is still
    // running, even though the operation types differ.
    private fun beginHomeConversationOperation(key: HomeConversationOperationKey): Boolean {
        if (mutableUiState.value.operatingEntryKeys.any { it.targetStableKey == key.targetStableKey }) {
            return false
        }
        mutableUiState.update { state ->
            state.copy(operatingEntryKeys = state.operatingEntryKeys + key)
        }
        return true
    }

    // Removes the exact key that was added, leaving other operations on other targets in place.
    private fun endHomeConversationOperation(key: HomeConversationOperationKey) {
        mutableUiState.update { state ->
            state.copy(operatingEntryKeys = state.operatingEntryKeys - key)
        }
    }

    // Runs one network load for a scope epoch. Callers pass showError to choose between visible
    // and quiet failure handling, showRefreshing to allow the pull indicator, and
    // forceHierarchyRefresh, which only the snapshot path uses. The finally block always clears
    // the in-flight marker it owns and then tries to run a queued recovery.
    private suspend fun refreshFromNetwork(
        expectedScope: HomeScope?,
        expectedEpoch: Long,
        showError: Boolean,
        showRefreshing: Boolean,
        forceHierarchyRefresh: Boolean,
    ) {
        // A null scope means no scope was entered yet, so there is nothing to load.
        if (expectedScope == null) return
        if (!isCurrentScope(expectedScope, expectedEpoch)) return
        // Only one network refresh may run per scope epoch.
        if (activeNetworkRefreshEpoch == expectedEpoch) return
        // Set before the first suspension so concurrent callers of the same epoch see it and
        // either return or queue a recovery.
        activeNetworkRefreshEpoch = expectedEpoch
        try {
            // Without content, the full initial loader is shown instead of the pull indicator. For
            // example, showRefreshing true with an empty list gives isInitialLoading true and
            // isRefreshing false; with a list present it gives isRefreshing true and leaves
            // isInitialLoading as it was.
            mutableUiState.update { state ->
                val hasContent = state.hasHomeConversationContent()
                state.copy(
                    isInitialLoading = state.isInitialLoading || !hasContent,
                    isRefreshing = showRefreshing && hasContent,
                    errorMessage = null,
                    loadError = null,
                    transientError = null,
                )
            }
            if (homeConversationRepository != null) {
                // Up to two attempts, 200 ms apart, stopping early once content exists or the
                // scope has moved on.
                val result = refreshHomeConversationSnapshotWithInitialRetry(
                    expectedScope,
                    expectedEpoch,
                    forceHierarchyRefresh,
                )
                // Checked again after suspending: a result for a replaced scope must not overwrite
                // the new scope's state.
                if (!isCurrentScope(expectedScope, expectedEpoch)) return
                // Applies the snapshot first, which checks the scope again, then clears every
                // loading and error flag.
                result.onSuccess { snapshot ->
                    applyHomeConversationSnapshot(snapshot, expectedScope, expectedEpoch, true)
                    mutableUiState.update {
                        it.copy(
                            isInitialLoading = false,
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = null,
                            loadError = null,
                            transientError = null,
                        )
                    }
                }
                // showError is passed through, so the caller decides between a full-screen error,
                // a transient error or silence.
                result.onFailure { error -> updateFailure(error, showError) }
                // Invites are refreshed after the list whatever the list's outcome was.
                conversationListRepository.refreshProjectInvites()
            } else {
                // The flat path gets the same retry rule as the snapshot path.
                val result = listHomeConversationsWithInitialRetry(expectedScope, expectedEpoch)
                if (!isCurrentScope(expectedScope, expectedEpoch)) return
                // Filters out locally removed entries before merging, so a server list that still
                // contains them does not bring them back.
                result.onSuccess { list ->
                    mutableUiState.update { state ->
                        val refreshed = filterRemovedConversations(list.items, expectedScope)
                        state.copy(
                            conversations = preserveStableConversations(state.conversations, refreshed),
                            isInitialLoading = false,
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = null,
                            loadError = null,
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
                // isRefreshing is cleared only for the still-current scope; a replaced scope's
                // state was already reset by updateScope.
                activeNetworkRefreshEpoch = null
                if (isCurrentScope(expectedScope, expectedEpoch)) {
                    mutableUiState.update { it.copy(isRefreshing = false) }
                }
            }
            // Runs in the finally block so a recovery queued during this refresh is not stranded,
            // whether the refresh succeeded, failed or returned early.
            drainPendingRecovery(expectedScope, expectedEpoch)
        }
    }

    // Records the agent id as removed for the current scope, then filters the flat list, the
    // snapshot and the project agent picker at once. Blank ids and calls made before any scope
    // exists are ignored.
    internal fun removeDeletedAgent(agentId: String) {
        if (agentId.isBlank()) return
        val scope = currentScope ?: return
        // Accumulates, so every later refresh in this scope keeps hiding the agent.
        removedAgentIdsByScope[scope] = removedAgentIdsByScope[scope].orEmpty() + agentId
        mutableUiState.update { state ->
            state.copy(
                conversations = filterRemovedConversations(state.conversations, scope),
                homeConversationSnapshot = filterRemovedHomeConversationSnapshot(state.homeConversationSnapshot, scope),
                projectAgents = state.projectAgents.filterNot {
                    it.kind == ConversationKind.Agent && it.agentId == agentId
                },
            )
        }
    }

    // Turns a load failure into one of three UI states. Cancellation is rethrown so a cancelled
    // load is never shown as an error. Every branch ends every loading flag, including the invite
    // loader.
    private fun updateFailure(
        error: Throwable,
        showError: Boolean = true,
    ) {
        if (error is CancellationException) throw error
        // Falls back to a fixed user-facing message when the exception has none.
        val message = error.message ?: "获取会话列表失败"
        // Bumped even in the quiet and full-screen branches, so ids always increase.
        nextTransientErrorId += 1
        val transientError = HomeTransientError(
            id = nextTransientErrorId,
            message = message,
        )
        mutableUiState.update { state ->
            when {
                // Quiet mode: the loaders stop and any earlier error is cleared, but nothing new
                // is shown.
                !showError -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    projectInvitesLoading = false,
                    errorMessage = null,
                    loadError = null,
                    transientError = null,
                )

                // Nothing to show, so the failure becomes the page-level error, with the exception
                // kept in loadError.
                !state.hasHomeConversationContent() -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    projectInvitesLoading = false,
                    errorMessage = message,
                    loadError = error,
                    transientError = null,
                )

                else -> state.copy(
                    isInitialLoading = false,
                    isLoading = false,
                    isRefreshing = false,
                    projectInvitesLoading = false,
                    errorMessage = null,
                    loadError = null,
                    transientError = transientError,
                )
            }
        }
    }

    // Deduplicated by deduplicationKey, so the same workspace or project invite cannot be accepted
    // twice while an operation is pending. The epoch is captured before launching and passed on to
    // acceptInviteAndReport.
    fun acceptInvite(invite: ProjectInvite) {
        val operationKey = invite.deduplicationKey()
        if (mutableUiState.value.operatingInviteOperations.containsKey(operationKey)) return
        val epoch = scopeEpoch
        mutableUiState.update { it.copy(operatingInviteOperations = it.operatingInviteOperations + (operationKey to ProjectInviteOperation.Accept)) }
        viewModelScope.launch {
            acceptInviteAndReport(epoch, invite, operationKey)
        }
    }

    // Accepts an invite and updates local state for the scope that was current when the call
    // began. If the scope switches during any suspension, a CancellationException is thrown, so
    // the caller treats the stale result as cancelled rather than as a failure. Workspace invites
    // trigger a forced snapshot refresh; other invites use the observed snapshot or a locally
    // built conversation.
    suspend fun acceptProjectInvite(invite: ProjectInvite) {
        val targetScope = currentScope
        val targetEpoch = scopeEpoch
        conversationListRepository.acceptProjectInvite(invite)
        if (!isCurrentScope(targetScope, targetEpoch)) {
            throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
        }
        // The project may have been removed locally earlier; taking it out of the removed set lets
        // the accepted project show again.
        targetScope?.let { scope ->
            val current = removedProjectIdsByScope[scope].orEmpty()
            removedProjectIdsByScope[scope] = current - invite.projectId
        }
        val workspaceId = invite.workspaceId
        if (workspaceId.isNullOrBlank()) {
            val repository = homeConversationRepository
            if (repository != null) {
                // Takes the repository's current snapshot once instead of fetching, then applies
                // it for the captured scope.
                val snapshot = repository.observeHomeConversationSnapshot().first()
                if (!isCurrentScope(targetScope, targetEpoch)) {
                    throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
                }
                if (targetScope != null) {
                    applyHomeConversationSnapshot(snapshot, targetScope, targetEpoch)
                }
                mutableUiState.update { state ->
                    state.copy(
                        projectInvites = state.projectInvites.filterNot {
                            // Matched by deduplication key, so only the invite just accepted is
                            // dropped.
                            it.deduplicationKey() == invite.deduplicationKey()
                        },
                    )
                }
                return
            }
            mutableUiState.update { state ->
                val fallbackTimestamp = (state.conversations.maxOfOrNull { it.timestampMillis }
                    ?.coerceAtMost(Long.MAX_VALUE - 1L)
                    ?: 0L) + 1L
                // Built locally because the flat path has no repository snapshot to read;
                // isMultiUser is true and unreadCount is 0.
                val acceptedProject = Conversation(
                    sessionId = invite.projectId,
                    type = ConversationType.Project,
                    kind = invite.projectKind,
                    title = invite.projectName,
                    preview = "${invite.inviterName} 邀请你加入了项目",
                    avatarUrl = invite.inviterAvatarUrl,
                    unreadCount = 0,
                    isPinned = false,
                    isMentioned = false,
                    isMultiUser = true,
                    timestampMillis = normalizeInviteTimestamp(
                        invite.inviteTimeMillis,
                        fallbackTimestamp,
                    ),
                )
                // Replaces any existing entry with the same id, then sorts by timestamp
                // descending, breaking ties by sessionId descending.
                state.copy(
                    conversations = state.conversations
                        .filterNot { it.sessionId == invite.projectId }
                        .plus(acceptedProject)
                        .sortedWith(
                            compareByDescending<Conversation> { it.timestampMillis }
                                .thenByDescending { it.sessionId },
                        ),
                    projectInvites = state.projectInvites.filterNot { it.projectId == invite.projectId },
                )
            }
            return
        }
        // Any non-cancellation failure of the forced refresh becomes null, so the invite is still
        // removed locally even when the refresh fails.
        val refreshedSnapshot = homeConversationRepository
            ?.refreshHomeConversationSnapshot(force = true)
            ?.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }
            ?.getOrNull()
        if (refreshedSnapshot != null && targetScope != null) {
            // applyHomeConversationSnapshot checks the scope itself, so this is a no-op if the
            // scope changed during the refresh.
            applyHomeConversationSnapshot(refreshedSnapshot, targetScope, targetEpoch)
        }
        if (!isCurrentScope(targetScope, targetEpoch)) {
            throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
        }
        mutableUiState.update { state ->
            state.copy(
                projectInvites = state.projectInvites.filterNot {
                    it.deduplicationKey() == invite.deduplicationKey()
                },
            )
        }
    }

    // Clears the error only if its id matches, so dismissing an old error never hides a newer one
    // raised meanwhile.
    fun consumeTransientError(id: Long) {
        mutableUiState.update { state ->
            if (state.transientError?.id == id) state.copy(transientError = null) else state
        }
    }

    // Validates and starts project creation, with at most one creation at a time overall and, for
    // a workspace, one child creation per workspace. Validation errors are set on the state and
    // also emitted as an effect. The creating flags are cleared in finally on every outcome.
    fun createProject(
        projectName: String,
        driveBinding: DriveCreationBinding?,
        workspaceId: String?,
        create: suspend (
            String,
            List<String>,
            DriveCreationBinding?,
            String?,
        ) -> Result<com.elroren.domain.device.CreatedProject>,
    ) {
        val state = mutableUiState.value
        // A blank or whitespace-only workspace id counts as none, which also picks the project
        // wording in the validation messages.
        val workspaceIdTrimmed = workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        val workspaceCreateOperationKey = workspaceIdTrimmed?.let { workspaceIdValue ->
            HomeConversationOperationKey.workspace(
                workspaceId = workspaceIdValue,
                operation = HomeConversationOperation.CreateChild,
            )
        }
        // Without a workspace the key is null and cannot be in the set, so only projectCreating
        // blocks a second request.
        if (state.projectCreating || workspaceCreateOperationKey in state.operatingEntryKeys) return
        val name = projectName.trim()
        // At most one id; an empty result means no agent is usable and creation is refused.
        val agentIds = implicitProjectClawIds(state.projectAgents)
        val validationError = when {
            name.isBlank() -> if (workspaceIdTrimmed == null) {
                "请输入项目名称"
            } else {
                "请输入对话名称"
            }
            // Shows the agent loading error when there is one, so the user sees why the list is
            // empty.
            agentIds.isEmpty() -> state.projectAgentsError ?: "暂无可用 Agent"
            else -> null
        }
        if (validationError != null) {
            mutableUiState.update { it.copy(projectCreateError = validationError) }
            // Emitted from a coroutine because emit suspends; the state error is already set
            // synchronously.
            viewModelScope.launch { mutableUiEffects.emit(HomeUiEffect.Error(validationError)) }
            return
        }

        // The flag and key are set synchronously, before launching, so a second tap arriving
        // before the coroutine starts is already blocked.
        mutableUiState.update { snapshot ->
            snapshot.copy(
                projectCreating = true,
                projectCreateError = null,
                operatingEntryKeys = workspaceCreateOperationKey?.let { operationKey ->
                    snapshot.operatingEntryKeys + operationKey
                } ?: snapshot.operatingEntryKeys,
            )
        }
        viewModelScope.launch {
            try {
                create(
                    name,
                    agentIds,
                    driveBinding,
                    workspaceIdTrimmed,
                ).onSuccess { project ->
                    // The created project's own workspace and name where it has them, as runCreateProject.
                    mutableUiEffects.emit(
                        HomeUiEffect.ProjectCreated(
                            project.sessionId,
                            project.workspaceId?.trim()?.takeIf(String::isNotEmpty) ?: workspaceIdTrimmed,
                            project.name?.trim()?.takeIf(String::isNotEmpty) ?: name,
                        ),
                    )
                }.onFailure { throwable ->
                    val message = ErrorMessages.userMessage(
                        throwable = throwable,
                        fallback = "创建项目失败",
                    )
                    mutableUiState.update { snapshot ->
                        snapshot.copy(projectCreateError = message)
                    }
                    mutableUiEffects.emit(HomeUiEffect.Error(message))
                }
            } finally {
                // Runs even if create throws or the coroutine is cancelled, so the create button
                // cannot stay disabled.
                mutableUiState.update { snapshot ->
                    snapshot.copy(
                        projectCreating = false,
                        operatingEntryKeys = workspaceCreateOperationKey?.let { operationKey ->
                            snapshot.operatingEntryKeys - operationKey
                        } ?: snapshot.operatingEntryKeys,
                    )
                }
            }
        }
    }

    /**
     * Creates a child inside a workspace. The child never attaches a drive binding; it only needs
     * the session sub type, bot ids, and containing workspace id.
     */
    fun createWorkspaceChild(
        workspaceId: String,
        sessionSubType: com.elroren.domain.conversation.ConversationSessionSubType?,
        create: suspend (
            String,
            com.elroren.domain.conversation.ConversationSessionSubType?,
            List<String>,
        ) -> Result<String>,
    ) {
        // A blank workspace id returns silently. Unlike createProject, the agent list is not
        // validated here, so an empty bot id list is passed to create as is. Success emits no
        // effect; only failures are surfaced.
        val state = mutableUiState.value
        val workspaceIdTrimmed = workspaceId.trim()
        if (workspaceIdTrimmed.isEmpty()) return
        val operationKey = HomeConversationOperationKey.workspace(
            workspaceId = workspaceIdTrimmed,
            operation = HomeConversationOperation.CreateChild,
        )
        // Shares the projectCreating flag with createProject, so a project and a child creation
        // never run together.
        if (state.projectCreating || operationKey in state.operatingEntryKeys) return
        val implicitBotIds = implicitProjectClawIds(state.projectAgents)
        mutableUiState.update { snapshot ->
            snapshot.copy(
                projectCreating = true,
                projectCreateError = null,
                operatingEntryKeys = snapshot.operatingEntryKeys + operationKey,
            )
        }
        viewModelScope.launch {
            try {
                create(
                    workspaceIdTrimmed,
                    sessionSubType,
                    implicitBotIds,
                ).onFailure { throwable ->
                    val message = ErrorMessages.userMessage(
                        throwable = throwable,
                        fallback = "创建对话失败",
                    )
                    mutableUiState.update { snapshot -> snapshot.copy(projectCreateError = message) }
                    mutableUiEffects.emit(HomeUiEffect.Error(message))
                }
            } finally {
                mutableUiState.update { snapshot ->
                    snapshot.copy(
                        projectCreating = false,
                        operatingEntryKeys = snapshot.operatingEntryKeys - operationKey,
                    )
                }
            }
        }
    }

    // Archives a flat-list conversation, guarded per sessionId so repeated taps run it once.
    // Effects and marker cleanup happen only if the scope is unchanged, because updateScope
    // already replaced the whole state when it is not.
    fun hide(conversation: Conversation) {
        if (mutableUiState.value.operatingConversationIds.contains(conversation.sessionId)) {
            return
        }
        mutableUiState.update {
            it.copy(operatingConversationIds = it.operatingConversationIds + conversation.sessionId)
        }
        val scope = currentScope
        val epoch = scopeEpoch
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    descriptor = homeConversationAction("archive", "legacy_conversation"),
                    operationId = conversation.sessionId,
                ) {
                    // The archive work runs inside executeHomeConversationAction under the
                    // "archive" / "legacy_conversation" descriptor.
                    HomeViewModelHide(this@HomeViewModel, conversation)()
                }.onSuccess {
                    if (isCurrentScope(scope, epoch)) {
                        mutableUiEffects.emit(HomeUiEffect.Success("操作成功"))
                    }
                }.onFailure { error ->
                    if (isCurrentScope(scope, epoch)) {
                        mutableUiEffects.emit(HomeUiEffect.Error(error.message ?: "操作失败"))
                    }
                }
            } finally {
                // Skipped for a stale scope: the marker belonged to the replaced state and no
                // longer exists.
                if (isCurrentScope(scope, epoch)) {
                    mutableUiState.update {
                        it.copy(operatingConversationIds = it.operatingConversationIds - conversation.sessionId)
                    }
                }
            }
        }
    }

    // Loads the next page, refused while any load is running. The flat path loads a page and then
    // rebuilds the list from the repository cache. The snapshot path asks the repository for the
    // next section with more items and only updates the flags here.
    fun loadMore() {
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            return
        }

        // Clears the page-level error so a stale full-screen message does not remain during the
        // load.
        mutableUiState.update {
            it.copy(isLoadingMore = true, errorMessage = null)
        }
        viewModelScope.launch {
            val homeRepository = homeConversationRepository
            if (homeRepository == null) {
                // Legacy list: load the next page, then rebuild the list from the cached conversations.
                runCatching {
                    conversationListRepository.loadMore()
                    // Returning from the launch skips both handlers, so isLoadingMore of a
                    // replaced scope is never touched.
                    if (!isCurrentScope(scope, epoch)) {
                        return@launch
                    }
                    // Rebuilt from the cache, not appended, so entries changed by other flows come
                    // along and removed ones stay filtered.
                    filterRemovedConversations(conversationRepository.getCachedHomeConversations(), scope)
                }
                    .also { result ->
                        result.onSuccess { conversations ->
                            if (isCurrentScope(scope, epoch)) {
                                mutableUiState.update { previous ->
                                    previous.copy(
                                        conversations = preserveStableConversations(previous.conversations, conversations),
                                        isLoadingMore = false,
                                        errorMessage = null,
                                    )
                                }
                            }
                        }
                        // For the current scope, the flag is cleared first and updateFailure then
                        // picks full-screen or transient display by content.
                        result.exceptionOrNull()?.let { error ->
                            if (isCurrentScope(scope, epoch)) {
                                mutableUiState.update { it.copy(isLoadingMore = false) }
                                updateFailure(error)
                            }
                        }
                    }
            } else {
                // Read when the coroutine runs, not at call time. With no section left to load,
                // only the flag is cleared.
                val section = mutableUiState.value.homeConversationSnapshot.nextLoadMoreSection()
                    ?: run {
                        mutableUiState.update { it.copy(isLoadingMore = false) }
                        return@launch
                    }
                // Only the flags are updated on success; the new items are not applied by this
                // method.
                homeRepository.loadMoreHomeConversations(section)
                    .onSuccess {
                        if (isCurrentScope(scope, epoch)) {
                            mutableUiState.update {
                                it.copy(isLoadingMore = false, errorMessage = null)
                            }
                        }
                    }
                    .onFailure { error ->
                        if (isCurrentScope(scope, epoch)) {
                            mutableUiState.update { it.copy(isLoadingMore = false) }
                            updateFailure(error)
                        }
                    }
            }
        }
    }

    // Loads up to 100 skill agents for the creation picker. The list is emptied during loading, so
    // a failed reload never leaves stale agents to pick from. There is no scope check: a result
    // always lands in the current state.
    fun loadProjectAgents() {
        if (mutableUiState.value.projectAgentsLoading) {
            return
        }
        mutableUiState.update { it.copy(projectAgentsLoading = true, projectAgentsError = null, projectAgents = emptyList()) }
        viewModelScope.launch {
            conversationRepository.listSkillAgents(limit = 100)
                .onSuccess { agents ->
                    mutableUiState.update { it.copy(projectAgentsLoading = false, projectAgents = agents) }
                }
                .onFailure { error ->
                    mutableUiState.update {
                        it.copy(
                            projectAgentsLoading = false,
                            projectAgentsError = error.message ?: "Agent 列表加载失败",
                            projectAgents = emptyList(),
                        )
                    }
                }
        }
    }

    fun refreshProjectInvites() {
        // Only one invite refresh at a time; the flag is cleared in finally whatever the outcome.
        if (mutableUiState.value.projectInvitesLoading) return
        val loadingScopeEpoch = scopeEpoch
        mutableUiState.update { it.copy(projectInvitesLoading = true) }
        viewModelScope.launch {
            try {
                conversationListRepository.refreshProjectInvites()
            } finally {
                // Only clear the loading flag if the scope has not changed meanwhile
                if (loadingScopeEpoch == scopeEpoch) {
                    mutableUiState.update { it.copy(projectInvitesLoading = false) }
                }
            }
        }
    }

    // Rejects an invite, deduplicated by deduplicationKey like acceptInvite. One message is
    // emitted on success or failure, and the in-flight marker is removed afterwards on both paths,
    // without any scope check.
    fun rejectInvite(invite: ProjectInvite) {
        val key = invite.deduplicationKey()
        if (mutableUiState.value.operatingInviteOperations.containsKey(key)) return
        mutableUiState.update { current ->
            current.copy(
                operatingInviteOperations = current.operatingInviteOperations +
                    (key to ProjectInviteOperation.Reject)
            )
        }
        viewModelScope.launch {
            val response = runCatching {
                conversationListRepository.rejectProjectInvite(invite)
            }
            if (response.isSuccess) {
                mutableUiEffects.emit(HomeUiEffect.Success("已拒绝"))
            } else {
                mutableUiEffects.emit(
                    HomeUiEffect.Error(response.exceptionOrNull()?.message ?: "拒绝失败，请稍后重试")
                )
            }
            mutableUiState.update { current ->
                current.copy(operatingInviteOperations = current.operatingInviteOperations - key)
            }
        }
    }

    // Hides a project locally right away and then refreshes the flat list in the background. It
    // returns the first conversation of the already-filtered list, computed before the refresh
    // finishes. A blank id changes nothing and returns the current first entry; without a scope it
    // returns null.
    fun removeProject(projectId: String): Conversation? {
        if (projectId.isBlank()) return mutableUiState.value.conversations.firstOrNull()
        val scope = currentScope ?: return null
        // Recorded per scope before filtering, so the background refresh and any later refresh
        // keep it hidden.
        removedProjectIdsByScope[scope] = removedProjectIdsByScope[scope].orEmpty() + projectId
        mutableUiState.update { state ->
            state.copy(
                conversations = state.conversations.filterNot { it.sessionId == projectId },
                homeConversationSnapshot = filterRemovedHomeConversationSnapshot(
                    state.homeConversationSnapshot,
                    scope
                ),
                projectInvites = state.projectInvites.filterNot { it.projectId == projectId },
            )
        }
        val loadingScopeEpoch = scopeEpoch
        viewModelScope.launch {
            runCatching {
                // A forced refresh, then a cache read through the same removal filter; results for
                // a replaced scope are dropped and failures are ignored.
                conversationListRepository.refresh(true)
                if (!isCurrentScope(scope, loadingScopeEpoch)) return@launch
                filterRemovedConversations(conversationRepository.getCachedHomeConversations(), scope)
            }.onSuccess { conversations ->
                if (isCurrentScope(scope, loadingScopeEpoch)) {
                    mutableUiState.update { state ->
                        state.copy(
                            conversations = preserveStableConversations(
                                state.conversations,
                                conversations
                            )
                        )
                    }
                }
            }
        }
        return mutableUiState.value.conversations.firstOrNull()
    }

    // Toggles the pin of a flat-list conversation, guarded per sessionId. A temporary code project
    // is refused up front with an error effect. Success and failure texts are chosen from the pin
    // state before the toggle.
    fun togglePin(conversation: Conversation) {
        if (isTemporaryCodeProject(conversation)) {
            viewModelScope.launch {
                mutableUiEffects.emit(HomeUiEffect.Error("\u65b0\u5efa\u4e2d\u7684\u7f16\u7a0b\u9879\u76ee\u4e0d\u652f\u6301\u7f6e\u9876"))
            }
            return
        }
        if (mutableUiState.value.operatingConversationIds.contains(conversation.sessionId)) {
            return
        }
        mutableUiState.update { it.copy(operatingConversationIds = it.operatingConversationIds + conversation.sessionId) }
        val expectedScope = currentScope
        val expectedEpoch = scopeEpoch
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    homeConversationAction("pin", "legacy_conversation"),
                    conversation.sessionId,
                ) {
                    // togglePinResult runs inside executeHomeConversationAction under the "pin" /
                    // "legacy_conversation" descriptor.
                    togglePinResult(conversation)
                }.onSuccess {
                    if (isCurrentScope(expectedScope, expectedEpoch)) {
                        mutableUiEffects.emit(
                            HomeUiEffect.Success(
                                if (conversation.isPinned) "\u5df2\u53d6\u6d88\u7f6e\u9876" else "\u5df2\u7f6e\u9876",
                            ),
                        )
                    }
                }.onFailure { error ->
                    if (isCurrentScope(expectedScope, expectedEpoch)) {
                        mutableUiEffects.emit(
                            HomeUiEffect.Error(
                                error.message
                                    ?: if (conversation.isPinned) "\u53d6\u6d88\u7f6e\u9876\u5931\u8d25" else "\u7f6e\u9876\u5931\u8d25",
                            ),
                        )
                    }
                }
            } finally {
                // Release the in-flight marker only if the scope it was set in is still active.
                if (isCurrentScope(expectedScope, expectedEpoch)) {
                    mutableUiState.update { it.copy(operatingConversationIds = it.operatingConversationIds - conversation.sessionId) }
                }
            }
        }
    }

    fun toggleWorkspaceExpanded(workspace: WorkspaceSummary) {
        val id = workspace.id
        // Decided from the value before the update, so one call always flips the state exactly
        // once.
        val expand = !mutableUiState.value.expandedWorkspaceIds.contains(id)
        mutableUiState.update { state ->
            state.copy(
                expandedWorkspaceIds = if (expand) state.expandedWorkspaceIds + id else state.expandedWorkspaceIds - id,
                // Collapsing a workspace also drops its "show all" flag.
                showAllWorkspaceIds = if (expand) state.showAllWorkspaceIds else state.showAllWorkspaceIds - id,
            )
        }
    }

    fun toggleWorkspaceShowAll(workspaceId: String) {
        // Toggles membership of the id; it does not need the workspace to be expanded or listed.
        mutableUiState.update { state ->
            state.copy(
                showAllWorkspaceIds = if (state.showAllWorkspaceIds.contains(workspaceId)) {
                    state.showAllWorkspaceIds - workspaceId
                } else {
                    state.showAllWorkspaceIds + workspaceId
                },
            )
        }
    }

    // Applies account readiness and generation changes from the caller. Turning unready, or any
    // generation change, cancels the commerce refresh and clears the commerce display. Turning
    // ready enters the given scope. For the same scope, updateScope returns early, so the commerce
    // revalidation is done here instead.
    fun updateAccountScopeReadiness(
        ready: Boolean,
        userId: String,
        organizationId: String,
        generation: Long,
    ) {
        val readyTransition = ready && !accountScopeReady
        val generationChanged = generation != accountGeneration
        // Assigned before the clearing step, so an in-flight commerce job comparing its captured
        // generation sees the mismatch and discards its result.
        accountGeneration = generation
        accountScopeReady = ready
        if (!ready || generationChanged) {
            commerceRefreshJob?.cancel()
            commerceRefreshJob = null
            appliedCommerceRevision = -1L
            mutableUiState.update { it.copy(creditBalance = null, subscriptionSummary = null) }
            recordCommerceTransition("scope_changed")
        }
        if (ready) {
            // Computed before updateScope so the early return for an unchanged scope can be
            // detected. Example: scope (u1, o1) is current and the generation goes from 3 to 4;
            // updateScope does nothing, so the snapshot is re-applied and reloaded below.
            val sameScope = currentScope == HomeScope(userId, organizationId)
            updateScope(userId, organizationId)
            // Same-scope readiness still needs an explicit account revalidation.
            if (sameScope && (generationChanged || readyTransition)) {
                applyCommerceSnapshot(accountRepository.commerceSnapshot?.value)
                loadAccountScopedCommerce()
            }
        }
    }

    // Starts all long-running work in viewModelScope in one fixed order: commerce collection,
    // reward binding, the initial scope if ready, unread count, user info, the agent world flag,
    // notice polling, invites, the list source chosen by repository presence, deleted agents and
    // the recovery signal. Every collector stops when viewModelScope is cancelled.
    override fun onCreated() {
        super.onCreated()
        recordCommerceTransition("created")
        viewModelScope.launch {
            // Without a commerce flow, nothing is collected; each emission goes through
            // applyCommerceSnapshot's acceptance check.
            val commerceSnapshot = accountRepository.commerceSnapshot ?: return@launch
            commerceSnapshot.collect { snapshot -> applyCommerceSnapshot(snapshot) }
        }
        bindRewardSession(rewardSession)
        // An unready account does not enter a scope here; updateAccountScopeReadiness does that
        // later.
        if (accountScopeReady) {
            updateScope(initialUserId, initialOrganizationId)
        }
        viewModelScope.launch {
            accountRepository.unreadNoticeCount.collect(HomeViewModelUiStateCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            // Results that arrive after the scope has changed are dropped.
            val epoch = scopeEpoch
            // Applied only if no scope switch happened meanwhile and the user matches the initial
            // one (a blank initial id accepts any user). The organization is kept, and updateScope
            // is a no-op while the account is not ready.
            accountRepository.getUserInfo().onSuccess { info ->
                if (scopeEpoch == epoch && (initialUserId.isBlank() || initialUserId == info.userId)) {
                    mutableUiState.update { it.copy(userInfo = info) }
                    updateScope(info.userId, currentScope?.organizationId ?: "")
                }
            }
        }
        viewModelScope.launch {
            // A failed config call gives an empty website, which hides the entry.
            val website = accountRepository.getAgentWorldConfig().getOrNull()?.website ?: ""
            mutableUiState.update { it.copy(showAgentWorld = website.isNotBlank()) }
        }
        viewModelScope.launch {
            // Runs for the life of the ViewModel; polling itself starts and stops with page
            // activity and the recovery state.
            pollHomeInsiteNotifications(appRecoverySignal.state, pageActive) {
                HomeViewModelUnreadNoticeCount(accountRepository)()
            }
        }
        viewModelScope.launch {
            conversationListRepository.observeProjectInvites().collect(HomeViewModelInvitesCollector(this@HomeViewModel))
        }
        homeConversationRepository?.let { repository ->
            viewModelScope.launch {
                HomeViewModelSnapshotObserver(repository, this@HomeViewModel)(this)
            }
        }
        // Without a dedicated home repository, the conversation list summaries are used instead.
        if (homeConversationRepository == null) {
            viewModelScope.launch {
                // The first emission is skipped when empty; later ones replace the conversations.
                conversationListRepository.observeHomeConversationSummaries()
                    .collect(HomeViewModelConversationsCollector(AtomicBoolean(false), this@HomeViewModel))
            }
        }
        viewModelScope.launch {
            agentRefreshRequests.collect(HomeViewModelDeletedAgentCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            appRecoverySignal.state.collect(HomeViewModelRecoveryCollector(this@HomeViewModel))
        }
    }

    private companion object {
        /**
         * Two attempts in total, so at most one retry, 200 ms after the first failure.
         */
        const val INITIAL_FETCH_RETRY_DELAY_MS: Long = 200
        const val MAX_INITIAL_FETCH_ATTEMPTS: Int = 2
    }

    // Pairs a HomeNotice with a numeric id.
    private data class NoticeTicket(
        val id: Long,
        val content: HomeNotice,
    )

    private var noticeClearJob: Job? = null

    private var noticeCycle: Long = 0

    private var commerceRecoveryDisplayed: Boolean = false

    private var requestedCommercePageKey: String? = null

    // Fetches the flat home list with one retry for the first load. A failed attempt is retried
    // only if the list is still empty and the scope is unchanged. Example: the first call fails
    // while the list is empty, the code waits 200 ms, and the second result is returned whatever
    // it is.
    private suspend fun listHomeConversationsWithInitialRetry(
        expectedScope: HomeScope?,
        expectedEpoch: Long,
    ): Result<ConversationList> {
        var result: Result<ConversationList>? = null
        // ensureActive stops the loop between attempts once the coroutine is cancelled.
        repeat(MAX_INITIAL_FETCH_ATTEMPTS) { attempt ->
            currentCoroutineContext().ensureActive()
            // A thrown error is folded into a failed result so it takes part in the retry.
            val attemptResult = runCatching { conversationRepository.listHomeConversations() }
                .getOrElse { Result.failure(it) }
            result = attemptResult
            if (attemptResult.isSuccess ||
                attempt == MAX_INITIAL_FETCH_ATTEMPTS - 1 ||
                mutableUiState.value.hasHomeConversationContent() ||
                !isCurrentScope(expectedScope, expectedEpoch)
            ) {
                return attemptResult
            }
            delay(INITIAL_FETCH_RETRY_DELAY_MS)
        }
        // Only satisfies the compiler: the last attempt always returns from inside the loop.
        return requireNotNull(result)
    }

    // Snapshot counterpart of the list retry. It fails at once without a repository, returns the
    // first success, and rethrows a cancellation carried in a failed Result rather than retrying
    // it.
    private suspend fun refreshHomeConversationSnapshotWithInitialRetry(
        expectedScope: HomeScope?,
        expectedEpoch: Long,
        force: Boolean,
    ): Result<HomeConversationSnapshot> {
        val repository = homeConversationRepository
            ?: return Result.failure(IllegalStateException("Home conversation repository unavailable"))
        var result: Result<HomeConversationSnapshot>? = null
        repeat(MAX_INITIAL_FETCH_ATTEMPTS) { attempt ->
            currentCoroutineContext().ensureActive()
            val attemptResult = repository.refreshHomeConversationSnapshot(force)
            if (attemptResult.isSuccess) {
                return attemptResult
            }
            val error = attemptResult.exceptionOrNull()
            if (error is CancellationException) throw error
            result = attemptResult
            // Stops retrying when content is already shown (a transient error is enough then) or
            // the scope has moved on.
            if (attempt == MAX_INITIAL_FETCH_ATTEMPTS - 1 ||
                mutableUiState.value.hasHomeConversationContent() ||
                !isCurrentScope(expectedScope, expectedEpoch)
            ) {
                return attemptResult
            }
            delay(INITIAL_FETCH_RETRY_DELAY_MS)
        }
        return requireNotNull(result)
    }

    // Records page visibility for polling and reward playback. Leaving the page during a playing
    // reward animation completes it. Returning to the page refreshes every time except the first
    // activation. Example: false→true does nothing, then true→false→true calls
    // refreshAfterNavigationReturn.
    fun updatePageActive(active: Boolean) {
        val wasActive = pageActive.value
        pageActive.value = active
        if (!active && mutableUiState.value.rewardEntranceStatus == HomeRewardEntranceStatus.Playing) {
            completeRewardEntranceAnimation()
        }
        if (active && !wasActive) {
            if (hasObservedPageActivation) {
                refreshAfterNavigationReturn()
            } else {
                hasObservedPageActivation = true
            }
        }
    }

    // Binding the same session again is a no-op only while its collector is still active;
    // otherwise the old collector is cancelled and a new one is launched. With a null session the
    // launched coroutine ends at once, so the reward state simply stops updating.
    fun bindRewardSession(session: HomeRewardSession?) {
        if (rewardSession === session && rewardObservation?.isActive == true) return
        rewardObservation?.cancel()
        rewardSession = session
        rewardObservation = viewModelScope.launch {
            session?.rewardState?.collect { active -> applyRewardState(active) }
        }
    }

    // Starts the entrance animation only when a session exists, the page is active, a reward is
    // shown for this user and the session agrees. Ownership is taken and the session state is
    // re-applied right away so the UI shows the playing status.
    fun startRewardEntranceAnimation(): Boolean {
        val session = rewardSession ?: return false
        if (!pageActive.value ||
            mutableUiState.value.activityReward == null ||
            !session.startEntranceAnimation()
        ) return false

        ownsRewardPlayback = true
        applyRewardState(session.rewardState.value)
        return true
    }

    fun completeRewardEntranceAnimation() {
        // The flag is cleared before calling the session, so repeated calls, for example from
        // updateScope and updatePageActive, complete the playback once.
        if (!ownsRewardPlayback) return
        ownsRewardPlayback = false
        rewardSession?.completeEntranceAnimation()
    }

    // Loads commerce data for the current scope: first the cached snapshot, then a network
    // refresh. Each result is applied only if readiness, the account generation and the scope
    // epoch captured at start still hold. Only one job runs at a time, and scope and generation
    // changes cancel it.
    private fun loadAccountScopedCommerce() {
        if (!accountScopeReady || commerceRefreshJob?.isActive == true) return
        val requestScope = currentScope ?: return
        val requestEpoch = scopeEpoch
        val requestGeneration = accountGeneration
        commerceRequestGeneration += 1
        recordCommerceTransition("refresh_started")
        commerceRefreshJob = viewModelScope.launch {
            runCatching {
                // The cached value is applied before the network call, so the balance appears
                // quickly and is then replaced if the refresh succeeds.
                val cachedSnapshot = accountRepository.getCommerceSnapshot()
                // Checked after the first suspension; a stale request records an ignored
                // transition and skips the network refresh too.
                if (!accountScopeReady ||
                    requestGeneration != accountGeneration ||
                    !isCurrentScope(requestScope, requestEpoch)
                ) {
                    recordCommerceTransition("refresh_resolved", TransitionOutcome.IGNORED_STALE)
                    return@launch
                }
                cachedSnapshot?.let { snapshot ->
                    applyCommerceSnapshot(snapshot)
                }
                // getOrThrow turns a failed refresh into an exception so it reaches onFailure and
                // is reported.
                val snapshot = accountRepository.refreshCommerceSnapshot().getOrThrow()
                if (accountScopeReady &&
                    requestGeneration == accountGeneration &&
                    isCurrentScope(requestScope, requestEpoch)
                ) {
                    applyCommerceSnapshot(snapshot)
                } else {
                    recordCommerceTransition("refresh_resolved", TransitionOutcome.IGNORED_STALE)
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                recordCommerceTransition("refresh_failed")
                // Failures of the reporter itself are ignored, cancellation is not.
                runCatching { commerceFailureReporter(error) }.onFailure { reportError ->
                    if (reportError is CancellationException) throw reportError
                }
            }
        }
    }

    // Reports one commerce transition to the observer. The new state comes from
    // subscriptionSummary at call time, so callers record after updating the UI state. Example:
    // right after a clear, next is "unknown" and previous is whatever the last call recorded. The
    // revision counter advances even if recording fails.
    private fun recordCommerceTransition(
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        commerceRevision += 1
        val next = if (mutableUiState.value.subscriptionSummary == null) "unknown" else "ready"
        val previous = lastCommerceState
        lastCommerceState = next
        try {
            // The fields follow TransitionDescriptor's positional order, including the schema
            // version 1 and a null third argument.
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

    // Switches to a new user and organization. Every per-scope field is reset in a fixed order:
    // reward playback, scope, commerce, epoch, recovery tracking, then the whole UI state. Cached
    // data is shown before a network refresh runs. The call is ignored while the account is not
    // ready or the scope is unchanged.
    fun updateScope(userId: String, organizationId: String) {
        if (!accountScopeReady) return
        val nextScope = HomeScope(userId, organizationId)
        if (currentScope == nextScope) return
        // Runs before currentScope changes so the old scope's reward playback is finished first.
        completeRewardEntranceAnimation()
        currentScope = nextScope
        commerceRefreshJob?.cancel()
        commerceRefreshJob = null
        appliedCommerceRevision = -1L
        // The new epoch is captured here and every async step below checks against it.
        val epoch = ++scopeEpoch
        pendingRecoveryEpoch = null
        pendingRecoveryReplace = false
        lastHandledRecoveryWave = appRecoverySignal.state.value.recoveryWave
        lastObservedRecoveryState = appRecoverySignal.state.value
        // Replaces the state rather than copying it, so lists, errors and in-flight markers of the
        // old scope are dropped; only user info, unread count and the agent world flag carry over.
        mutableUiState.value = HomeUiState(
            userInfo = mutableUiState.value.userInfo,
            unreadNoticeCount = mutableUiState.value.unreadNoticeCount,
            showAgentWorld = mutableUiState.value.showAgentWorld
        )
        // Recorded after the reset, so the reported next state is "unknown".
        recordCommerceTransition(event = "scope_changed")
        // Re-run under the new scope, so a snapshot for the previous scope is rejected and one
        // already matching the new scope appears at once.
        applyCommerceSnapshot(accountRepository.commerceSnapshot?.value)
        rewardSession?.rewardState?.value?.let { applyRewardState(it) }
        // Runs after the cancel above, so a new job starts for the new scope.
        loadAccountScopedCommerce()

        viewModelScope.launch {
            try {
                // Invites must be scoped before the list loads; a failure here is swallowed and
                // loading continues.
                conversationListRepository.updateProjectInviteScope(userId, organizationId)
            } catch (e: Exception) {
                // Swallows the exception unless the coroutine itself was cancelled, in which case
                // ensureActive throws and stops the load.
                currentCoroutineContext().ensureActive()
            }
            if (!isCurrentScope(nextScope, epoch)) return@launch
            // From here on, refresh and foreground recovery requests for this epoch are accepted.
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
                // An empty cache counts as not applied, so the network refresh shows the initial
                // loader.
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
                // An empty cached snapshot is not applied, for the same reason as the empty flat
                // cache.
                if (cachedSnapshot != null && !cachedSnapshot.isEmpty) {
                    applyHomeConversationSnapshot(cachedSnapshot, nextScope, epoch)
                    true
                } else {
                    false
                }
            }
            // showRefreshing is false after a cache hit and true otherwise. Without content the
            // true value still only shows the initial loader, never the pull indicator.
            refreshFromNetwork(
                expectedScope = nextScope,
                expectedEpoch = epoch,
                showError = true,
                showRefreshing = !appliedCache,
                forceHierarchyRefresh = false,
            )
        }
    }

    // Full manual refresh with a forced hierarchy reload. Commerce reloads first even if the list
    // refresh is then skipped because another load is running, no scope exists or the scope's
    // initial load has not started yet.
    fun refresh() {
        loadAccountScopedCommerce()
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) return
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        if (activeScopeEpoch != epoch) return
        viewModelScope.launch {
            runCatching {
                refreshFromNetwork(
                    expectedScope = scope,
                    expectedEpoch = epoch,
                    showError = true,
                    showRefreshing = true,
                    forceHierarchyRefresh = true,
                )
            }.onFailure {
                if (isCurrentScope(scope, epoch)) {
                    // Turns an unexpected exception from the refresh into a visible error for the
                    // still-current scope.
                    updateFailure(it)
                }
            }
            // A second drain after the refresh, in case a recovery was queued while it was
            // returning.
            drainPendingRecovery(scope, epoch)
        }
    }

    // Drops conversations whose id was removed as a project, or agent conversations whose agentId
    // was deleted, for the given scope. A null scope, or a scope with nothing recorded, filters
    // nothing.
    internal fun filterRemovedConversations(
        conversations: List<Conversation>,
        scope: HomeScope?
    ): List<Conversation> {
        val projectIds = removedProjectIdsByScope[scope].orEmpty()
        val agentIds = removedAgentIdsByScope[scope].orEmpty()
        return conversations.filterNot { conversation ->
            conversation.sessionId in projectIds ||
                (conversation.kind == ConversationKind.Agent && conversation.agentId in agentIds)
        }
    }

    // Pinned and project entries go through the entry filter, which can drop or trim them; agents
    // are filtered directly.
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
            agents = snapshot.agents.filterNot { shouldRemove(it, projectIds, agentIds) },
            projects = snapshot.projects.mapNotNull { entry ->
                filterRemovedHomeConversationEntry(entry, projectIds, agentIds)
            }
        )
    }

    // A conversation entry is dropped when it matches. A workspace entry is dropped whole when its
    // own id was removed as a project; otherwise it stays with only its matching children removed.
    private fun filterRemovedHomeConversationEntry(
        entry: HomeConversationEntry,
        projectIds: Set<String>,
        agentIds: Set<String>
    ): HomeConversationEntry? {
        return when (entry) {
            is HomeConversationEntry.Conversation -> entry.takeUnless {
                shouldRemove(it.value, projectIds, agentIds)
            }

            is HomeConversationEntry.Workspace -> entry
                .takeUnless { it.value.id in projectIds }
                ?.copy(
                    value = entry.value.copy(
                        conversations = entry.value.conversations.filterNot {
                            shouldRemove(it, projectIds, agentIds)
                        }
                    )
                )
        }
    }

    // Workspace actions need the home repository and do nothing without it. Messages are chosen
    // from the pin state before the toggle, and the repository is asked for the opposite state.
    fun toggleWorkspacePin(workspace: WorkspaceSummary) {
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

    // Keyed per workspace and operation, so beginHomeConversationOperation refuses it while any
    // other action on the same workspace is running.
    fun archiveWorkspace(workspace: WorkspaceSummary) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Archive),
            successMessage = "归档成功",
            failureMessage = "归档项目失败",
            descriptor = homeConversationAction("archive", "workspace"),
        ) { repository.archiveWorkspaceResult(workspace) }
    }

    // Delegates to the three-argument renameWorkspace with the repository; the name is passed
    // unchanged.
    fun renameWorkspace(workspace: WorkspaceSummary, name: String) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Rename),
            successMessage = "项目名称已更新",
            failureMessage = "项目重命名失败",
            descriptor = homeConversationAction("rename", "workspace"),
        ) { renameWorkspace(repository, workspace, name) }
    }

    // Same guard and effects as the other workspace actions, under the "delete" descriptor.
    fun deleteWorkspace(workspace: WorkspaceSummary) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Delete),
            successMessage = "项目已删除",
            failureMessage = "删除项目失败",
            descriptor = homeConversationAction("delete", "workspace"),
        ) { HomeViewModelDeleteWorkspace(repository, workspace)() }
    }

    // Same guard and effects, under the "leave" descriptor.
    fun leaveWorkspace(workspace: WorkspaceSummary) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Leave),
            successMessage = "退出项目成功",
            failureMessage = "退出项目失败",
            descriptor = homeConversationAction("leave", "workspace"),
        ) { HomeViewModelLeaveWorkspace(repository, workspace)() }
    }

    // Child conversation actions are keyed by sessionId rather than by workspace, so actions on
    // two children of one workspace can run together.
    fun toggleWorkspaceChildPin(conversation: Conversation) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Pin),
            successMessage = if (conversation.isPinned) "已取消置顶" else "已置顶",
            failureMessage = if (conversation.isPinned) "取消置顶失败" else "置顶失败",
            descriptor = homeConversationAction("pin", "workspace_child"),
        ) { toggleWorkspaceChildPin(repository, conversation) }
    }

    // Archives a child conversation through the repository with the standard operation flow.
    fun archiveWorkspaceChild(conversation: Conversation) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Archive),
            successMessage = "归档成功",
            failureMessage = "归档对话失败",
            descriptor = homeConversationAction("archive", "workspace_child"),
        ) { repository.archiveWorkspaceChildResult(conversation) }
    }

    // Delegates to the three-argument renameWorkspaceChild with the repository and the unchanged
    // name.
    fun renameWorkspaceChild(conversation: Conversation, name: String) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Rename),
            successMessage = "对话名称已更新",
            failureMessage = "对话重命名失败",
            descriptor = homeConversationAction("rename", "workspace_child"),
        ) { renameWorkspaceChild(repository, conversation, name) }
    }

    // Keeps previous avatar URLs and instances where the refreshed entries are equivalent.
    internal fun preserveStableConversations(previous: List<Conversation>, refreshed: List<Conversation>): List<Conversation> {
        // Nothing to keep on a first load; the refreshed list is returned as is.
        if (previous.isEmpty()) return refreshed
        val previousBySession = previous.associateBy { it.sessionId }
        return refreshed.map { conversation ->
            val previousConversation = previousBySession[conversation.sessionId]
            val previousAvatarUrl = previousConversation?.avatarUrl.orEmpty()
            // Keeps the previous avatar when the refreshed one is blank, when only the previous
            // URL carries a revision marker, or when both point to the same resource with
            // different query strings. Example: ".../a.png?t=1" then ".../a.png?t=2" keeps "?t=1".
            val avatarWithOptimisticRevision = when {
                previousAvatarUrl.isNotBlank() && conversation.avatarUrl.isBlank() ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                hasAgentAvatarRevision(previousAvatarUrl) && !hasAgentAvatarRevision(conversation.avatarUrl) ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                sameAvatarResource(previousAvatarUrl, conversation.avatarUrl) ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                else -> conversation
            }
            // If the adjusted entry equals the old one, the old instance is returned, so unchanged
            // rows keep their identity.
            previousConversation?.takeIf { it == avatarWithOptimisticRevision } ?: avatarWithOptimisticRevision
        }
    }

    // Two URLs match when both are non-blank, neither has a revision marker and they are equal up
    // to the first '?'. Marked URLs never match, so a new revision is not swapped for an old one.
    private fun sameAvatarResource(previousUrl: String, refreshedUrl: String): Boolean {
        if (previousUrl.isBlank() || refreshedUrl.isBlank() || hasAgentAvatarRevision(previousUrl) || hasAgentAvatarRevision(refreshedUrl)) {
            return false
        }
        return previousUrl.substringBefore('?') == refreshedUrl.substringBefore('?')
    }

    private fun hasAgentAvatarRevision(url: String): Boolean {
        // Takes the text after the first '#', or an empty string without one, which then splits
        // into one empty part and yields false.
        val fragment = url.substringAfter('#', missingDelimiterValue = "")
        return fragment.split('&').any { it.startsWith("coze-avatar-revision=") }
    }

    /**
     * Refreshes right away when no refresh is running for the current scope;
     * otherwise queues a replacing recovery for when the running work ends.
     */
    fun refreshOnForegroundOrNetworkAvailable() {
        val epoch = scopeEpoch
        // Ignores calls until the current scope's initial load has started.
        if (activeScopeEpoch != epoch) return
        // While anything is loading, a replacing recovery is queued so a full refresh runs when
        // the current work ends.
        if (activeNetworkRefreshEpoch == epoch || mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            queuePendingRecovery(epoch, replace = true)
            return
        }
        refresh()
    }

    // Light refresh after returning to the page: commerce is reloaded, then a non-forced refresh
    // runs with quiet error handling. Its result is not applied here; only a failure is handled.
    // It claims activeNetworkRefreshEpoch itself, so it also blocks and queues other refreshes of
    // the epoch.
    internal fun refreshAfterNavigationReturn() {
        loadAccountScopedCommerce()
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        if (activeNetworkRefreshEpoch == epoch || mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            // Queued as non-replacing; a replacing request queued earlier stays replacing.
            queuePendingRecovery(epoch, replace = false)
            return
        }
        activeNetworkRefreshEpoch = epoch
        viewModelScope.launch {
            try {
                runCatching {
                    if (homeConversationRepository != null) {
                        // getOrThrow sends a failed snapshot refresh into onFailure, where it is
                        // handled quietly.
                        homeConversationRepository.refreshHomeConversationSnapshot(false).getOrThrow()
                    } else {
                        conversationListRepository.refresh(false)
                    }
                }.onFailure { error ->
                    if (isCurrentScope(scope, epoch)) updateFailure(error, showError = false)
                }
            } finally {
                // Releases the marker only if no other refresh took it over, then runs any
                // recovery queued meanwhile.
                if (activeNetworkRefreshEpoch == epoch) activeNetworkRefreshEpoch = null
                drainPendingRecovery(scope, epoch)
            }
        }
    }

    // Runs the queued recovery once, and only if it was queued for this still-current epoch and
    // nothing is loading now. The queue is cleared before refresh or refreshAfterNavigationReturn
    // is called, so their own drain calls do not repeat it.
    private fun drainPendingRecovery(expectedScope: HomeScope, expectedEpoch: Long) {
        if (pendingRecoveryEpoch != expectedEpoch || !isCurrentScope(expectedScope, expectedEpoch)) return
        if (activeNetworkRefreshEpoch == expectedEpoch) return
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) return
        val replace = pendingRecoveryReplace
        pendingRecoveryEpoch = null
        pendingRecoveryReplace = false
        if (replace) refresh() else refreshAfterNavigationReturn()
    }

    // The replace flag is OR-ed in, so once a full refresh is requested, a later light request
    // cannot downgrade it before the drain.
    private fun queuePendingRecovery(expectedEpoch: Long, replace: Boolean) { pendingRecoveryEpoch = expectedEpoch; pendingRecoveryReplace = pendingRecoveryReplace || replace }

    private fun shouldRemove(
        summary: ConversationSummary,
        ids: Set<String>,
        agentIds: Set<String>
    ): Boolean {
        // && binds tighter than ||: the summary goes when its id is a removed project id, or when
        // it is an agent whose agentId was deleted.
        return summary.id.value in ids ||
            summary.kind == ConversationKind.Agent && summary.agentId in agentIds
    }

    // Effects are emitted and the operation key is released only while the scope that
    // started the operation is still the current one.
    private fun launchHomeConversationOperation(
        key: HomeConversationOperationKey,
        successMessage: String,
        failureMessage: String,
        descriptor: ActionDescriptor,
        operation: suspend () -> Result<Unit>
    ) {
        // Refused silently when an operation on the same target is already in flight.
        if (!beginHomeConversationOperation(key)) return
        val observedScope = currentScope
        val observedEpoch = scopeEpoch
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    descriptor = descriptor,
                    operationId = key.targetStableKey.substringAfter(':'),
                    operation = operation
                ).fold(
                    onSuccess = {
                        if (isCurrentScope(observedScope, observedEpoch)) mutableUiEffects.emit(HomeUiEffect.Success(successMessage))
                    },
                    onFailure = {
                        if (it is CancellationException) throw it
                        if (isCurrentScope(observedScope, observedEpoch)) mutableUiEffects.emit(HomeUiEffect.Error(it.message ?: failureMessage))
                    }
                )
            } finally {
                // The key is released only in the scope that added it; after a scope switch the
                // replaced state no longer holds it.
                if (isCurrentScope(observedScope, observedEpoch)) {
                    endHomeConversationOperation(key)
                }
            }
        }
    }

    // Runs an entry action either through actionExecution or directly, and turns any thrown
    // exception other than cancellation into a failed Result. With actionExecution present,
    // success is returned whenever execute returns normally, so a failure reaches the caller only
    // as an exception thrown from that path.
    private suspend fun executeHomeConversationAction(
        descriptor: ActionDescriptor,
        operationId: String,
        operation: suspend () -> Result<Unit>
    ): Result<Unit> =
        try {
            if (actionExecution != null) {
                actionExecution.execute(descriptor) { token ->
                    HomeViewModelExecuteAction(actionExecution, operationId, operation)(token)
                }
                Result.success(Unit)
            } else {
                operation()
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Result.failure(throwable)
        }

    // Both parts must match. Example: switching A → B → A gives scope A again with a higher epoch,
    // so work started in the first A visit is still treated as stale.
    internal fun isCurrentScope(scope: HomeScope?, epoch: Long): Boolean =
        currentScope == scope && scopeEpoch == epoch
}

/**
 * Insite notices are polled every 60 seconds by default while polling is allowed.
 */
const val HomeInsiteNotificationPollMillis = 60_000L

private const val INITIAL_HOME_LOAD_ATTEMPTS = 2

private const val INITIAL_HOME_LOAD_RETRY_DELAY_MILLIS = 200L

/**
 * Builds the default HomeAccountRepository from the four repositories it wraps.
 */
fun homeAccountRepository(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    notificationRepository: NotificationRepository,
    appSettingsRepository: AppSettingsRepository,
): HomeAccountRepository = DefaultHomeAccountRepository(
    authRepository = authRepository,
    commerceRepository = commerceRepository,
    notificationRepository = notificationRepository,
    appSettingsRepository = appSettingsRepository,
)

/**
 * True when any agent conversation has a non-blank agentId but a blank avatar URL.
 */
private fun hasMissingAgentAvatars(
    conversations: List<Conversation>,
): Boolean = conversations.any { conversation ->
    conversation.kind == ConversationKind.Agent &&
        !conversation.agentId.isNullOrBlank() &&
        conversation.avatarUrl.isBlank()
}

/**
 * Counts as content when either the snapshot or the flat list has entries; the retry, loader and
 * error choices all depend on it.
 */
internal fun HomeUiState.hasHomeConversationContent(): Boolean =
    !homeConversationSnapshot.isEmpty || conversations.isNotEmpty()

/**
 * Sections are tried in a fixed order, projects, then agents, then pinned, so projects are paged
 * out first and null means nothing is left to load.
 */
internal fun HomeConversationSnapshot.nextLoadMoreSection(): HomeConversationSection? = when {
    pagination.projects.hasMore -> HomeConversationSection.Projects
    pagination.agents.hasMore -> HomeConversationSection.Agents
    pagination.pinned.hasMore -> HomeConversationSection.Pinned
    else -> null
}

// Uses the first non-blank agent id, trimmed; empty when no agent has one.
fun implicitProjectClawIds(
    agents: List<Conversation>,
): List<String> {
    // Example: agent ids null, "  ", " a1 ", "b2" give ["a1"]; all blank or null give an empty
    // list.
    val agentId = agents.firstNotNullOfOrNull { conversation ->
        conversation.agentId
            ?.trim()
            ?.takeIf(String::isNotBlank)
    } ?: return emptyList()
    return listOf(agentId)
}

/**
 * Decides whether a commerce snapshot belongs to the current scope and is not older than the
 * applied one. A snapshot's organization id is its accountId only for organization scopes and
 * empty otherwise, matched against the scope's organization or empty. Example: a personal snapshot
 * matches a scope whose organization id is empty, but not one with organization "o1".
 */
fun acceptHomeCommerceSnapshot(
    snapshot: CommerceSubscriptionSnapshot,
    currentScope: HomeCommerceSnapshotScope?,
    accountScopeReady: Boolean,
    accountGeneration: Long,
    repositoryGeneration: Long,
    appliedCommerceRevision: Long,
): HomeCommerceSnapshotAcceptance {
    val expectedOrganizationId = currentScope?.organizationId.orEmpty()
    val snapshotOrganizationId =
        if (snapshot.scope.isOrganization) snapshot.scope.accountId else ""
    val isFreshForCurrentScope =
        accountScopeReady &&
            currentScope != null &&
            snapshot.scope.userId == currentScope.userId &&
            snapshotOrganizationId == expectedOrganizationId &&
            snapshot.scope.accountGeneration == accountGeneration &&
            snapshot.scope.repositoryGeneration == repositoryGeneration &&
            snapshot.detailRevision >= appliedCommerceRevision

    // Both organization ids are returned alongside the decision, whether or not it was accepted.
    return HomeCommerceSnapshotAcceptance(isFreshForCurrentScope, snapshotOrganizationId, expectedOrganizationId)
}

/**
 * Every home action descriptor shares the module "home" and the scene "conversation_list"; only
 * the action type and flow name vary.
 */
internal fun homeConversationAction(
    actionType: String,
    flowName: String,
): ActionDescriptor = ActionDescriptor(
    module = "home",
    scene = "conversation_list",
    actionType = actionType,
    flowName = flowName,
)

/**
 * Copies the user and organization into the type that acceptHomeCommerceSnapshot expects.
 */
internal fun HomeScope.toProductionScope(): HomeCommerceSnapshotScope = HomeCommerceSnapshotScope(
    userId = userId,
    organizationId = organizationId,
)

/**
 * Polls Insite only while the page is active and the host is active, in the foreground and online.
 * A change of that condition cancels the running poll loop.
 */
suspend fun pollHomeInsiteNotifications(
    recoveryState: kotlinx.coroutines.flow.StateFlow<HomeRecoveryState>,
    pageActive: kotlinx.coroutines.flow.StateFlow<Boolean>,
    intervalMillis: Long = HomeInsiteNotificationPollMillis,
    refresh: suspend () -> Result<Int>,
) {
    // distinctUntilChanged restarts collection only when the should-poll decision flips.
    // collectLatest then cancels the running loop, including during its delay. Example: active and
    // online gives refreshes at 0 s, 60 s, 120 s and so on; going offline cancels the loop, and
    // coming back refreshes at once. Refresh results are ignored.
    recoveryState
        .combine(pageActive) { recovery, isPageActive ->
            shouldPollHomeInsiteNotifications(recovery, isPageActive)
        }
        .distinctUntilChanged()
        .collectLatest { shouldPoll ->
            if (!shouldPoll) return@collectLatest
            refresh()
            while (true) {
                delay(intervalMillis)
                refresh()
            }
        }
}

/**
 * All four conditions must hold; any one false stops polling.
 */
fun shouldPollHomeInsiteNotifications(state: HomeRecoveryState, pageActive: Boolean): Boolean =
    pageActive &&
        state.isHostActive &&
        state.isForeground &&
        state.isNetworkAvailable

/** Prefers a non-blank workspace id over the project id. */
fun ProjectInvite.deduplicationKey(): String = workspaceId
    ?.takeIf(String::isNotBlank)
    ?.let { "workspace:$it" }
    ?: "project:$projectId"

/** Timestamps below 10^10 are treated as seconds and converted to milliseconds. */
internal fun normalizeInviteTimestamp(value: Long, fallback: Long): Long = when {
    // Zero or negative values use the fallback instead.
    value <= 0L -> fallback
    // Example: 1_700_000_000 becomes 1_700_000_000_000, while 1_700_000_000_000 is already 10^10
    // or more and is returned unchanged.
    value < 10_000_000_000L -> value * 1000L
    else -> value
}
