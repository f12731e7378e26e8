/*
 * Guards the exit from an upgrade payment screen. An exit either leaves at once or first loads a
 * retention config and shows a retention prompt, holding the caller's exit callback until the
 * prompt is resolved. Every state change happens under one Mutex, is published as a new immutable
 * snapshot in the StateFlow, and is reported to the transition observer with a rising revision.
 * The config load and exit callbacks run outside the lock. Generations captured when a check
 * starts let a late load result be dropped after a newer request, an account change or a SKU
 * switch.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * If accountGeneration is left at its constant default, account changes never make a check stale.
 * If currentSkuId is null, the SKU comparison is skipped.
 */
class UpgradePaymentRetentionCoordinator(
    private val loadConfig: suspend (skuId: String) -> Result<PaymentRetentionConfig>,
    private val skipAfterCashierOpened: Boolean,
    private val actionId: String = "upgrade_payment_retention",
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGeneration: () -> Long = { 0L },
    private val currentSkuId: (() -> String?)? = null,
    private val onFailure: (Throwable) -> Unit = {},
) {
    private val mutex = Mutex()
    private val mutableState = MutableStateFlow(UpgradePaymentRetentionState())

    /** 只读留存状态；不会向外暴露内部可变状态。 */
    val state: StateFlow<UpgradePaymentRetentionState> = mutableState

    // Holds the exit callback while a check runs or the prompt is visible. Every path that leaves
    // those phases clears it, and it is only touched under the mutex.
    private var pendingExit: (() -> Unit)? = null
    // Incremented on every recorded transition, including rejected and stale ones, so the
    // initialize event gets revision 1.
    private var revision = 0L

    // Records the starting state once, with before and after equal.
    init {
        recordTransition(
            before = state.value,
            after = state.value,
            event = "initialize",
            outcome = TransitionOutcome.APPLIED,
        )
    }

    /**
     * 请求退出：检查中时忽略；已尝试过、缺少 SKU 或（按配置）收银台已打开时直接退出，
     * 否则先加载留存配置再决定是否展示留存弹窗。
     */
    suspend fun requestExit(skuId: String, exit: () -> Unit) {
        // The locked block yields a RetentionRequest. The return inside it leaves requestExit
        // entirely, and withLock still releases the lock.
        val request = mutex.withLock {
            val current = mutableState.value
            when {
                current.checking -> {
                    recordTransition(
                        before = current,
                        after = current,
                        event = "exit_ignored_checking",
                        outcome = TransitionOutcome.REJECTED_INVALID,
                    )
                    return
                }
                // The shown code never resets attempted, so once one check has started, every
                // later exit skips the prompt.
                current.attempted -> {
                    directExit(current, "exit_bypassed_attempted", exit)
                }
                // A whitespace-only id such as "  " counts as missing.
                skuId.isBlank() -> {
                    directExit(current, "exit_bypassed_missing_sku", exit)
                }
                skipAfterCashierOpened && current.cashierOpened -> {
                    directExit(current, "exit_bypassed_cashier", exit)
                }
                else -> {
                    // For example, requestGeneration 0 becomes 1, and the current account
                    // generation is captured next to it for the staleness check.
                    val checking = current.copy(
                        phase = UpgradePaymentRetentionPhase.Checking,
                        attempted = true,
                        config = null,
                        requestGeneration = current.requestGeneration + 1,
                    )
                    pendingExit = exit
                    update(current, checking, "check_started")
                    RetentionRequest.Check(
                        skuId = skuId,
                        requestGeneration = checking.requestGeneration,
                        accountGeneration = accountGeneration(),
                    )
                }
            }
        }
        // The callback or the load runs after the lock is released. Mutex is not reentrant, so an
        // exit callback that calls back into this class cannot deadlock.
        when (request) {
            is RetentionRequest.DirectExit -> request.exit()
            is RetentionRequest.Check -> checkConfig(request)
        }
    }

    private suspend fun checkConfig(request: RetentionRequest.Check) {
        // Both a thrown exception and a returned failure end up as one Result. runCatching also
        // catches cancellation, which is why it is checked for explicitly below.
        val outcome = runCatching { loadConfig(request.skuId) }.getOrElse { Result.failure(it) }
        outcome.exceptionOrNull()?.let { error ->
            if (error is CancellationException) {
                mutex.withLock {
                    finishCancellationIfCurrent(request)
                }
                throw error
            }
        }
        val exit = mutex.withLock {
            val current = mutableState.value
            // All three must hold. A null provider or a null latest SKU passes the SKU check. For
            // example, a check started for "sku_a" is stale if the screen now reports "sku_b".
            val sameRequest = current.requestGeneration == request.requestGeneration &&
                accountGeneration() == request.accountGeneration &&
                currentSkuId?.invoke().let { latest ->
                    latest == null || latest == request.skuId
                }
            // A stale result drops the held exit and returns to Retained without exiting. It is
            // recorded as IGNORED_STALE directly instead of through update, which would mark it
            // APPLIED.
            if (!sameRequest) {
                pendingExit = null
                val stale = current.copy(
                    phase = UpgradePaymentRetentionPhase.Retained,
                    config = null,
                    )
                mutableState.value = stale
                recordTransition(
                    before = current,
                    after = stale,
                    event = "check_stale",
                    outcome = TransitionOutcome.IGNORED_STALE,
                    requestGeneration = request.requestGeneration,
                )
                return@withLock null
            }

            val config = outcome.getOrNull()
            // A loaded config shows the prompt, and pendingExit stays set so confirmExit can run
            // it later.
            if (config != null) {
                update(
                    current,
                    current.copy(
                        phase = UpgradePaymentRetentionPhase.Visible,
                        config = config,
                    ),
                    "check_succeeded",
                )
                null
            } else {
                // On failure the error is reported, and the held exit is taken and run after
                // unlocking, so a failed load still lets the user leave.
                outcome.exceptionOrNull()?.let(::reportFailure)
                val action = pendingExit
                pendingExit = null
                update(
                    current,
                    current.copy(
                        phase = UpgradePaymentRetentionPhase.Exiting,
                        config = null,
                        ),
                    if (outcome.isFailure) "check_failed" else "check_empty",
                )
                action
            }
        }
        exit?.invoke()
    }

    // Has an effect only while the prompt is visible. Otherwise it returns without touching the
    // state or the held exit.
    suspend fun confirmExit() {
        val exit = mutex.withLock {
            val current = mutableState.value
            if (!current.visible) return
            val action = pendingExit
            pendingExit = null
            update(
                current,
                current.copy(
                    phase = UpgradePaymentRetentionPhase.Exiting,
                    config = null,
                    ),
                "confirm_exit",
            )
            action
        }
        exit?.invoke()
    }

    // Leaves the screen open: the held exit is discarded and never run.
    suspend fun keepPayment() {
        mutex.withLock {
            val current = mutableState.value
            if (!current.visible) return
            pendingExit = null
            update(
                current,
                current.copy(
                    phase = UpgradePaymentRetentionPhase.Retained,
                    config = null,
                    ),
                "keep_payment",
            )
        }
    }

    // Idempotent: only the first call changes the state and records a transition.
    suspend fun markCashierOpened() {
        mutex.withLock {
            val current = mutableState.value
            if (!current.cashierOpened) {
                update(
                    current,
                    current.copy(cashierOpened = true),
                    "cashier_opened",
                )
            }
        }
    }

    // Caller must hold the mutex. If the generation has moved on, a newer request owns the state
    // and this one leaves it alone.
    private fun finishCancellationIfCurrent(request: RetentionRequest.Check) {
        val current = mutableState.value
        if (current.requestGeneration != request.requestGeneration) return
        pendingExit = null
        update(
            current,
            current.copy(
                phase = UpgradePaymentRetentionPhase.Retained,
                config = null,
                ),
            "check_cancelled",
        )
    }

    // Caller must hold the mutex. The returned request carries the callback out so it runs after
    // unlocking.
    private fun directExit(
        current: UpgradePaymentRetentionState,
        event: String,
        exit: () -> Unit,
    ): RetentionRequest.DirectExit {
        pendingExit = null
        update(
            current,
            current.copy(
                phase = UpgradePaymentRetentionPhase.Exiting,
                config = null,
                ),
            event,
        )
        return RetentionRequest.DirectExit(exit)
    }

    // Always recorded as APPLIED and passes the generation explicitly. A 0 is therefore sent as 0,
    // whereas recordTransition's default turns 0 into null.
    private fun update(
        before: UpgradePaymentRetentionState,
        after: UpgradePaymentRetentionState,
        event: String,
    ) {
        mutableState.value = after
        recordTransition(
            before = before,
            after = after,
            event = event,
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = after.requestGeneration,
        )
    }

    /**
     * 遥测出错时被忽略，不影响退出流程。
     */
    private fun recordTransition(
        before: UpgradePaymentRetentionState,
        after: UpgradePaymentRetentionState,
        event: String,
        outcome: TransitionOutcome,
        requestGeneration: Long? = after.requestGeneration.takeIf { it > 0 },
    ) {
        // Incremented before the observer call, so a revision is used up even if recording throws.
        revision += 1
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "upgrade_payment_retention",
                    machineVersion = 1,
                    actionId = actionId,
                    fromState = before.phase.name.lowercase(),
                    event = event,
                    toState = after.phase.name.lowercase(),
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration(),
                    flags = mapOf(
                        "attempted" to after.attempted.toString(),
                        "checking" to after.checking.toString(),
                        "visible" to after.visible.toString(),
                        "cashier_opened" to after.cashierOpened.toString(),
                        "has_config" to (after.config != null).toString(),
                        "benefit_count" to
                            after.config?.benefits.orEmpty().size.toCountBucket(),
                    ),
                ),
            )
        } catch (_: Exception) {
        }
    }

    // Exceptions from the failure reporter are swallowed, except cancellation, which is rethrown.
    private fun reportFailure(error: Throwable) {
        runCatching { onFailure(error) }
            .onFailure { reporterError ->
                if (reporterError is CancellationException) throw reporterError
            }
    }

    // Carries the decision made inside the lock out to code that runs after the lock is released.
    sealed interface RetentionRequest {
        data class DirectExit(val exit: () -> Unit) : RetentionRequest
        data class Check(
            val skuId: String,
            val requestGeneration: Long,
            val accountGeneration: Long,
        ) : RetentionRequest
    }
}
