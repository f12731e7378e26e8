package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.ConversationList
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val accountRepository: HomeAccountRepository = UnsupportedHomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    internal val homeConversationRepository: HomeConversationRepository? = null,
    private val commerceFailureReporter: (Throwable) -> Unit = {},
) : KlayViewModel() {
    private companion object {
        const val INITIAL_FETCH_RETRY_DELAY_MS: Long = 200
        const val MAX_INITIAL_FETCH_ATTEMPTS: Int = 2
    }

    private data class NoticeTicket(
        val id: Long,
        val content: HomeNoticeContent,
    )

    internal val mutableUiState = MutableStateFlow(HomeUiState())
    private val pageActive = MutableStateFlow(false)
    private var noticeClearJob: Job? = null
    private var noticeCycle: Long = 0
    private var accountScopeReady: Boolean = false
    private var accountGeneration: Long = 0
    private var rewardObservation: Job? = null
    private var rewardSession: HomeRewardSession? = null
    private var ownsRewardPlayback: Boolean = false
    private var commerceRefresh: CommerceRefreshScheduler.Request? = null
    private var commerceRefreshJob: Job? = null
    private var commerceRequestGeneration: Long = 0
    private var commerceRecoveryDisplayed: Boolean = false
    private var requestedCommercePageKey: String? = null
    private var hasObservedPageActivation: Boolean = false
    internal var currentScope: HomeScope? = null
    internal var scopeEpoch: Long = 0

    private suspend fun listHomeConversationsWithInitialRetry(
        expectedScope: HomeScope?,
        expectedEpoch: Long,
    ): Result<ConversationList> {
        var result: Result<ConversationList>? = null
        // Stops early on success, on the last attempt, once the UI already shows conversations, or
        // when the scope has changed. With two attempts this means at most one retry, 200 ms
        // later.
        repeat(MAX_INITIAL_FETCH_ATTEMPTS) { attempt ->
            currentCoroutineContext().ensureActive()
            // A thrown error is folded into a failed result so it takes part in the retry.
            val attemptResult = runCatching { conversationRepository.listHomeConversations() }
                .getOrElse { Result.failure(it) }
            result = attemptResult
            if (attemptResult.isSuccess ||
                attempt == MAX_INITIAL_FETCH_ATTEMPTS - 1 ||
                hasHomeConversationContent(mutableUiState.value) ||
                !isCurrentScope(expectedScope, expectedEpoch)
            ) {
                return attemptResult
            }
            delay(INITIAL_FETCH_RETRY_DELAY_MS)
        }
        // Never reached while the attempt count is positive, because the last attempt always
        // returns.
        return requireNotNull(result)
    }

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
            // A cancellation returned inside the result is rethrown, so it is not retried or
            // treated as a fetch failure.
            val error = attemptResult.exceptionOrNull()
            if (error is CancellationException) throw error
            result = attemptResult
            // Same early-exit rules as the list fetch, except that success has already returned
            // above.
            if (attempt == MAX_INITIAL_FETCH_ATTEMPTS - 1 ||
                hasHomeConversationContent(mutableUiState.value) ||
                !isCurrentScope(expectedScope, expectedEpoch)
            ) {
                return attemptResult
            }
            delay(INITIAL_FETCH_RETRY_DELAY_MS)
        }
        return requireNotNull(result)
    }

    // The first activation is only recorded. Each later inactive-to-active change counts as a
    // return from navigation and triggers a refresh.
    fun updatePageActive(active: Boolean) {
        val wasActive = pageActive.value
        pageActive.value = active
        // Leaving the page ends any playback this model started, so the animation is not left
        // running.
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

    fun bindRewardSession(session: HomeRewardSession?) {
        // Rebinding the same session while its collector is live does nothing. Any other call
        // replaces the previous collector.
        if (rewardSession === session && rewardObservation?.isActive == true) return
        rewardObservation?.cancel()
        rewardSession = session
        rewardObservation = viewModelScope.launch {
            session?.rewardState?.collect { active -> applyRewardState(active) }
        }
    }

    fun startRewardEntranceAnimation(): Boolean {
        val session = rewardSession ?: return false
        // Needs a bound session, an active page and a reward to show. The session itself may also
        // refuse to start.
        if (!pageActive.value ||
            mutableUiState.value.activityReward == null ||
            !session.startEntranceAnimation()
        ) return false

        ownsRewardPlayback = true
        // Applies the current state right away instead of waiting for the collector to emit.
        applyRewardState(session.rewardState.value)
        return true
    }

    fun completeRewardEntranceAnimation() {
        // Completes only playback this model started. The flag is cleared first, so repeated calls
        // complete it once.
        if (!ownsRewardPlayback) return
        ownsRewardPlayback = false
        rewardSession?.completeEntranceAnimation()
    }

    private fun loadAccountScopedCommerce() {
        // Only one refresh runs at a time, and none before the account scope is ready.
        if (!accountScopeReady || commerceRefreshJob?.isActive == true) return
        val requestScope = currentScope ?: return
        // Captured so that results arriving after a suspension can be checked against an account
        // or scope change.
        val requestEpoch = scopeEpoch
        val requestGeneration = accountGeneration
        commerceRequestGeneration += 1
        recordCommerceTransition("refresh_started")
        commerceRefreshJob = viewModelScope.launch {
            runCatching {
                val cachedSnapshot = accountRepository.getCommerceSnapshot()
                // Staleness is checked after each suspension: once before showing the cached
                // snapshot, and again after the network refresh.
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
                // A failed refresh is thrown so it takes the failure path below.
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
}
