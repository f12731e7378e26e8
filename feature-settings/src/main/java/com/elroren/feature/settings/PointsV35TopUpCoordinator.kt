/*
 * Runs a points top-up dialog: it loads the SKU list, tracks selection and the agreement prompt,
 * starts a purchase, and publishes dialog state and one-shot effects. Each public mutation goes
 * through dispatchMutation, which runs its block under one mutex inside a supervisor scope owned
 * by the coordinator. SKU loading and purchasing run as background jobs that capture the request
 * and account generations when they start. When a job finishes, it takes the mutex again and
 * applies its result only if both generations still match. close cancels every job and makes all
 * later mutations no-ops.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PointsV35TopUpCoordinator(
    scope: CoroutineScope,
    private val loadSkus: suspend () -> Result<List<CreditTopUpSku>>,
    private val purchase: PointsV35TopUpPurchasePort,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val reporter: PointsV35TopUpReporter = NoopPointsV35TopUpReporter,
    private val actionExecution: ActionExecutionContract? = null,
    private val paymentConfig: () -> CommercePaymentConfig = { CommercePaymentConfig() },
) {
    // Child of the caller scope's Job (null if that context has none), so cancelling the caller
    // scope cancels this one too. Cancelling ownerJob stops only this coordinator's work. Being a
    // supervisor, one failed child does not cancel its siblings.
    private val ownerJob = SupervisorJob(scope.coroutineContext[Job])
    private val ownerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    private val mutationMutex = Mutex()
    private val mutableState = MutableStateFlow(PointsV35TopUpDialogState())
    // With no replay, an effect emitted while nothing collects is lost. tryEmit never suspends, so
    // an effect that would overflow the 16-slot buffer of a slow collector is dropped and tryEmit
    // returns false.
    private val mutableEffects = MutableSharedFlow<PointsV35TopUpEffect>(extraBufferCapacity = 16)

    // Set only by close; checked before launching a mutation, again inside the lock, and by every
    // job completion.
    private var closed = false
    private var accountKey: String? = null
    // Bumped only when the account is reset; job results carrying an older value are ignored.
    private var accountGeneration = 0L
    // Bumped on account reset, on every SKU load start and on every purchase start. Only the most
    // recently started operation can apply its result.
    private var requestGeneration = 0L
    private var skuLoadJob: Job? = null
    private var purchaseJob: Job? = null
    // goodsId held while the agreement prompt is open, so confirmAgreement knows which SKU to buy.
    private var pendingAgreementSkuId: String? = null
    private val telemetry = PointsV35TopUpTelemetry(ownerScope, reporter)
    private val purchaseAction = PointsV35TopUpPurchaseAction(
        purchase = purchase,
        actionExecution = actionExecution,
    )
    // The lambda is read on each call, so transitions are tagged with the account generation
    // current at that moment, not the one at construction.
    private val stateMachine = PointsV35TopUpStateMachine(mutableState, transitionObserver) {
        accountGeneration
    }

    // Must follow the stateMachine initializer, because property initializers and init blocks run
    // in declaration order.
    init {
        stateMachine.recordInitial()
    }

    val state: StateFlow<PointsV35TopUpDialogState> = mutableState.asStateFlow()
    val effects: SharedFlow<PointsV35TopUpEffect> = mutableEffects.asSharedFlow()

    // For a new key, this resets all state for that account. For the same key, it only applies an
    // eligibility change; losing eligibility also drops a pending agreement. A second warmUp with
    // the same key and flag changes nothing, and its load attempt is rejected while a load is
    // running or after one succeeded.
    fun warmUp(accountKey: String, canBuy: Boolean) = dispatchMutation {
        if (this.accountKey != accountKey) {
            resetAccountLocked(accountKey, canBuy, "account_warm_up")
        } else if (mutableState.value.canBuyPoints != canBuy) {
            stateMachine.update("eligibility_changed") {
                it.withTopUpEligibility(canBuy)
            }
            if (!canBuy) pendingAgreementSkuId = null
        }
        startSkuLoadIfNeeded("warm_up")
    }

    // Unlike warmUp, this resets even when the key is unchanged, discarding SKUs, selection and
    // any running purchase.
    fun resetAccount(accountKey: String, canBuy: Boolean = false) = dispatchMutation {
        resetAccountLocked(accountKey, canBuy, "account_reset")
        startSkuLoadIfNeeded("account_reset")
    }

    fun open(request: PointsV35TopUpRequest) = dispatchMutation {
        pendingAgreementSkuId = null
        // Exposure tracking is kept only when the dialog is already visible for an equal request
        // (compared with ==), so reopening the same request continues the current exposure instead
        // of starting over.
        if (!mutableState.value.run { visible && this.request == request }) {
            telemetry.resetExposure()
        }
        stateMachine.update("open") { it.openedFor(request) }
        telemetry.reportVisibleProducts(mutableState.value)
        startSkuLoadIfNeeded("open")
    }

    fun dismiss() = dispatchMutation {
        // Hiding the dialog mid-purchase is refused, so the purchase result always lands on a
        // visible dialog.
        if (mutableState.value.purchasing) {
            stateMachine.recordUnchanged("dismiss", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        pendingAgreementSkuId = null
        telemetry.resetExposure()
        stateMachine.update("dismiss") { it.dismissed() }
    }

    fun retry() = dispatchMutation { startSkuLoadIfNeeded("retry") }

    fun selectSku(goodsId: String) = dispatchMutation {
        val current = mutableState.value
        // The id must be in the loaded list; an unknown id or a purchase in progress leaves the
        // state untouched and is recorded as rejected.
        val validSelection = !current.purchasing && current.skus.any { it.goodsId == goodsId }
        if (!validSelection) {
            stateMachine.recordUnchanged("select_sku", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        stateMachine.update("select_sku") { it.copy(selectedSkuId = goodsId, purchaseErrorMessage = null) }
        // Reads the state after the update, so selectedSku reflects the id just chosen.
        val sku = mutableState.value.selectedSku ?: return@dispatchMutation
        mutableState.value.request?.let { request ->
            telemetry.report(request.toTopUpEvent(PointsV35TopUpEventKind.SkuSelected, sku))
        }
        telemetry.reportVisibleProducts(mutableState.value)
    }

    fun setAgreementChecked(checked: Boolean) = dispatchMutation {
        if (mutableState.value.purchasing) {
            stateMachine.recordUnchanged("set_agreement", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        stateMachine.update("set_agreement") { it.copy(agreementChecked = checked, purchaseErrorMessage = null) }
    }

    fun requestPurchase() = dispatchMutation {
        val current = mutableState.value
        val sku = current.selectedSku
        val request = current.request
        if (!current.canSubmitPurchase || sku == null || request == null) {
            stateMachine.recordUnchanged("request_purchase", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        // Reported before the agreement check, so a click counts even when it only opens the
        // prompt.
        telemetry.report(request.toTopUpEvent(PointsV35TopUpEventKind.PurchaseButtonClicked, sku))
        if (!current.agreementChecked) {
            // Remember the SKU so the purchase can continue once the agreement is confirmed.
            pendingAgreementSkuId = sku.goodsId
            stateMachine.update("agreement_prompt_shown") {
                it.copy(agreementPromptVisible = true, purchaseErrorMessage = null)
            }
            telemetry.report(request.toTopUpEvent(PointsV35TopUpEventKind.AgreementPromptShown, sku))
            return@dispatchMutation
        }
        startPurchaseLocked(sku, request)
    }

    fun confirmAgreement() = dispatchMutation {
        val current = mutableState.value
        val pendingSkuId = pendingAgreementSkuId
        // The SKU is looked up again in the current list, so if the list was replaced and no
        // longer contains it, confirmation is rejected.
        val sku = pendingSkuId?.let { skuId -> current.skus.firstOrNull { it.goodsId == skuId } }
        val request = current.request
        // A rejected confirmation keeps pendingAgreementSkuId, so a later valid confirm can still
        // use it.
        if (!current.agreementPromptVisible || sku == null || request == null || current.purchasing ||
            !current.canBuyPoints) {
            stateMachine.recordUnchanged("agreement_confirmed", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        pendingAgreementSkuId = null
        stateMachine.update("agreement_confirmed") {
            it.copy(agreementChecked = true, agreementPromptVisible = false)
        }
        telemetry.report(request.toTopUpEvent(PointsV35TopUpEventKind.AgreementConfirmed, sku))
        startPurchaseLocked(sku, request)
    }

    fun dismissAgreement() = dispatchMutation {
        // Cleared before the visibility check, so even a rejected dismissal drops the pending SKU.
        pendingAgreementSkuId = null
        if (!mutableState.value.agreementPromptVisible) {
            stateMachine.recordUnchanged("agreement_dismissed", TransitionOutcome.REJECTED_INVALID)
            return@dispatchMutation
        }
        stateMachine.update("agreement_dismissed") { it.copy(agreementPromptVisible = false) }
    }

    // Runs outside the mutex and does not wait for queued mutations. Once closed is set, queued
    // blocks skip their body, and cancelled jobs see closed in their handlers and leave state
    // alone.
    fun close() {
        if (closed) return
        closed = true
        stateMachine.recordUnchanged("close", TransitionOutcome.APPLIED)
        ownerJob.cancel()
    }

    private fun resetAccountLocked(accountKey: String, canBuy: Boolean, event: String) {
        // Bumping the generations makes results of in-flight work for the old account stale.
        accountGeneration += 1
        this.accountKey = accountKey
        requestGeneration += 1
        // The old load job is not cancelled, only forgotten. Its result is discarded as stale, and
        // a new load may start at once because skuLoadJob is null.
        skuLoadJob = null
        // The purchase is cancelled. Its cancellation handler then waits for this lock, sees the
        // bumped generations and records the result as stale.
        purchaseJob?.cancel()
        purchaseJob = null
        pendingAgreementSkuId = null
        telemetry.resetExposure()
        // The whole state is replaced with defaults except eligibility, tagged with the generation
        // just bumped.
        stateMachine.update(event, generation = requestGeneration) { PointsV35TopUpDialogState(
            canBuyPoints = canBuy,
        ) }
    }

    private fun startSkuLoadIfNeeded(trigger: String) {
        val current = mutableState.value
        // A load starts only when buying is allowed, nothing is loaded or the last load failed,
        // and no tracked job is active. For example, retry after a success is rejected because the
        // state is neither NotLoaded nor Failed.
        val canStart = current.canBuyPoints &&
            current.skuLoadState in setOf(
                PointsV35TopUpSkuLoadState.NotLoaded,
                PointsV35TopUpSkuLoadState.Failed,
            ) &&
            skuLoadJob?.isActive != true
        if (!canStart) {
            stateMachine.recordUnchanged("${trigger}_sku_load", TransitionOutcome.REJECTED_INVALID)
            return
        }
        requestGeneration += 1
        val generation = requestGeneration
        val expectedAccountGeneration = accountGeneration
        stateMachine.update("sku_load_started", generation = generation) { it.withSkuLoadStarted() }
        // Starting lazily means skuLoadJob is assigned before the body can run, even on an
        // immediate dispatcher.
        val job = ownerScope.launch(start = CoroutineStart.LAZY) {
            runSkuLoad(generation, expectedAccountGeneration)
        }
        skuLoadJob = job
        job.start()
    }

    private fun startPurchaseLocked(sku: CreditTopUpSku, request: PointsV35TopUpRequest) {
        // Guards against a second purchase from a duplicated request or confirm: both the live job
        // and the purchasing flag are checked.
        if (purchaseJob?.isActive == true || mutableState.value.purchasing) {
            stateMachine.recordUnchanged("purchase_started", TransitionOutcome.REJECTED_INVALID)
            return
        }
        requestGeneration += 1
        val generation = requestGeneration
        val expectedAccountGeneration = accountGeneration
        stateMachine.update("purchase_started", generation = generation) { it.withPurchaseStarted() }
        // Lazy start for the same reason as the SKU load: purchaseJob is stored before the body
        // runs.
        val job = ownerScope.launch(start = CoroutineStart.LAZY) {
            runPurchase(sku, request, generation, expectedAccountGeneration)
        }
        purchaseJob = job
        job.start()
    }

    private suspend fun runPurchase(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest,
        generation: Long,
        expectedAccountGeneration: Long,
    ) {
        // The action runs outside the mutex, so other mutations, including a reset that cancels
        // this job, can proceed while the purchase is pending.
        val execution = try {
            purchaseAction.execute(sku, request)
        } catch (cause: CancellationException) {
            finishCancelledPurchase(generation, expectedAccountGeneration)
            throw cause
        }
        mutationMutex.withLock {
            // Results of a superseded request or of a previous account are ignored.
            if (closed || expectedAccountGeneration != accountGeneration ||
                generation != requestGeneration) {
                stateMachine.recordUnchanged(
                    "purchase_finished",
                    TransitionOutcome.IGNORED_STALE,
                    generation = generation,
                )
                return
            }
            // Cleared only after the stale check, so a stale result never forgets a newer purchase
            // job.
            purchaseJob = null
            execution.result.fold(
                onSuccess = { result ->
                    when (result) {
                        is PointsV35TopUpPurchaseResult.Confirmed -> finishConfirmedPurchaseLocked(
                            request = request,
                            sku = sku,
                            orderId = result.orderId,
                            operationGeneration = generation,
                            actionId = execution.actionId,
                            event = "purchase_succeeded",
                        )
                        is PointsV35TopUpPurchaseResult.AwaitingConfirmation ->
                            stateMachine.update(
                                event = "confirmation_delayed",
                                generation = generation,
                                actionId = execution.actionId,
                            ) { it.withConfirmationPollingStopped() }
                    }
                },
                onFailure = { cause ->
                    val userCancelled = cause is PointsV35TopUpUserCancellation &&
                        cause.isUserCancellation
                    if (userCancelled) {
                        // Cancellation by the user resets the purchase without a PaymentFailed
                        // telemetry event.
                        stateMachine.update(
                            event = "purchase_cancelled",
                            generation = generation,
                            actionId = execution.actionId,
                        ) { it.withPurchaseCancelled() }
                        // A payment effect is shown only if the cancellation also carries a
                        // payment result that maps to a presentation; otherwise the cancellation
                        // is silent.
                        val paymentResult = (cause as? PointsV35TopUpPaymentFailure)?.paymentResult
                        val presentation = paymentResult?.let {
                            // paymentConfig is read when the result arrives, so the latest
                            // configuration's messages are used.
                            commercePaymentErrorPresentation(it, paymentConfig())
                        }
                        if (presentation != null) {
                            mutableEffects.tryEmit(PointsV35TopUpEffect.PaymentFailed(presentation))
                        }
                    } else {
                        val paymentResult = (cause as? PointsV35TopUpPaymentFailure)?.paymentResult
                        // If there is no payment result or it maps to nothing, a toast with the
                        // configured failure message is used, so every non-user failure emits
                        // exactly one PaymentFailed effect.
                        val presentation = paymentResult?.let {
                            commercePaymentErrorPresentation(it, paymentConfig())
                        } ?: PaymentErrorPresentation(
                            kind = PaymentErrorPresentationKind.Toast,
                            message = paymentConfig().paymentFailedMessage,
                        )
                        stateMachine.update(
                            event = "purchase_failed",
                            generation = generation,
                            actionId = execution.actionId,
                        ) { it.withPurchaseFailed() }
                        telemetry.report(
                            request.toTopUpEvent(
                                kind = PointsV35TopUpEventKind.PaymentFailed,
                                sku = sku,
                                orderId = execution.failureOrderId,
                            ),
                        )
                        mutableEffects.tryEmit(
                            PointsV35TopUpEffect.PaymentFailed(presentation),
                        )
                    }
                },
            )
        }
    }

    private suspend fun finishCancelledPurchase(
        generation: Long,
        expectedAccountGeneration: Long,
    ) {
        // NonCancellable is needed because the coroutine is already cancelled, and withLock would
        // otherwise throw instead of waiting for the lock.
        withContext(NonCancellable) {
            mutationMutex.withLock {
                // After close, nothing is recorded at all, not even a stale outcome.
                if (closed) return@withContext
                if (expectedAccountGeneration != accountGeneration ||
                    generation != requestGeneration) {
                    stateMachine.recordUnchanged(
                        "purchase_cancelled",
                        TransitionOutcome.IGNORED_STALE,
                        generation = generation,
                    )
                    return@withContext
                }
                purchaseJob = null
                // Only the in-progress flag and the error are cleared; the selection and agreement
                // stay as they were.
                stateMachine.update(
                    event = "purchase_cancelled",
                    generation = generation,
                ) { it.copy(purchasing = false, purchaseErrorMessage = null) }
            }
        }
    }

    private suspend fun runSkuLoad(generation: Long, expectedAccountGeneration: Long) {
        // Any other throwable from loadSkus becomes a failed Result, so a crashing loader ends in
        // the failed state instead of failing the job.
        val result = try {
            // A cancellation reported as a failed result is treated as a real cancellation.
            loadSkus().onFailure { if (it is CancellationException) throw it }
        } catch (cause: CancellationException) {
            finishCancelledSkuLoad(generation, expectedAccountGeneration)
            throw cause
        } catch (cause: Throwable) {
            Result.failure(cause)
        }
        mutationMutex.withLock {
            if (closed || expectedAccountGeneration != accountGeneration ||
                generation != requestGeneration) {
                stateMachine.recordUnchanged(
                    "sku_load_finished",
                    TransitionOutcome.IGNORED_STALE,
                    generation = generation,
                )
                return
            }
            // The job reference is cleared only for a current result, so a newer load's reference
            // is never lost.
            skuLoadJob = null
            result.fold(
                onSuccess = { skus ->
                    stateMachine.update("sku_load_succeeded", generation = generation) {
                        it.withLoadedSkus(skus)
                    }
                    telemetry.reportVisibleProducts(mutableState.value)
                },
                onFailure = {
                    stateMachine.update("sku_load_failed", generation = generation) {
                        it.withSkuLoadFailed()
                    }
                },
            )
        }
    }

    private suspend fun finishCancelledSkuLoad(generation: Long, expectedAccountGeneration: Long) {
        withContext(NonCancellable) {
            mutationMutex.withLock {
                if (closed) return@withContext
                if (expectedAccountGeneration != accountGeneration ||
                    generation != requestGeneration) {
                    stateMachine.recordUnchanged(
                        "sku_load_cancelled",
                        TransitionOutcome.IGNORED_STALE,
                        generation = generation,
                    )
                    return@withContext
                }
                // Returning to NotLoaded lets the next trigger start a fresh load. Without this,
                // the state would stay in its loading value and block startSkuLoadIfNeeded.
                skuLoadJob = null
                stateMachine.update("sku_load_cancelled", generation = generation) {
                    it.copy(
                        skuLoadState = PointsV35TopUpSkuLoadState.NotLoaded,
                        loadErrorMessage = null,
                    )
                }
            }
        }
    }

    // The caller must already hold mutationMutex. A null orderId becomes an empty string in both
    // the telemetry event and the effect.
    private fun finishConfirmedPurchaseLocked(
        request: PointsV35TopUpRequest,
        sku: CreditTopUpSku,
        orderId: String?,
        operationGeneration: Long,
        actionId: String?,
        event: String,
    ) {
        stateMachine.update(
            event = event,
            generation = operationGeneration,
            actionId = actionId,
        ) { it.withPurchaseConfirmed() }
        // The state is updated before the effect is emitted, so a collector that reacts to the
        // effect reads the confirmed state.
        telemetry.report(
            request.toTopUpEvent(PointsV35TopUpEventKind.PaymentSucceeded, sku, orderId.orEmpty()),
        )
        mutableEffects.tryEmit(
            PointsV35TopUpEffect.PurchaseSucceeded(
                request = request,
                sku = sku,
                orderId = orderId.orEmpty(),
            ),
        )
    }

    // Runs undispatched, so when the lock is free the block completes before the public call
    // returns. When the lock is held, the call returns at once and the block runs later. The
    // closed check inside the lock drops blocks queued before close.
    private fun dispatchMutation(block: () -> Unit) {
        if (closed) return
        ownerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutationMutex.withLock {
                if (!closed) block()
            }
        }
    }
}
