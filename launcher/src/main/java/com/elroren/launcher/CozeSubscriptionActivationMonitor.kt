/*
 * Runs one subscription activation check at a time for the signed-in account, then reports the
 * outcome. start launches a job that gets an activation result through the feedback coordinator,
 * refreshes subscription and entitlement data, may show an upgrade refund decision, calls
 * onComplete, and emits default feedback. Every step checks that the account session scope token
 * is still the one captured at launch; a mismatch ends the job early. Starting a new check, close,
 * or an account change all cancel the running job. A job that ends without delivering its result
 * triggers onAbandoned.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionScopeToken
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionActivationResult
import com.elroren.domain.commerce.SubscriptionActivationStatus
import com.elroren.domain.commerce.UpgradeRefundDecisionContext
import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import com.elroren.domain.commerce.defaultSubscriptionEntranceLabel
import com.elroren.feature.subscription.SubscriptionFeedbackCoordinator
import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import com.elroren.runtime.stability.CozeStability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * Returns a provider that yields the captured generation on every call, so the value never changes
 * after creation.
 */
internal fun productionSubscriptionRepositoryGenerationProvider(
    repositoryGeneration: Long,
): suspend () -> Long = {
    repositoryGeneration
}

/**
 * 订阅激活监控：按 [awaitTerminal] 选择等待激活终态或只解析一次激活结果。
 *
 * - `awaitTerminal = true`：等待激活终态；仍为 Pending 时上报超时。
 * - `awaitTerminal = false`：解析一次，Pending 也会刷新订阅与权益。
 *
 * 存在升级退款候选时先展示退款决策并等待；[onComplete] 返回 true 时不发布默认反馈。
 */
