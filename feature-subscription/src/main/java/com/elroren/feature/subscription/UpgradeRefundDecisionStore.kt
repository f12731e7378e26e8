/*
 * Runs a small dialog flow after a subscription upgrade: the user either keeps the purchase or
 * confirms a refund, and the choice is submitted to a repository. Intents, presentation requests
 * and the results of background submissions all go into one unlimited channel, and a single
 * coroutine started in init applies them in order. Each submission is a snapshot command tagged
 * with a request generation and an account generation, and its results change state only while
 * that command is still the active one. Every transition, including rejected and stale ones, goes
 * to the transition observer. Show, click and submit events go to the tracker on a best-effort
 * basis. After close() no further events are applied, and anyone waiting on an acknowledged event
 * receives false.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionContext
import com.elroren.domain.commerce.UpgradeRefundDecisionRepository
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The state is null while nothing is shown. accountGenerationProvider is read again at each check,
 * so an account switch is noticed at the next event even without an AccountChanged intent.
 * actionExecution may be null, in which case submissions run without an action wrapper and carry
 * no action id.
 */
class UpgradeRefundDecisionStore(
    scope: CoroutineScope,
    private val repository: UpgradeRefundDecisionRepository,
    private val refresher: UpgradeRefundDecisionSuccessRefresher,
    private val diagnostics: UpgradeRefundDecisionDiagnostics,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
    private val tracker: UpgradeRefundDecisionTracker = NoOpUpgradeRefundDecisionTracker,
) : FeatureStore<UpgradeRefundDecisionPresentation?, UpgradeRefundDecisionIntent, UpgradeRefundDecisionEffect> {
    /**
     * Holds the machine identity reported with every transition and pure mappers from steps to
     * diagnostic names and telemetry values.
     */
    private companion object {
        const val MachineId = "subscription_upgrade_refund_decision"
        const val MachineVersion = 1
        /**
         * Shown as the error when a failed submission's exception has a null or blank message.
         */
        const val DefaultSubmitErrorMessage = "提交失败，请稍后重试"

        /**
         * Gives the observer's from and to state names; a null presentation is reported as
         * "dismissed".
         */
        fun stateName(presentation: UpgradeRefundDecisionPresentation?): String = when (presentation?.step) {
            null -> "dismissed"
            UpgradeRefundDecisionStep.UpgradeSuccess -> "upgrade_success"
            UpgradeRefundDecisionStep.RefundConfirm -> "refund_confirm"
            UpgradeRefundDecisionStep.Retained -> "retained"
        }

        /**
         * Builds the flags from the presentation passed in as the after state. For a null
         * presentation this yields source "none", submitting "false", pending_decision "none" and
         * has_error "false". has_error is "true" only for a non-blank message.
         */
        fun stateFlags(presentation: UpgradeRefundDecisionPresentation?): Map<String, String> {
            return mapOf(
                "source" to (presentation?.context?.source?.wireValue ?: "none"),
                "submitting" to (presentation?.isSubmitting == true).toString(),
                "pending_decision" to (presentation?.pendingDecision?.wireValue ?: "none"),
                "has_error" to presentation?.errorMessage.isNullOrBlank().not().toString(),
            )
        }

        /**
         * Picks the telemetry component that a show event reports for each step.
         */
        fun componentForStep(step: UpgradeRefundDecisionStep): UpgradeRefundDecisionTelemetryComponent = when (step) {
            UpgradeRefundDecisionStep.UpgradeSuccess -> UpgradeRefundDecisionTelemetryComponent.DecisionPopup
            UpgradeRefundDecisionStep.RefundConfirm -> UpgradeRefundDecisionTelemetryComponent.RefundConfirmationPopup
            UpgradeRefundDecisionStep.Retained -> UpgradeRefundDecisionTelemetryComponent.RetainSuccessPopup
        }

        /**
         * UpgradeSuccess has no decision yet, so show events and Close clicks on that step are
         * reported without a decision.
         */
        fun decisionForStep(step: UpgradeRefundDecisionStep): UpgradeRefundDecision? = when (step) {
            UpgradeRefundDecisionStep.UpgradeSuccess -> null
            UpgradeRefundDecisionStep.RefundConfirm -> UpgradeRefundDecision.Refund
            UpgradeRefundDecisionStep.Retained -> UpgradeRefundDecision.Retain
        }
    }

    /**
     * A snapshot taken when a submission starts. isCurrent compares it with data-class equality,
     * so a result matches only the exact command that is still active. The requestGeneration alone
     * already tells apart two submissions of the same decision.
     */
    data class SubmissionCommand(
        val context: UpgradeRefundDecisionContext,
        val decision: UpgradeRefundDecision,
        val originalStep: UpgradeRefundDecisionStep,
        val accountGeneration: Long,
        val requestGeneration: Long,
    )

    /**
     * Every input to the store, all consumed in order by the single loop in init.
     */
    private sealed interface StoreEvent {
        data class IntentReceived(
            val intent: UpgradeRefundDecisionIntent,
        ) : StoreEvent

        /**
         * The deferred completes with whether this context became the current presentation.
         */
        data class PresentRequested(
            val context: UpgradeRefundDecisionContext,
            override val acknowledged: CompletableDeferred<Boolean> = CompletableDeferred(),
        ) : StoreEvent, AcknowledgedStoreEvent

        /**
         * Sent by the submission coroutine before the repository call. An acknowledgement of false
         * means the command is stale, and the submission then stops without contacting the
         * repository.
         */
        data class ActionBound(
            val command: SubmissionCommand,
            val actionId: String?,
            override val acknowledged: CompletableDeferred<Boolean> = CompletableDeferred(),
        ) : StoreEvent, AcknowledgedStoreEvent

        /**
         * An acknowledgement of true means the store applied the success; only then does the
         * submission go on to refresh.
         */
        data class SubmitSucceeded(
            val command: SubmissionCommand,
            val actionId: String?,
            override val acknowledged: CompletableDeferred<Boolean> = CompletableDeferred(),
        ) : StoreEvent, AcknowledgedStoreEvent

        /**
         * This event and the two below are sent with trySend and are not awaited, so they carry no
         * deferred.
         */
        data class SubmitFailed(
            val command: SubmissionCommand,
            val actionId: String?,
            val error: Throwable,
        ) : StoreEvent

        data class SubmitCancelled(
            val command: SubmissionCommand,
            val actionId: String?,
        ) : StoreEvent

        data class RefreshFailed(
            val command: SubmissionCommand,
            val actionId: String?,
        ) : StoreEvent
    }

    /**
     * Marks events whose sender suspends in sendAndAwait. Their deferred is completed through
     * acknowledge when processed, when the channel drops them undelivered, or when close() drains
     * them.
     */
    private sealed interface AcknowledgedStoreEvent : StoreEvent {
        val acknowledged: CompletableDeferred<Boolean>
    }

    /**
     * Child of the caller's job, so cancelling the caller's scope also stops the store. Being a
     * supervisor, a failing child coroutine such as a tracking launch does not cancel the event
     * loop.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unlimited capacity means trySend and send never wait for space and fail only once the
     * channel is closed. Undelivered elements are acknowledged as not applied so awaiting senders
     * resume.
     */
    private val events = Channel<StoreEvent>(
        Channel.UNLIMITED,
        onUndeliveredElement = { acknowledge(it, applied = false) },
    )
    private val mutableState = MutableStateFlow<UpgradeRefundDecisionPresentation?>(null)
    /**
     * Effects are emitted with tryEmit, which never suspends. When 16 effects are already buffered
     * for a slow collector, further ones are not delivered.
     */
    private val mutableEffects = MutableSharedFlow<UpgradeRefundDecisionEffect>(extraBufferCapacity = 16)
    /**
     * The steps already reported as shown for the current presentation. It is cleared when a new
     * presentation starts and whenever the state becomes null.
     */
    private val shownSteps = linkedSetOf<UpgradeRefundDecisionStep>()
    private var closed = false
    /**
     * Grows by one on every allocation and never resets, so generations are unique for the store's
     * lifetime.
     */
    private var nextRequestGeneration = 0L
    /**
     * Always equals the last allocated generation; processRefreshFailed compares against it.
     */
    private var latestRequestGeneration = 0L
    /**
     * Incremented on every recorded transition, including rejected and stale ones, so observers
     * can order records.
     */
    private var stateRevision = 0L
    /**
     * Non-null from beginSubmission until a success, failure or cancellation result is applied or
     * the submission is invalidated. While set, it blocks further submissions and same-account
     * presents.
     */
    private var activeSubmission: SubmissionCommand? = null
    private var activeActionId: String? = null
    /**
     * Kept so that invalidateSubmission can cancel the in-flight coroutine.
     */
    private var submissionJob: Job? = null

    override val state: StateFlow<UpgradeRefundDecisionPresentation?> = mutableState.asStateFlow()
    /**
     * A second name for the same state flow.
     */
    val presentation: StateFlow<UpgradeRefundDecisionPresentation?> = state
    override val effects: SharedFlow<UpgradeRefundDecisionEffect> = mutableEffects.asSharedFlow()

    init {
        // Started undispatched so the loop is already waiting in receive when the constructor
        // returns. Events sent earlier would stay buffered in the channel in any case.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                process(event)
            }
        }
    }

    /**
     * Never suspends. After close the intent is dropped without any trace.
     */
    override fun dispatch(intent: UpgradeRefundDecisionIntent) {
        if (!closed) events.trySend(StoreEvent.IntentReceived(intent))
    }

    /**
     * Presents [context] and suspends until the store has processed it. Returns whether
     * [context] became the current presentation.
     */
    suspend fun presentAndAwait(context: UpgradeRefundDecisionContext): Boolean {
        // Returns false at once after close without queuing anything.
        if (closed) return false
        // Suspends until the loop has processed the request or the event is discarded.
        return sendAndAwait(StoreEvent.PresentRequested(context))
    }

    /**
     * No pending decision is kept between runs: each candidate arrives with a purchase result or
     * the purchase history and is shown through Present, so there is nothing to load at start.
     */
    suspend fun load() = Unit

    /**
     * Idempotent; only the first call does anything.
     */
    override fun close() {
        if (closed) return
        closed = true
        // Closing first makes later trySend calls, such as those from the cancelled submission,
        // fail instead of queuing events that would never run.
        events.close()
        // Queued events are not run, but their waiters learn they were not applied.
        while (true) {
            val pending = events.tryReceive().getOrNull() ?: break
            acknowledge(pending, applied = false)
        }
        // Cancels the loop, the tracking launches and any in-flight submission. Their cancellation
        // handlers then find the channel already closed.
        storeJob.cancel()
    }

    /**
     * Called only from the loop coroutine, so the mutable fields are changed by one event at a
     * time.
     */
    private fun process(event: StoreEvent) {
        if (closed) {
            acknowledge(event, applied = false)
            return
        }
        when (event) {
            is StoreEvent.IntentReceived -> processIntent(event.intent)
            is StoreEvent.PresentRequested -> {
                present(event.context)
                // Compares contexts by equality after present ran. If a present is rejected while
                // an equal context is already shown, the result is still true.
                acknowledge(event, applied = mutableState.value?.context == event.context)
            }
            is StoreEvent.ActionBound -> processActionBound(event)
            is StoreEvent.SubmitSucceeded -> processSubmitSucceeded(event)
            is StoreEvent.SubmitFailed -> processSubmitFailed(event)
            is StoreEvent.SubmitCancelled -> processSubmitCancelled(event)
            is StoreEvent.RefreshFailed -> processRefreshFailed(event)
            is AcknowledgedStoreEvent -> acknowledge(event, applied = false)
        }
    }

    /**
     * Retain is submitted straight from either visible step. A refund needs RequestRefund and then
     * ConfirmRefund. Close and AcknowledgeRetained both dismiss, but only the latter requires the
     * Retained step.
     */
    private fun processIntent(intent: UpgradeRefundDecisionIntent) {
        when (intent) {
            is UpgradeRefundDecisionIntent.Present -> present(intent.context)
            // Runs even when nothing is shown, so an account switch always cancels any in-flight
            // submission.
            UpgradeRefundDecisionIntent.AccountChanged -> resetForAccountChange()
            UpgradeRefundDecisionIntent.RequestRefund -> requestRefund()
            UpgradeRefundDecisionIntent.Retain -> beginSubmission(
                decision = UpgradeRefundDecision.Retain,
                transition = "submit_retain",
            )
            UpgradeRefundDecisionIntent.ConfirmRefund -> confirmRefund()
            UpgradeRefundDecisionIntent.Close -> dismiss(
                transition = "close",
                requireRetained = false,
                component = UpgradeRefundDecisionTelemetryComponent.CloseButton,
            )
            UpgradeRefundDecisionIntent.AcknowledgeRetained -> dismiss(
                transition = "acknowledge_retained",
                requireRetained = true,
                component = UpgradeRefundDecisionTelemetryComponent.AcknowledgeRetainedButton,
            )
        }
    }

    /**
     * Replaces whatever is shown with a fresh UpgradeSuccess presentation under a new request
     * generation. Blank subscription ids are rejected, and so is any present while a submission
     * for the current account is running.
     */
    private fun present(context: UpgradeRefundDecisionContext) {
        val before = mutableState.value
        val accountGeneration = accountGenerationProvider()
        if (context.lowerSubscriptionId.isBlank()) {
            recordTransition(before, before, "present", TransitionOutcome.REJECTED_INVALID)
            return
        }
        // With an active submission, if the shown presentation has account generation 3 and the
        // provider still returns 3, the present is rejected. If the provider now returns 4, the
        // stale submission is cancelled below and the new context is shown.
        if (activeSubmission != null && before?.accountGeneration == accountGeneration) {
            recordTransition(before, before, "present", TransitionOutcome.REJECTED_INVALID)
            return
        }
        if (activeSubmission != null) invalidateSubmission()
        // A new presentation reports each of its steps as shown again.
        shownSteps.clear()
        // A new generation makes results of any earlier command fail isCurrent.
        val requestGeneration = allocateRequestGeneration()
        commit(
            before = before,
            after = UpgradeRefundDecisionPresentation(
                context = context,
                accountGeneration = accountGeneration,
                requestGeneration = requestGeneration,
            ),
            transition = "present",
            outcome = TransitionOutcome.APPLIED,
        )
    }

    /**
     * Only moves the UI from UpgradeSuccess to RefundConfirm and clears any error; nothing is
     * submitted yet.
     */
    private fun requestRefund() {
        val current = currentPresentationOrReject("request_refund") ?: return
        if (current.isSubmitting || current.step != UpgradeRefundDecisionStep.UpgradeSuccess) {
            recordTransition(current, current, "request_refund", TransitionOutcome.REJECTED_INVALID)
            return
        }
        trackClick(
            presentation = current,
            component = UpgradeRefundDecisionTelemetryComponent.RequestRefundButton,
            decision = UpgradeRefundDecision.Refund,
        )
        commit(
            before = current,
            after = current.copy(
                step = UpgradeRefundDecisionStep.RefundConfirm,
                errorMessage = null,
            ),
            transition = "request_refund",
            outcome = TransitionOutcome.APPLIED,
        )
    }

    /**
     * This step check runs first so a wrong-step confirm is recorded under "submit_refund" before
     * beginSubmission repeats its own checks.
     */
    private fun confirmRefund() {
        val current = currentPresentationOrReject("submit_refund") ?: return
        if (current.step != UpgradeRefundDecisionStep.RefundConfirm) {
            recordTransition(current, current, "submit_refund", TransitionOutcome.REJECTED_INVALID)
            return
        }
        beginSubmission(UpgradeRefundDecision.Refund, "submit_refund")
    }

    /**
     * Validates the step, snapshots a command, shows the pending state under a new request
     * generation and then starts the background submission.
     */
    private fun beginSubmission(
        decision: UpgradeRefundDecision,
        transition: String,
    ) {
        val current = currentPresentationOrReject(transition) ?: return
        val allowed = when (decision) {
            UpgradeRefundDecision.Retain -> {
                current.step == UpgradeRefundDecisionStep.UpgradeSuccess ||
                    current.step == UpgradeRefundDecisionStep.RefundConfirm
            }
            UpgradeRefundDecision.Refund -> current.step == UpgradeRefundDecisionStep.RefundConfirm
        }
        // Only one submission may run at a time, whether it is seen through the presentation or
        // through activeSubmission.
        if (current.isSubmitting || activeSubmission != null || !allowed) {
            recordTransition(current, current, transition, TransitionOutcome.REJECTED_INVALID)
            return
        }
        trackClick(
            presentation = current,
            component = when (decision) {
                UpgradeRefundDecision.Retain -> UpgradeRefundDecisionTelemetryComponent.RetainButton
                UpgradeRefundDecision.Refund -> UpgradeRefundDecisionTelemetryComponent.ConfirmRefundButton
            },
            decision = decision,
        )
        // The pending presentation takes this generation, so isCurrent can match the command's
        // results against the state.
        val requestGeneration = allocateRequestGeneration()
        val command = SubmissionCommand(
            context = current.context,
            decision = decision,
            originalStep = current.step,
            accountGeneration = current.accountGeneration,
            requestGeneration = requestGeneration,
        )
        // Set before the state commit and the launch, so that events coming back from the
        // submission are recognised as current.
        activeSubmission = command
        activeActionId = null
        val pending = current.copy(
            pendingDecision = decision,
            errorMessage = null,
            requestGeneration = requestGeneration,
        )
        // The generation is passed explicitly so the transition record carries the new request
        // generation.
        commit(
            before = current,
            after = pending,
            transition = transition,
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = requestGeneration,
        )

        // Undispatched, the submission runs inside this event's processing until its first
        // suspension. At the latest, that suspension is the await on ActionBound, which the loop
        // can only handle after this event returns.
        submissionJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            executeSubmission(command)
        }
    }

    /**
     * Clears the presentation, which also clears shownSteps in commit. It is refused while a
     * decision is pending.
     */
    private fun dismiss(
        transition: String,
        requireRetained: Boolean,
        component: UpgradeRefundDecisionTelemetryComponent,
    ) {
        val current = currentPresentationOrReject(transition) ?: return
        if (current.isSubmitting || (requireRetained && current.step != UpgradeRefundDecisionStep.Retained)) {
            recordTransition(current, current, transition, TransitionOutcome.REJECTED_INVALID)
            return
        }
        trackClick(
            presentation = current,
            component = component,
            decision = decisionForStep(current.step),
        )
        commit(current, null, transition, TransitionOutcome.APPLIED)
    }

    /**
     * Allocates a generation so any later result of the cancelled command is stale. The new
     * account generation is recorded even when the state was already null.
     */
    private fun resetForAccountChange() {
        val before = mutableState.value
        invalidateSubmission()
        val requestGeneration = allocateRequestGeneration()
        commit(
            before = before,
            after = null,
            transition = "account_changed",
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = requestGeneration,
            accountGeneration = accountGenerationProvider(),
        )
    }

    /**
     * Runs in its own coroutine and only reports back through events; the loop decides whether
     * each report still applies.
     */
    private suspend fun executeSubmission(command: SubmissionCommand) {
        var actionId: String? = null
        try {
            var committed = false
            // committed becomes true only if the store accepted SubmitSucceeded, so a stale
            // success never triggers a refresh.
            actionId = executeSubmissionAction(command) { boundActionId ->
                committed = submitAndCommit(command, boundActionId)
            }
            if (committed) refreshAfterSuccess(command, actionId)
        } catch (cancelled: CancellationException) {
            events.trySend(
                StoreEvent.SubmitCancelled(
                    command = command,
                    actionId = actionId,
                ),
            )
            throw cancelled
        } catch (error: Throwable) {
            events.trySend(
                StoreEvent.SubmitFailed(
                    command = command,
                    actionId = actionId,
                    error = error,
                ),
            )
        }
    }

    /**
     * Runs [exactlyOnceSubmit] inside the action execution contract when there is one. If the
     * execution fails before the submission started, the submission runs once outside of it;
     * once it started, the failure is rethrown unless the submission already completed.
     */
    private suspend fun executeSubmissionAction(
        command: SubmissionCommand,
        exactlyOnceSubmit: suspend (String?) -> Unit,
    ): String? {
        // With no contract there is no token, so the submission carries no action id.
        val execution = actionExecution
        if (execution == null) {
            exactlyOnceSubmit(null)
            return null
        }

        // The exception from execute alone cannot tell whether the block ran, so these flags
        // record how far it got.
        var submitStarted = false
        var actionResultSet = false
        var actionResult: String? = null
        val failure = try {
            return execution.execute(
                descriptor = ActionDescriptor(
                    module = "subscription",
                    scene = command.context.source.wireValue,
                    actionType = "submit_upgrade_refund_decision",
                    flowName = command.decision.wireValue,
                ),
            ) { token ->
                submitStarted = true
                // The subscription id is attached as the operation id; if attaching fails, the
                // unmodified token is used.
                val boundToken = attachOperationBestEffort(execution, token, command.context.lowerSubscriptionId)
                exactlyOnceSubmit(boundToken.actionId)
                // Set only after exactlyOnceSubmit returns, so a failure inside the submission
                // leaves actionResultSet false.
                actionResult = boundToken.actionId
                actionResultSet = true
                boundToken.actionId
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            error
        }

        // If execute throws after the block finished, the id is returned and the error is dropped.
        // If it throws during the submission, the error is rethrown. If it throws before the block
        // ran, the submission runs once below without an action id.
        if (actionResultSet) return actionResult
        if (submitStarted) throw failure

        exactlyOnceSubmit(null)
        return null
    }

    /**
     * Binds the action first so a stale command never reaches the repository. It then submits,
     * then asks the store to apply the success. A false result means the repository call went
     * through but the store no longer applied it, for example after an account switch.
     */
    internal suspend fun submitAndCommit(
        command: SubmissionCommand,
        actionId: String?,
    ): Boolean {
        if (!sendAndAwait(StoreEvent.ActionBound(command, actionId))) {
            throw CancellationException("Upgrade refund decision command is stale")
        }
        // A failed Result is thrown here and reported as SubmitFailed by executeSubmission.
        repository.submitUpgradeRefundDecision(
            lowerSubscriptionId = command.context.lowerSubscriptionId,
            decision = command.decision,
        ).getOrThrow()
        return sendAndAwait(StoreEvent.SubmitSucceeded(command, actionId))
    }

    /**
     * Cancellation still propagates; any other attach error falls back to the token passed in.
     */
    internal fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        operationId: String,
    ): ActionToken {
        return try {
            execution.attachOperation(
                token = token,
                operationId = operationId,
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Throwable) {
            // Attaching the operation is best-effort; keep the original token.
            token
        }
    }

    /**
     * Runs only after a committed success and is skipped if the account changed meanwhile.
     * Refresher exceptions become a failed Result, while cancellation, thrown or returned, is
     * rethrown.
     */
    private suspend fun refreshAfterSuccess(
        command: SubmissionCommand,
        actionId: String?,
    ) {
        if (command.accountGeneration != accountGenerationProvider()) return
        val request = UpgradeRefundDecisionRefreshRequest(
            context = command.context,
            decision = command.decision,
            accountGeneration = command.accountGeneration,
            requestGeneration = command.requestGeneration,
        )
        val result = try {
            refresher.refresh(request)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // A successful refresh ends here with nothing to record.
        val failure = result.exceptionOrNull() ?: return
        if (failure is CancellationException) throw failure
        try {
            // Diagnostics are best-effort; a reporter fault must not replace the refresh error.
            diagnostics.reportRefreshFailure(
                UpgradeRefundDecisionRefreshFailure(
                    source = command.context.source,
                    decision = command.decision,
                    accountGeneration = command.accountGeneration,
                    requestGeneration = command.requestGeneration,
                    error = failure,
                ),
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Throwable) {
            // Intentionally ignored: the decision has already been committed.
        }
        // Queued so the refresh failure is recorded by the loop with the current revision
        // ordering.
        events.trySend(
            StoreEvent.RefreshFailed(
                command = command,
                actionId = actionId,
            ),
        )
    }

    /**
     * Accepts the action id for the active command. Later transitions record it by default,
     * through commit's actionId parameter, until the submission ends.
     */
    private fun processActionBound(event: StoreEvent.ActionBound) {
        val before = mutableState.value
        if (!isCurrent(event.command)) {
            recordTransition(
                before = before,
                after = before,
                transition = "action_bound",
                outcome = TransitionOutcome.IGNORED_STALE,
                actionId = event.actionId,
                requestGeneration = event.command.requestGeneration,
                accountGeneration = event.command.accountGeneration,
            )
            acknowledge(event, applied = false)
            return
        }
        // Stored only for a current command, so a stale bind cannot overwrite the id of the active
        // one.
        activeActionId = event.actionId
        recordTransition(
            before = before,
            after = before,
            transition = "action_bound",
            outcome = TransitionOutcome.APPLIED,
            actionId = event.actionId,
            requestGeneration = event.command.requestGeneration,
            accountGeneration = event.command.accountGeneration,
        )
        acknowledge(event, applied = true)
    }

    /**
     * A retained decision moves to the Retained step and a refund dismisses the dialog. Both emit
     * DecisionCommitted, and a refund also emits RefundSubmitted. The acknowledgement comes last,
     * so submitAndCommit resumes after state and effects are updated.
     */
    private fun processSubmitSucceeded(event: StoreEvent.SubmitSucceeded) {
        val before = mutableState.value
        if (!isCurrent(event.command)) {
            recordTransition(
                before = before,
                after = before,
                transition = "submit_succeeded",
                outcome = TransitionOutcome.IGNORED_STALE,
                actionId = event.actionId,
                requestGeneration = event.command.requestGeneration,
                accountGeneration = event.command.accountGeneration,
            )
            acknowledge(event, applied = false)
            return
        }
        // Cleared before commit, so the commit records no action id for the finished submission by
        // default. The explicit actionId argument still carries it.
        activeSubmission = null
        activeActionId = null
        submissionJob = null
        // before is non-null here because isCurrent required the state's generations to match the
        // command.
        val nextPresentation = when (event.command.decision) {
            UpgradeRefundDecision.Retain -> before?.copy(
                step = UpgradeRefundDecisionStep.Retained,
                pendingDecision = null,
                errorMessage = null,
            )
            UpgradeRefundDecision.Refund -> null
        }
        commit(
            before = before,
            after = nextPresentation,
            transition = "submit_succeeded",
            outcome = TransitionOutcome.APPLIED,
            actionId = event.actionId,
            requestGeneration = event.command.requestGeneration,
            accountGeneration = event.command.accountGeneration,
        )
        trackSubmitResult(event.command, UpgradeRefundDecisionTelemetryResult.Success)
        mutableEffects.tryEmit(
            UpgradeRefundDecisionEffect.DecisionCommitted(
                source = event.command.context.source,
                decision = event.command.decision,
                requestGeneration = event.command.requestGeneration,
            ),
        )
        if (event.command.decision == UpgradeRefundDecision.Refund) {
            mutableEffects.tryEmit(
                UpgradeRefundDecisionEffect.RefundSubmitted(
                    source = event.command.context.source,
                    requestGeneration = event.command.requestGeneration,
                ),
            )
        }
        acknowledge(event, applied = true)
    }

    /**
     * Ends the pending state and shows an error on the same step so the user can retry. It is not
     * acknowledged because the sender used trySend.
     */
    private fun processSubmitFailed(event: StoreEvent.SubmitFailed) {
        val before = mutableState.value
        if (!isCurrent(event.command)) {
            recordTransition(
                before = before,
                after = before,
                transition = "submit_failed",
                outcome = TransitionOutcome.IGNORED_STALE,
                actionId = event.actionId,
                requestGeneration = event.command.requestGeneration,
                accountGeneration = event.command.accountGeneration,
            )
            return
        }
        activeSubmission = null
        activeActionId = null
        submissionJob = null
        // A blank message such as "" falls back to DefaultSubmitErrorMessage, as does a null one.
        val message = event.error.message
            ?.takeIf { it.isNotBlank() }
            ?: DefaultSubmitErrorMessage
        val after = before?.copy(
            pendingDecision = null,
            errorMessage = message,
        )
        commit(
            before = before,
            after = after,
            transition = "submit_failed",
            outcome = TransitionOutcome.APPLIED,
            actionId = event.actionId,
            requestGeneration = event.command.requestGeneration,
            accountGeneration = event.command.accountGeneration,
        )
        trackSubmitResult(event.command, UpgradeRefundDecisionTelemetryResult.Failure)
    }

    /**
     * Clears only the pending decision; the step and any error message stay as they were. This
     * applies only when the cancellation did not come from invalidateSubmission, which already
     * made the command stale.
     */
    private fun processSubmitCancelled(event: StoreEvent.SubmitCancelled) {
        val before = mutableState.value
        if (!isCurrent(event.command)) {
            recordTransition(
                before = before,
                after = before,
                transition = "submit_cancelled",
                outcome = TransitionOutcome.IGNORED_STALE,
                actionId = event.actionId,
                requestGeneration = event.command.requestGeneration,
                accountGeneration = event.command.accountGeneration,
            )
            return
        }
        activeSubmission = null
        activeActionId = null
        submissionJob = null
        commit(
            before = before,
            after = before?.copy(pendingDecision = null),
            transition = "submit_cancelled",
            outcome = TransitionOutcome.APPLIED,
            actionId = event.actionId,
            requestGeneration = event.command.requestGeneration,
            accountGeneration = event.command.accountGeneration,
        )
    }

    private fun processRefreshFailed(event: StoreEvent.RefreshFailed) {
        // The decision has already been accepted; a refresh failure is only recorded and
        // never changes the presentation.
        val before = mutableState.value
        // If the latest generation is 7 and the command has 7 and the same account, the outcome is
        // APPLIED. After a later present allocates 8, the same failure is recorded as
        // IGNORED_STALE.
        recordTransition(
            before = before,
            after = before,
            transition = "refresh_failed",
            outcome = if (event.command.requestGeneration == latestRequestGeneration &&
                event.command.accountGeneration == accountGenerationProvider()
            ) {
                TransitionOutcome.APPLIED
            } else {
                TransitionOutcome.IGNORED_STALE
            },
            actionId = event.actionId,
            requestGeneration = event.command.requestGeneration,
            accountGeneration = event.command.accountGeneration,
        )
    }

    /**
     * Returns the shown presentation only if it belongs to the current account. A presentation
     * left over from another account is cleared and recorded as stale under the caller's
     * transition, and the caller then stops.
     */
    private fun currentPresentationOrReject(transition: String): UpgradeRefundDecisionPresentation? {
        val current = mutableState.value
        if (current == null) {
            recordTransition(null, null, transition, TransitionOutcome.REJECTED_INVALID)
            return null
        }
        if (current.accountGeneration != accountGenerationProvider()) {
            invalidateSubmission()
            val requestGeneration = allocateRequestGeneration()
            commit(
                before = current,
                after = null,
                transition = transition,
                outcome = TransitionOutcome.IGNORED_STALE,
                requestGeneration = requestGeneration,
                accountGeneration = accountGenerationProvider(),
            )
            return null
        }
        return current
    }

    /**
     * All four checks must hold: the command is the active one, the shown state has its request
     * and account generations, and the account has not changed since it started.
     */
    private fun isCurrent(command: SubmissionCommand): Boolean {
        return activeSubmission == command &&
            mutableState.value?.requestGeneration == command.requestGeneration &&
            mutableState.value?.accountGeneration == command.accountGeneration &&
            accountGenerationProvider() == command.accountGeneration
    }

    /**
     * Clearing activeSubmission before cancelling makes every report from the cancelled job fail
     * isCurrent.
     */
    private fun invalidateSubmission() {
        activeSubmission = null
        activeActionId = null
        submissionJob?.cancel()
        submissionJob = null
    }

    /**
     * shownSteps.add returns false for a step already reported, so re-committing the same step
     * does not send a second show event.
     */
    private fun trackShowOnce(presentation: UpgradeRefundDecisionPresentation) {
        // Each step is reported as shown once until the shown steps are cleared.
        if (!shownSteps.add(presentation.step)) return
        trackBestEffort(
            event = UpgradeRefundDecisionEvent(
                action = UpgradeRefundDecisionTelemetryAction.Show,
                source = presentation.context.source,
                component = componentForStep(presentation.step),
                decision = decisionForStep(presentation.step),
            ),
        )
    }

    /**
     * Clicks are tracked before the state changes, using the presentation as it was when clicked.
     */
    private fun trackClick(
        presentation: UpgradeRefundDecisionPresentation,
        component: UpgradeRefundDecisionTelemetryComponent,
        decision: UpgradeRefundDecision?,
    ) {
        trackBestEffort(
            event = UpgradeRefundDecisionEvent(
                action = UpgradeRefundDecisionTelemetryAction.Click,
                source = presentation.context.source,
                component = component,
                decision = decision,
            ),
        )
    }

    /**
     * Reports the outcome against the button that started the submission.
     */
    private fun trackSubmitResult(
        command: SubmissionCommand,
        result: UpgradeRefundDecisionTelemetryResult,
    ) {
        trackBestEffort(
            event = UpgradeRefundDecisionEvent(
                action = UpgradeRefundDecisionTelemetryAction.Submit,
                source = command.context.source,
                component = when (command.decision) {
                    UpgradeRefundDecision.Retain -> UpgradeRefundDecisionTelemetryComponent.RetainButton
                    UpgradeRefundDecision.Refund -> UpgradeRefundDecisionTelemetryComponent.ConfirmRefundButton
                },
                decision = command.decision,
                result = result,
            ),
        )
    }

    private fun trackBestEffort(event: UpgradeRefundDecisionEvent) {
        // Tracking runs in its own coroutine so it never blocks event processing.
        storeScope.launch {
            try {
                tracker.track(event)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Throwable) {
                // Intentionally ignored: tracking failures do not affect the store.
            }
        }
    }

    /**
     * Writes the state, records the transition, then either sends show telemetry or clears
     * shownSteps. Unset generations come from after, then before, then the provider. For example,
     * dismissing a presentation with request generation 5 records 5.
     */
    private fun commit(
        before: UpgradeRefundDecisionPresentation?,
        after: UpgradeRefundDecisionPresentation?,
        transition: String,
        outcome: TransitionOutcome,
        actionId: String? = activeActionId,
        requestGeneration: Long? = after?.requestGeneration ?: before?.requestGeneration,
        accountGeneration: Long = after?.accountGeneration
            ?: before?.accountGeneration
            ?: accountGenerationProvider(),
    ) {
        mutableState.value = after
        recordTransition(
            before = before,
            after = after,
            transition = transition,
            outcome = outcome,
            actionId = actionId,
            requestGeneration = requestGeneration,
            accountGeneration = accountGeneration,
        )
        if (after == null) {
            shownSteps.clear()
        } else {
            trackShowOnce(after)
        }
    }

    /**
     * The revision is incremented before recording, so it advances even when the observer throws.
     */
    private fun recordTransition(
        before: UpgradeRefundDecisionPresentation?,
        after: UpgradeRefundDecisionPresentation?,
        transition: String,
        outcome: TransitionOutcome,
        actionId: String? = activeActionId,
        requestGeneration: Long? = after?.requestGeneration ?: before?.requestGeneration,
        accountGeneration: Long = after?.accountGeneration
            ?: before?.accountGeneration
            ?: accountGenerationProvider(),
    ) {
        stateRevision += 1
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = actionId,
                    fromState = stateName(before),
                    event = transition,
                    toState = stateName(after),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                    flags = stateFlags(after),
                ),
            )
        } catch (error: Throwable) {
            // Observer failures are dropped and never affect the committed state.
        }
    }

    /**
     * Generations start at 1, since the counter begins at 0 and is incremented first.
     */
    private fun allocateRequestGeneration(): Long {
        nextRequestGeneration += 1
        latestRequestGeneration = nextRequestGeneration
        return nextRequestGeneration
    }

    /**
     * On a closed channel send throws rather than returning false. In submitAndCommit that
     * surfaces as an error of the submission.
     */
    private suspend fun sendAndAwait(event: AcknowledgedStoreEvent): Boolean {
        events.send(event)
        return event.acknowledged.await()
    }

    /**
     * complete has no effect on an already completed deferred, so acknowledging an event twice
     * keeps the first answer.
     */
    private fun acknowledge(
        event: StoreEvent,
        applied: Boolean,
    ) {
        if (event is AcknowledgedStoreEvent) {
            event.acknowledged.complete(applied)
        }
    }
}
