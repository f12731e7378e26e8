/*
 * Drives a team-seat purchase sheet. Each public entry point queues a mutation block that runs
 * under a shared mutex on a child scope. A block checks the current state, then records the change
 * or rejection through the state machine, reports telemetry and may start a price load or purchase
 * through the async controller. All state lives in one MutableStateFlow that the state machine and
 * the controller also receive, and callers see it read-only as state. After close(), new calls are
 * dropped and the child job is cancelled.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * purchase receives the seat count, the auto-renew flag and two suspend string callbacks chosen by
 * the async controller. Every UI callback defaults to a no-op, and accountGeneration defaults to a
 * constant 0. arrivalPendingDelay defaults to a real coroutine delay and can be replaced.
 */
class TeamSeatPurchaseCoordinator internal constructor(
    scope: CoroutineScope,
    private val getPrice: suspend (Int) -> Result<TeamSeatPrice>,
    private val purchase: suspend (
        Int,
        Boolean,
        suspend (String) -> Unit,
        suspend (String) -> Unit,
    ) -> TeamSeatPurchaseResult,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val reporter: TeamSeatPurchaseReporter = NoopTeamSeatPurchaseReporter,
    private val accountGeneration: () -> Long = { 0L },
    showText: (String) -> Unit = {},
    showError: (String) -> Unit = {},
    showSuccess: (String) -> Unit = {},
    onPurchaseSuccess: (String) -> Unit = {},
    onPurchaseFeedback: (TeamSeatPurchaseSuccessFeedback) -> Unit = {},
    onRequestClose: () -> Unit = {},
    private val arrivalPendingDelay: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) },
) {
    // The SupervisorJob's parent is the caller scope's Job, if it has one. Cancelling that scope
    // cancels this job, but cancelling ownerJob in close() leaves the caller scope running, and
    // one failed child does not cancel its siblings.
    private val ownerJob = SupervisorJob(scope.coroutineContext[Job])
    // The caller's dispatcher and other context elements are kept, and only the Job is replaced
    // with ownerJob.
    private val ownerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    // Only one mutation block runs at a time. The same Mutex instance is also handed to
    // asyncController.
    private val mutationMutex = Mutex()
    internal val mutableState = MutableStateFlow(TeamSeatPurchaseState())
    // Telemetry gets ownerScope, so any coroutine it launches there ends when ownerJob is
    // cancelled.
    private val telemetry = TeamSeatPurchaseTelemetry(ownerScope, reporter)
    private val callbacks = TeamSeatPurchaseCallbacks(
        showText = showText,
        showError = showError,
        showSuccess = showSuccess,
        onPurchaseSuccess = onPurchaseSuccess,
        onPurchaseFeedback = onPurchaseFeedback,
        onRequestClose = onRequestClose,
    )
    internal val stateMachine = TeamSeatPurchaseStateMachine(
        mutableState = mutableState,
        transitionObserver = transitionObserver,
        accountGeneration = accountGeneration,
    )
    // isClosed reads the closed property each time it is called, so the controller sees the value
    // close() sets later.
    internal val asyncController = TeamSeatPurchaseAsyncController(
        ownerScope = ownerScope,
        mutationMutex = mutationMutex,
        mutableState = mutableState,
        stateMachine = stateMachine,
        telemetry = telemetry,
        callbacks = callbacks,
        getPrice = getPrice,
        purchase = purchase,
        arrivalPendingDelay = arrivalPendingDelay,
        isClosed = { closed },
    )
    // This flag is set once by close() and never reset.
    private var closed = false

    val state: StateFlow<TeamSeatPurchaseState> = mutableState.asStateFlow()

    init {
        // This runs after every property above is initialised, so the state machine records the
        // default TeamSeatPurchaseState as the first state.
        stateMachine.recordInitial()
    }

    // A call is rejected if the sheet already shows the same launchInfo, or if a payment or
    // arrival wait is in progress. Opening with a different launchInfo while visible builds a
    // fresh state.
    fun open(launchInfo: TeamSeatPurchaseLaunchInfo) {
        dispatchMutation {
            // The flag is checked again here because close() may run between dispatch and the
            // moment this block gets the lock.
            if (closed) return@dispatchMutation
            if ((mutableState.value.visible && mutableState.value.launchInfo == launchInfo) ||
                mutableState.value.paying ||
                mutableState.value.arrivalPending
            ) {
                stateMachine.recordUnchanged("open", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // Invalidation happens before the new state is built, so the generations read below
            // are the ones after invalidation.
            asyncController.invalidatePriceRequest()
            telemetry.resetExposure()
            // The whole state is replaced, so any earlier seat input, price, error and agreement
            // flags are dropped.
            stateMachine.update("open", asyncController.priceGeneration) {
                TeamSeatPurchaseState(
                    visible = true,
                    launchInfo = launchInfo,
                    priceRequestGeneration = asyncController.priceGeneration,
                    purchaseGeneration = asyncController.purchaseGeneration,
                )
            }
            // resetExposure() was called just above, so each accepted open reports SeatPlanShown
            // again under the "seat_plan" key, with a count of 1.
            telemetry.reportOnce(
                key = "seat_plan",
                event = teamSeatPurchaseEvent(
                    requireNotNull(mutableState.value.launchInfo),
                    TeamSeatPurchaseEventKind.SeatPlanShown,
                    1,
                ),
            )
            asyncController.startPriceLoad(force = true)
        }
    }

    // Unlike open(), this is not blocked by arrivalPending; only a hidden sheet or an active
    // payment blocks it.
    fun dismiss() {
        dispatchMutation {
            if (!mutableState.value.visible || mutableState.value.paying) {
                stateMachine.recordUnchanged("dismiss", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            asyncController.invalidatePriceRequest()
            telemetry.resetExposure()
            stateMachine.update("dismiss", asyncController.priceGeneration) {
                TeamSeatPurchaseState(
                    priceRequestGeneration = asyncController.priceGeneration,
                    purchaseGeneration = asyncController.purchaseGeneration,
                )
            }
            // The host is asked to close only after the state has been reset.
            callbacks.requestClose()
        }
    }

    // There are three cases. While waiting for arrival, the state is kept and the call is logged
    // as applied. If the sheet is not visible, nothing is recorded. Otherwise the controller is
    // cancelled for the host and the state is reset, even during a payment. Unlike dismiss(), this
    // never calls requestClose.
    internal fun hideFromHost() {
        dispatchMutation {
            when {
                mutableState.value.arrivalPending -> {
                    stateMachine.recordUnchanged(
                        "host_hidden",
                        TransitionOutcome.APPLIED,
                        asyncController.purchaseGeneration,
                    )
                }
                !mutableState.value.visible -> Unit
                else -> {
                    asyncController.cancelForHost()
                    telemetry.resetExposure()
                    stateMachine.update("host_hidden", asyncController.purchaseGeneration) {
                        TeamSeatPurchaseState(
                            priceRequestGeneration = asyncController.priceGeneration,
                            purchaseGeneration = asyncController.purchaseGeneration,
                        )
                    }
                }
            }
        }
    }

    fun onSeatCountChange(value: String) {
        dispatchMutation {
            // The input is cleaned before the guards, so the duplicate check compares the cleaned
            // input against the stored one.
            val input = sanitizeTeamSeatCountInput(value)
            if (!mutableState.value.visible || mutableState.value.paying) {
                stateMachine.recordUnchanged("seat_count_changed", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            if (input == mutableState.value.rawSeatCountInput) {
                stateMachine.recordUnchanged("seat_count_changed", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // Any new input drops the loaded price and error and forces a reload for the new text.
            asyncController.invalidatePriceRequest()
            stateMachine.update("seat_count_changed", asyncController.priceGeneration) { current ->
                current.copy(
                    rawSeatCountInput = input,
                    price = null,
                    priceSeatCount = null,
                    priceLoadState = TeamSeatPriceLoadState.Idle,
                    priceRequestGeneration = asyncController.priceGeneration,
                    errorMessage = null,
                )
            }
            asyncController.startPriceLoad(force = true)
        }
    }

    fun onSeatCountBlur() {
        dispatchMutation {
            val current = mutableState.value
            if (!current.visible || current.paying) {
                stateMachine.recordUnchanged("seat_count_blurred", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // The input is normalised against the current seat limit only on blur. While the user
            // is typing, the raw text is kept.
            val normalized = normalizeTeamSeatCountInput(
                rawValue = current.rawSeatCountInput,
                seatLimit = current.seatLimit,
            )
            // This compares text, so a raw "05" against a normalised 5 counts as a change and the
            // price is cleared.
            val changed = current.rawSeatCountInput != normalized.toString()
            if (changed) {
                asyncController.invalidatePriceRequest()
                stateMachine.update("seat_count_normalized", asyncController.priceGeneration) { state ->
                    state.copy(
                        rawSeatCountInput = normalized.toString(),
                        price = null,
                        priceSeatCount = null,
                        priceLoadState = TeamSeatPriceLoadState.Idle,
                        priceRequestGeneration = asyncController.priceGeneration,
                        // A finite limit of zero leaves no seats to add.
                        errorMessage = if (finiteTeamSeatLimit(state.seatLimit) == 0) {
                            "席位已到达上限"
                        } else {
                            null
                        },
                    )
                }
            } else {
                stateMachine.recordUnchanged("seat_count_blurred", TransitionOutcome.APPLIED)
            }
            // SeatPlanChanged is reported on every accepted blur, including one where the input
            // was already normalised.
            telemetry.report(
                teamSeatPurchaseEvent(
                    requireNotNull(mutableState.value.launchInfo),
                    TeamSeatPurchaseEventKind.SeatPlanChanged,
                    normalized,
                ),
            )
            // A reload is forced if the text changed or if the loaded price is for another count.
            // For example, with unchanged input 3 and priceSeatCount 2 the reload is forced; with
            // priceSeatCount 3, force is false and the decision is left to the controller.
            asyncController.startPriceLoad(force = changed || mutableState.value.priceSeatCount != normalized)
        }
    }

    fun setAgreementChecked(checked: Boolean) {
        dispatchMutation {
            if (!mutableState.value.visible || mutableState.value.paying) {
                stateMachine.recordUnchanged("agreement_changed", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // Toggling the checkbox also clears any shown error.
            stateMachine.update("agreement_changed") { current ->
                current.copy(agreementChecked = checked, errorMessage = null)
            }
        }
    }

    fun requestPurchase(enableAutoRenew: Boolean = false) {
        dispatchMutation {
            val current = mutableState.value
            val count = current.seatCount
            // When the guard fails, inputError wins: showText returns Unit, which is non-null, so
            // errorMessage goes to showError only when inputError is null.
            if (!current.canSubmit || count == null) {
                stateMachine.recordUnchanged("purchase_requested", TransitionOutcome.REJECTED_INVALID)
                current.inputError?.let(callbacks::showText) ?: current.errorMessage?.let(callbacks::showError)
                return@dispatchMutation
            }
            telemetry.report(
                teamSeatPurchaseEvent(
                    requireNotNull(mutableState.value.launchInfo),
                    TeamSeatPurchaseEventKind.PurchaseButtonClicked,
                    count,
                ),
            )
            // A null launchInfo counts as having no agreement.
            val hasAgreement = current.launchInfo?.hasAutoRenewAgreement == true
            // If launchInfo carries an auto-renew agreement, the purchase starts at once with
            // auto-renew forced on. If the box is already checked, the purchase starts with the
            // caller's flag. Otherwise the prompt is shown and the requested flag is kept for
            // confirmAgreement.
            if (hasAgreement || current.agreementChecked) {
                asyncController.startPurchase(count, enableAutoRenew = hasAgreement || enableAutoRenew)
                return@dispatchMutation
            }
            stateMachine.update("agreement_prompt_shown") { state ->
                state.copy(
                    agreementConfirmVisible = true,
                    pendingEnableAutoRenew = enableAutoRenew,
                    errorMessage = null,
                )
            }
            telemetry.report(
                teamSeatPurchaseEvent(
                    requireNotNull(mutableState.value.launchInfo),
                    TeamSeatPurchaseEventKind.AgreementPromptShown,
                    count,
                ),
            )
        }
    }

    fun confirmAgreement() {
        dispatchMutation {
            val current = mutableState.value
            val count = current.seatCount
            // The sheet must still be submittable when the user confirms, because the price or
            // input may have changed while the prompt was open.
            if (!current.agreementConfirmVisible || !current.canSubmit || count == null) {
                stateMachine.recordUnchanged("agreement_confirmed", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            stateMachine.update("agreement_confirmed") { state ->
                state.copy(agreementConfirmVisible = false, agreementChecked = true)
            }
            telemetry.report(
                teamSeatPurchaseEvent(
                    requireNotNull(mutableState.value.launchInfo),
                    TeamSeatPurchaseEventKind.AgreementConfirmed,
                    count,
                ),
            )
            // The auto-renew flag comes from the one stored when the prompt opened, not from this
            // call. Reading it from current, before the update, gives the same value because the
            // update leaves it unchanged.
            asyncController.startPurchase(count, enableAutoRenew = current.pendingEnableAutoRenew)
        }
    }

    fun dismissAgreement() {
        dispatchMutation {
            if (!mutableState.value.agreementConfirmVisible || mutableState.value.paying) {
                stateMachine.recordUnchanged("agreement_dismissed", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // Only the prompt is hidden. agreementChecked stays as it was, so a later
            // requestPurchase shows the prompt again.
            stateMachine.update("agreement_dismissed") { current ->
                current.copy(agreementConfirmVisible = false)
            }
        }
    }

    fun remindArrivalLater() {
        dispatchMutation {
            val current = mutableState.value
            if (!current.arrivalPendingDialogVisible || !current.canRemindLater) {
                stateMachine.recordUnchanged("arrival_remind_later", TransitionOutcome.REJECTED_INVALID)
                return@dispatchMutation
            }
            // Only the dialog is hidden. arrivalPending stays set, so open() is still rejected.
            stateMachine.update("arrival_remind_later", current.purchaseGeneration) { state ->
                state.copy(arrivalPendingDialogVisible = false)
            }
        }
    }

    // This runs on the caller's thread rather than through dispatchMutation, so it takes effect at
    // once even while a block holds the mutex. A second call does nothing.
    fun close() {
        if (closed) return
        closed = true
        // The close is recorded before the controller and job are cancelled. Queued blocks are
        // then cancelled at their next suspension point, such as while waiting for the lock.
        stateMachine.recordUnchanged("close", TransitionOutcome.APPLIED)
        asyncController.close()
        ownerJob.cancel()
    }

    // The caller returns before the block runs, so state is not updated when a public method
    // returns. Blocks run one at a time, each holding the lock until it finishes.
    private fun dispatchMutation(block: suspend () -> Unit) {
        if (closed) return
        ownerScope.launch {
            mutationMutex.withLock { block() }
        }
    }
}