internal class CozeSubscriptionActivationMonitor(
    private val ownerScope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val commerceRepository: CommerceRepository,
    private val currentSubscriptionRepository: CurrentSubscriptionRepository,
    activationRepository: SubscriptionActivationRepository,
    private val upgradeRefundDecisionStore: UpgradeRefundDecisionStore,
    private val stability: CozeStability? = null,
    private val repositoryGenerationProvider: suspend () -> Long,
    private val entitlementRefreshPolling: CommerceEntitlementRefreshPolling =
        createCommerceEntitlementRefreshPolling(
            commerceRepository = commerceRepository,
            accountGenerationProvider = {
                authRepository.accountSessionState.value.generation
            },
            repositoryGenerationProvider = repositoryGenerationProvider,
            stability = stability,
        ),
    private val performanceSource: String = "subscription_activation",
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    private val coordinator = SubscriptionFeedbackCoordinator(
        activationRepository = activationRepository,
    )
    // Holds the only running job; start cancels the previous job before replacing it. A finished
    // job stays here until the next start or close.
    private var pollingJob: Job? = null
    // With no replay, emissions made while nobody collects are lost. The four-slot buffer lets
    // emit return without waiting for slow collectors until four values are pending.
    private val mutableFeedback = MutableSharedFlow<CozeSubscriptionActivationFeedback>(
        extraBufferCapacity = 4,
    )
    val feedback: SharedFlow<CozeSubscriptionActivationFeedback> = mutableFeedback

    fun start(
        subscribeId: String,
        planName: String,
        skuId: String = "",
        awaitTerminal: Boolean,
        paymentChannel: String = "unknown",
        onComplete: suspend (SubscriptionActivationResult) -> Boolean = { false },
        onStarted: () -> Unit = {},
        onAbandoned: () -> Unit = {},
    ) {
        // A blank id returns before any callback, so neither onStarted nor onAbandoned runs.
        if (subscribeId.isBlank()) return
        // Without a signed-in scope token the call returns without callbacks and leaves any
        // previous job running.
        val scopeToken = authRepository.accountSessionState.value.scopeToken ?: return
        // Cancelling the previous job makes its completion handler call that job's onAbandoned,
        // unless it had already delivered its result.
        pollingJob?.cancel()
        var completionDelivered = false
        val startedAtMillis = nowMillis()
        // The job starts lazily so that the completion handler, pollingJob and onStarted are all
        // set up before the body can run. This keeps onStarted ahead of any onAbandoned call.
        val job = ownerScope.launch(start = CoroutineStart.LAZY) {
            val result = if (awaitTerminal) {
                coordinator.awaitActivationResult(
                    subscribeId = subscribeId,
                    isCurrentAccount = { isCurrentAccount(scopeToken) },
                )
            } else {
                coordinator.resolveActivationOnce(
                    subscribeId = subscribeId,
                    isCurrentAccount = { isCurrentAccount(scopeToken) },
                )
            }
            // If the account changed during resolution, the job returns with completionDelivered
            // still false, so onAbandoned runs.
            if (!isCurrentAccount(scopeToken)) return@launch
            when (result.status) {
                // The Pending entry becomes null when awaitTerminal is true, so in that mode only
                // Active refreshes data. In once mode Active and Pending both refresh.
                SubscriptionActivationStatus.Active,
                (SubscriptionActivationStatus.Pending.takeIf { !awaitTerminal }) -> {
                    // The generation is read before the cached subscription is invalidated and is
                    // passed as the refresh scope together with the captured account generation.
                    val repositoryGeneration = repositoryGenerationProvider()
                    currentSubscriptionRepository.invalidateCurrentSubscription()
                    if (!isCurrentAccount(scopeToken)) return@launch
                    val refreshOutcome = entitlementRefreshPolling.refresh(
                        source = performanceSource,
                        scope = CommerceEntitlementRefreshScope(
                            accountGeneration = scopeToken.generation,
                            repositoryGeneration = repositoryGeneration,
                        ),
                    )
                    // A changed account or a StaleScope refresh outcome ends the job without
                    // feedback, which leads to onAbandoned.
                    if (!isCurrentAccount(scopeToken) ||
                        refreshOutcome == CommerceEntitlementRefreshOutcome.StaleScope
                    ) return@launch
                }

                else -> Unit
            }
            // 有升级退款候选时先展示退款决策并等待结束；处理过后不再发布默认反馈。
            val refundCandidate = result.upgradeRefundDecisionCandidate
            val upgradeRefundHandled = if (refundCandidate != null) {
                val refundSnapshot = commerceRepository.getCommerceSubscriptionSnapshot()
                // The lower plan name is taken from the first source that has it: the level's text
                // entry, then the first regular or team plan with that level, then the non-blank
                // default label for the level. If none has it, or the level is null, the fixed
                // fallback label is used.
                val lowerPlanName = refundCandidate.lowerPlanLevel?.toInt()?.let { level ->
                    refundSnapshot?.subscriptionDetail?.userLevelTextSimple?.get(level)
                        ?: (
                            refundSnapshot?.subscriptionDetail?.plans.orEmpty() +
                                refundSnapshot?.subscriptionDetail?.teamPlans.orEmpty()
                            ).firstOrNull { candidate -> candidate.level == level }
                            ?.name
                            ?: defaultSubscriptionEntranceLabel(level)
                                .takeUnless { label -> label.isBlank() }
                    } ?: "原套餐"
                // This suspends until the refund decision flow ends. Its result is not used; only
                // the fact that the decision was shown matters.
                upgradeRefundDecisionStore.presentAndAwait(
                    UpgradeRefundDecisionContext(
                        source = UpgradeRefundDecisionSource.PurchaseResult,
                        lowerSubscriptionId = refundCandidate.lowerSubscriptionId,
                        lowerPlanLevel = refundCandidate.lowerPlanLevel,
                        originPlanName = lowerPlanName,
                        targetPlanName = planName.ifBlank { "新套餐" },
                        remainingDays = refundCandidate.remainingDays,
                        skuId = skuId.takeIf(String::isNotBlank),
                    ),
                )
                true
            } else {
                false
            }
            // onComplete runs even after a refund decision. Its return value suppresses default
            // feedback only together with the refund flag.
            val consumed = onComplete(result)
            if (!isCurrentAccount(scopeToken)) return@launch
            if (!upgradeRefundHandled && !consumed) {
                mutableFeedback.emit(
                    CozeSubscriptionActivationFeedback(
                        status = result.status,
                        planName = planName,
                    ),
                )
            }
            // completionDelivered is set only after feedback is handled, so the completion handler
            // skips onAbandoned. Cancellation before this point still counts as abandoned.
            completionDelivered = true
            // The elapsed time includes activation waiting, the refresh, the refund dialog and
            // onComplete. For example, a start at 1,000 and an end at 4,500 give 3,500 ms.
            val elapsed = nowMillis() - startedAtMillis
            // A pending timeout is reported only when the job waited for a terminal status and
            // still got Pending. Performance is reported in every mode.
            if (awaitTerminal && result.status == SubscriptionActivationStatus.Pending) {
                reportSubscriptionActivationPendingTimeout(
                    stability = stability,
                    durationMs = elapsed,
                    channel = paymentChannel,
                    source = performanceSource,
                )
            }
            reportSubscriptionActivationPerformance(
                stability = stability,
                durationMs = elapsed,
                channel = paymentChannel,
                source = performanceSource,
            )
        }
        // The handler runs on every kind of job end: normal return, early return, cancellation or
        // exception.
        job.invokeOnCompletion {
            if (!completionDelivered) onAbandoned()
        }
        pollingJob = job
        onStarted()
        job.start()
    }

    // Compares tokens by equality, so both sign-out (a null token) and a new session count as a
    // different account.
    private fun isCurrentAccount(expected: AccountSessionScopeToken?): Boolean {
        return authRepository.accountSessionState.value.scopeToken == expected
    }

    /**
     * Ends the running activation check as soon as the signed-in account changes, so its
     * onAbandoned runs at once instead of at the check's next account test.
     */
    fun start(scope: CoroutineScope) {
        // drop(1) skips the token that is current at subscription, and distinctUntilChanged
        // ignores repeated equal tokens. Only a real change closes the job. This watcher lives as
        // long as the given scope; close does not stop it.
        scope.launch {
            authRepository.accountSessionState
                .map { state -> state.scopeToken }
                .distinctUntilChanged()
                .drop(1)
                .collect { close() }
        }
    }

    /** 取消并清除当前的轮询任务。 */
    fun close() {
        // Cancelling the job runs its completion handler, so an undelivered check calls
        // onAbandoned.
        pollingJob?.cancel()
        pollingJob = null
    }
}
