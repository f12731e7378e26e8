/*
 * Runs the two async flows of the team-seat purchase sheet: loading the price for the chosen seat
 * count, and running a purchase. Both are launched in ownerScope. Each flow bumps its own
 * generation counter before it launches. After its suspending call returns, the coroutine takes
 * mutationMutex and checks the generation, the closed flag and the captured launch info (the price
 * flow also checks visibility) before writing, so a result from a superseded or closed session is
 * only recorded as stale. Every state write goes through stateMachine. In runPurchase the
 * user-facing callbacks are gathered under the lock and fired after it is released.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * mutationMutex guards mutableState and the job fields for coroutines. purchase reports progress
 * through two suspend callbacks: the first receives the action id once the payment action starts,
 * and the second marks that the result is awaiting arrival.
 */
internal class TeamSeatPurchaseAsyncController(
    private val ownerScope: CoroutineScope,
    private val mutationMutex: Mutex,
    private val mutableState: MutableStateFlow<TeamSeatPurchaseState>,
    private val stateMachine: TeamSeatPurchaseStateMachine,
    private val telemetry: TeamSeatPurchaseTelemetry,
    private val callbacks: TeamSeatPurchaseCallbacks,
    private val getPrice: suspend (Int) -> Result<TeamSeatPrice>,
    private val purchase: suspend (
        seatCount: Int,
        enableAutoRenew: Boolean,
        onActionStarted: suspend (String) -> Unit,
        onArrivalPending: suspend (String) -> Unit,
    ) -> TeamSeatPurchaseResult,
    private val arrivalPendingDelay: suspend (Long) -> Unit,
    private val isClosed: () -> Boolean,
) {
    /**
     * Kept only as a reference. No method here cancels it; a superseded load is dropped by the
     * generation check in runPriceLoad instead.
     */
    private var priceJob: Job? = null
    /**
     * Bumped by startPriceLoad, invalidatePriceRequest and cancelForHost. A load applies its
     * result only if its captured generation still equals this value.
     */
    var priceGeneration: Long = 0
        private set
    private var purchaseJob: Job? = null
    /**
     * The new value is written into the state's purchaseGeneration when a purchase starts. The
     * running coroutine passes its captured copy to isCurrent.
     */
    var purchaseGeneration: Long = 0
        private set
    /**
     * Holds at most one delayed remind-later job. It is cancelled by a new purchase, close,
     * cancelForHost, a new arrival-pending signal and the end of a purchase.
     */
    private var arrivalPendingDelayJob: Job? = null

    /**
     * Bumping both generations makes any in-flight price or purchase result stale. The purchase
     * and delay jobs are also cancelled, while the price job is only forgotten.
     */
    fun cancelForHost() {
        priceGeneration += 1
        purchaseGeneration += 1
        priceJob = null
        purchaseJob?.cancel()
        purchaseJob = null
        arrivalPendingDelayJob?.cancel()
        arrivalPendingDelayJob = null
    }

    /**
     * Generations and the price and purchase jobs are left as they are. Work still running is
     * filtered later by isClosed() once it reaches the mutex.
     */
    fun close() {
        // 这里只停止支付确认窗口。
        arrivalPendingDelayJob?.cancel()
        arrivalPendingDelayJob = null
    }

    /**
     * State is not touched, so a Loading mark stays as it is. The running load's result then fails
     * the generation check and is logged as stale.
     */
    fun invalidatePriceRequest() {
        priceGeneration += 1
        priceJob = null
    }

    fun startPriceLoad(force: Boolean) {
        val current = mutableState.value
        val seatCount = current.seatCount
        val seatLimit = finiteTeamSeatLimit(current.seatLimit)
        // Example: with seatLimit 5, a seatCount of 6 is rejected. When finiteTeamSeatLimit gives
        // null, only visibility and the seat count are checked.
        if (
            !current.visible ||
            seatCount == null ||
            seatLimit == 0 ||
            (seatLimit != null && seatCount > seatLimit)
        ) {
            // The only path that writes state is a zero limit whose error is not yet shown. It
            // sets the seat-limit message once, and later calls with the message already present
            // are only logged as unchanged.
            if (seatLimit != 0 || current.errorMessage == "席位已到达上限") {
                stateMachine.recordUnchanged(
                    event = "price_load_skipped",
                    outcome = TransitionOutcome.REJECTED_INVALID,
                )
            } else {
                stateMachine.update(
                    event = "seat_limit_reached",
                    operationGeneration = priceGeneration,
                ) { it.copy(errorMessage = "席位已到达上限") }
            }
            return
        }
        // Unless forced, the same count is not refetched while it is Loading or Loaded. Example:
        // with 3 seats loaded, a repeat call for 3 is skipped, while 4 or a Failed state triggers
        // a new load.
        if (
            !force &&
            current.priceSeatCount == seatCount &&
            current.priceLoadState in setOf(
                TeamSeatPriceLoadState.Loading,
                TeamSeatPriceLoadState.Loaded,
            )
        ) {
            stateMachine.recordUnchanged(
                event = "price_load_skipped",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            return
        }
        // The generation is bumped before the update so the event and priceRequestGeneration carry
        // the new value. launchInfo is captured so a result from a different launch session can be
        // told apart.
        val generation = priceGeneration + 1
        priceGeneration = generation
        val expectedLaunchInfo = current.launchInfo
        // The previous price is cleared so the old count's price is not shown next to the new
        // count.
        stateMachine.update(event = "price_load_started", operationGeneration = generation) {
            it.copy(
                price = null,
                priceSeatCount = seatCount,
                priceLoadState = TeamSeatPriceLoadState.Loading,
                priceRequestGeneration = generation,
                errorMessage = null,
            )
        }
        // The job starts LAZY and is stored before start(). This way runPriceLoad's `priceJob =
        // null` can never run before the assignment, which would leave a finished job stored.
        ownerScope.launch(start = CoroutineStart.LAZY) {
            runPriceLoad(generation, seatCount, expectedLaunchInfo)
        }.also { priceJob = it }.start()
    }

    /**
     * Any previous purchaseJob is not cancelled here; the field is just overwritten below. The old
     * arrival window's delay job is cancelled first so its remind-later update cannot fire during
     * the new purchase.
     */
    fun startPurchase(seatCount: Int, enableAutoRenew: Boolean) {
        arrivalPendingDelayJob?.cancel()
        arrivalPendingDelayJob = null
        val generation = purchaseGeneration + 1
        purchaseGeneration = generation
        val expectedLaunchInfo = mutableState.value.launchInfo
        stateMachine.update(event = "purchase_started", operationGeneration = generation) {
            it.copy(
                purchaseGeneration = generation,
                purchaseCompleted = false,
                paying = true,
                errorMessage = null,
            )
        }
        ownerScope.launch(start = CoroutineStart.LAZY) {
            runPurchase(
                generation = generation,
                seatCount = seatCount,
                enableAutoRenew = enableAutoRenew,
                expectedLaunchInfo = expectedLaunchInfo,
            )
        }.also { purchaseJob = it }.start()
    }

    private suspend fun runPriceLoad(
        generation: Long,
        seatCount: Int,
        expectedLaunchInfo: TeamSeatPurchaseLaunchInfo?,
    ) {
        val result = try {
            // A CancellationException carried inside the Result is rethrown, so a cancelled load
            // is not reported as a price failure. Any other thrown error is turned into
            // Result.failure.
            getPrice(seatCount).onFailure { if (it is CancellationException) throw it }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // The lock is taken only after getPrice returns, so the network wait never holds the
        // mutex.
        mutationMutex.withLock {
            val currentState = mutableState.value
            if (
                isClosed() ||
                !currentState.visible ||
                generation != priceGeneration ||
                expectedLaunchInfo != currentState.launchInfo
            ) {
                stateMachine.recordUnchanged(
                    event = "price_load_finished",
                    outcome = TransitionOutcome.IGNORED_STALE,
                    operationGeneration = generation,
                )
                return
            }
            // The job reference is cleared only by the generation that is still current.
            priceJob = null
            result.fold(
                onSuccess = { price ->
                    stateMachine.update(event = "price_load_succeeded", operationGeneration = generation) {
                        // The limit from the response replaces the state's limit. A finite limit
                        // of 0 sets the seat-limit error, and anything else clears an earlier
                        // error.
                        val seatLimit = finiteTeamSeatLimit(price.seatLimit)
                        it.copy(
                            price = price,
                            priceSeatCount = seatCount,
                            seatLimit = price.seatLimit,
                            priceLoadState = TeamSeatPriceLoadState.Loaded,
                            errorMessage = if (seatLimit == 0) {
                                "席位已到达上限"
                            } else {
                                null
                            },
                        )
                    }
                    if (mutableState.value.inputError == null) {
                        telemetry.reportOnce(
                            key = "seat_button:$seatCount",
                            event = teamSeatPurchaseEvent(
                                requireNotNull(mutableState.value.launchInfo),
                                TeamSeatPurchaseEventKind.PurchaseButtonShown,
                                seatCount,
                            ),
                        )
                    }
                },
                onFailure = {
                    stateMachine.update(event = "price_load_failed", operationGeneration = generation) {
                        it.copy(
                            price = null,
                            priceSeatCount = seatCount,
                            priceLoadState = TeamSeatPriceLoadState.Failed,
                            errorMessage = "席位价格获取失败",
                        )
                    }
                    callbacks.showError("席位价格获取失败")
                },
            )
        }
    }

    private suspend fun runPurchase(
        generation: Long,
        seatCount: Int,
        enableAutoRenew: Boolean,
        expectedLaunchInfo: TeamSeatPurchaseLaunchInfo?,
    ) {
        // Set by the action-started callback. The arrival handler and every finishing event read
        // it afterwards, and it stays null if the action never started.
        var actionId: String? = null
        // runCatching also catches CancellationException, so getOrElse splits cancellation off
        // from real failures.
        val result = runCatching {
            purchase(
                seatCount,
                enableAutoRenew,
                { started ->
                    actionId = started
                    mutationMutex.withLock {
                        if (
                            isCurrent(
                                generation = generation,
                                expectedLaunchInfo = expectedLaunchInfo,
                            )
                        ) {
                            stateMachine.recordUnchanged(
                                event = "purchase_action_started",
                                outcome = TransitionOutcome.APPLIED,
                                operationGeneration = generation,
                                actionId = started,
                            )
                        }
                    }
                },
                {
                    // The id is copied to a local before the lock so the delayed job below logs
                    // the same action.
                    val pendingActionId = actionId
                    var closeRequested = false
                    // closeRequested is set under the lock, and requestClose is called only after
                    // the mutex is released.
                    mutationMutex.withLock {
                        if (
                            !isCurrent(
                                generation = generation,
                                expectedLaunchInfo = expectedLaunchInfo,
                            )
                        ) {
                            stateMachine.recordUnchanged(
                                event = "arrival_pending",
                                outcome = TransitionOutcome.IGNORED_STALE,
                                operationGeneration = generation,
                                actionId = pendingActionId,
                            )
                            return@withLock
                        }
                        stateMachine.update(
                            event = "arrival_pending",
                            operationGeneration = generation,
                            actionId = pendingActionId,
                        ) {
                            // The sheet is hidden and the arrival dialog is shown, with
                            // remind-later disabled until the delay below ends.
                            it.copy(
                                visible = false,
                                purchaseCompleted = false,
                                paying = false,
                                arrivalPending = true,
                                arrivalPendingDialogVisible = true,
                                canRemindLater = false,
                            )
                        }
                        closeRequested = true
                        // Only the newest arrival signal keeps a delay job.
                        arrivalPendingDelayJob?.cancel()
                        arrivalPendingDelayJob = ownerScope.launch {
                            // After 2000 ms, remind-later is enabled only if this run is still
                            // current and the dialog is still visible. If the purchase finishes
                            // first, the finishing code cancels this job.
                            arrivalPendingDelay(2_000L)
                            mutationMutex.withLock {
                                val state = mutableState.value
                                if (
                                    isCurrent(
                                        generation = generation,
                                        expectedLaunchInfo = expectedLaunchInfo,
                                    ) &&
                                    state.arrivalPendingDialogVisible
                                ) {
                                    stateMachine.update(
                                        event = "arrival_remind_later_available",
                                        operationGeneration = generation,
                                        actionId = pendingActionId,
                                    ) { it.copy(canRemindLater = true) }
                                } else {
                                    stateMachine.recordUnchanged(
                                        event = "arrival_remind_later_available",
                                        outcome = TransitionOutcome.IGNORED_STALE,
                                        operationGeneration = generation,
                                        actionId = pendingActionId,
                                    )
                                }
                            }
                        }
                    }
                    if (closeRequested) callbacks.requestClose()
                },
            )
        }.getOrElse { error ->
            if (error is CancellationException) {
                // withLock suspends, which in a cancelled coroutine would throw right away.
                // NonCancellable lets paying be reset before the cancellation is rethrown.
                withContext(NonCancellable) {
                    mutationMutex.withLock {
                        if (
                            isCurrent(
                                generation = generation,
                                expectedLaunchInfo = expectedLaunchInfo,
                            )
                        ) {
                            purchaseJob = null
                            stateMachine.update(
                                event = "purchase_cancelled",
                                operationGeneration = generation,
                                actionId = actionId,
                            ) { it.copy(paying = false) }
                        }
                    }
                }
                throw error
            }
            // Other errors become Failed, using the default failure text when the exception has no
            // message.
            TeamSeatPurchaseResult.Failed(error.message ?: "增购席位失败")
        }
        // Outcomes are gathered under the lock and dispatched in a fixed order after it is
        // released.
        var feedback: TeamSeatPurchaseSuccessFeedback? = null
        var orderId: String? = null
        var message: String? = null
        var errorMessage: String? = null
        var successMessage: String? = null
        var requestClose = false
        mutationMutex.withLock {
            val currentState = mutableState.value
            if (
                !isCurrent(
                    generation = generation,
                    expectedLaunchInfo = expectedLaunchInfo,
                )
            ) {
                stateMachine.recordUnchanged(
                    event = "purchase_finished",
                    outcome = TransitionOutcome.IGNORED_STALE,
                    operationGeneration = generation,
                    actionId = actionId,
                )
                // This is a non-local return out of runPurchase: a stale run fires no callbacks at
                // all.
                return
            }
            purchaseJob = null
            // A finished purchase ends the arrival window, so remind-later can no longer be
            // enabled.
            arrivalPendingDelayJob?.cancel()
            arrivalPendingDelayJob = null
            when (result) {
                is TeamSeatPurchaseResult.Success -> {
                    orderId = result.orderId
                    val launchInfo = currentState.launchInfo
                    val price = currentState.price
                    // Feedback needs both the launch info and a loaded price. Example: seatTotal
                    // 10 plus 3 purchased gives seatTotal 13.
                    if (launchInfo != null && price != null) {
                        feedback = TeamSeatPurchaseSuccessFeedback(
                            planName = launchInfo.planName,
                            renewalCycleText = launchInfo.renewalCycleText,
                            purchasedSeatCount = seatCount,
                            seatTotal = launchInfo.seatTotal + seatCount,
                            expiresAtSeconds = price.expireAtSeconds,
                        )
                    }
                    val arrivalPendingDialogVisible =
                        currentState.arrivalPendingDialogVisible
                    // When arrival is pending, close was already requested by the arrival handler,
                    // so it is not requested again.
                    requestClose = !currentState.arrivalPending
                    telemetry.report(
                        teamSeatPurchaseEvent(
                            requireNotNull(mutableState.value.launchInfo),
                            TeamSeatPurchaseEventKind.PaymentSucceeded,
                            seatCount,
                            result.orderId,
                        ),
                    )
                    telemetry.resetExposure()
                    stateMachine.update(
                        event = "purchase_succeeded",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) {
                        // The state goes back to defaults and keeps only the two generation
                        // values.
                        TeamSeatPurchaseState(
                            priceRequestGeneration = it.priceRequestGeneration,
                            purchaseGeneration = generation,
                        )
                    }
                    // Example: if the arrival dialog was not showing, the feedback built above is
                    // dropped and the success toast is shown instead. If it was showing, the
                    // feedback is delivered instead of the toast.
                    if (!arrivalPendingDialogVisible) {
                        feedback = null
                        successMessage = "增购席位成功，席位数据更新可能延迟，可稍后刷新页面查看"
                    }
                }
                // A user cancel only stops paying and clears the error, and no message is shown.
                TeamSeatPurchaseResult.Cancelled -> {
                    stateMachine.update(
                        event = "purchase_cancelled_by_user",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) {
                        it.copy(paying = false, errorMessage = null)
                    }
                }
                TeamSeatPurchaseResult.Pending -> {
                    message = "支付结果确认中，请稍后刷新查看"
                    // Pending, Closed and Failed each go through afterIncompletePurchase with this
                    // run's generation and their own message, which is also shown to the user.
                    stateMachine.update(
                        event = "purchase_pending",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) { it.afterIncompletePurchase(generation, "支付结果确认中，请稍后刷新查看") }
                }
                TeamSeatPurchaseResult.Closed -> {
                    message = "订单已关闭"
                    stateMachine.update(
                        event = "purchase_closed",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) { it.afterIncompletePurchase(generation, "订单已关闭") }
                }
                TeamSeatPurchaseResult.Stale -> {
                    stateMachine.update(
                        event = "purchase_stale",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) {
                        // A stale result during arrival-pending resets to defaults. Otherwise it
                        // only stops paying, with no message.
                        if (it.arrivalPending) {
                            TeamSeatPurchaseState(
                                priceRequestGeneration = it.priceRequestGeneration,
                                purchaseGeneration = generation,
                            )
                        } else {
                            it.copy(paying = false)
                        }
                    }
                }
                is TeamSeatPurchaseResult.Failed -> {
                    // A blank message such as "" or "  " falls back to the default failure text.
                    val failureMessage = result.message.ifBlank { "增购席位失败" }
                    errorMessage = failureMessage
                    stateMachine.update(
                        event = "purchase_failed",
                        operationGeneration = generation,
                        actionId = actionId,
                    ) { it.afterIncompletePurchase(generation, failureMessage) }
                }
            }
        }
        // Text, error and success messages come first, then the order id, the feedback and finally
        // the close request.
        message?.let(callbacks::showText)
        errorMessage?.let(callbacks::showError)
        successMessage?.let(callbacks::showSuccess)
        orderId?.let(callbacks::purchaseSucceeded)
        feedback?.let(callbacks::showPurchaseFeedback)
        if (requestClose) callbacks.requestClose()
    }

    /**
     * Reads the state and the closed flag at call time. Every caller in this class holds
     * mutationMutex when calling it.
     */
    private fun isCurrent(
        generation: Long,
        expectedLaunchInfo: TeamSeatPurchaseLaunchInfo?,
    ): Boolean = isCurrentTeamSeatPurchase(
        state = mutableState.value,
        closed = isClosed(),
        generation = generation,
        expectedLaunchInfo = expectedLaunchInfo,
    )
}
