/*
 * Drives the confirm/reject flow for one action-confirmation request, keeping its state in an
 * external store that the UI reads. Every change goes through transition, which swaps the store
 * snapshot and then records the previous state, event, next state and current request generation
 * with diagnostics. reconcile keeps the store in step with the incoming request, while confirm,
 * reject and the note methods end in submit. submit sends the decision through the transport on a
 * lazily created scope and applies the outcome only if the store still holds the same request.
 * dispose resets the state and drops the scope, and a later submit builds a new one.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ActionConfirmationController(
    private val transport: ActionConfirmationTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    private val diagnostics = PluginControllerDiagnostics(
        machineId = "input_area_action_confirmation",
        stateName = ::actionConfirmationStateName,
        flags = ::actionConfirmationFlags,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    // Its snapshot is read and replaced only through transition, so every change is also recorded.
    val store = PluginExternalStore(createActionConfirmationInitialState())
    private var scope: CoroutineScope? = null
    private var submissionJob: Job? = null
    // Bumped only when a request with a new id arrives, so recorded transitions can be grouped per
    // request.
    private var requestGeneration = 0L

    fun reconcile(request: ActionConfirmationRequest?) {
        val current = store.snapshot
        if (request == null) {
            cancelSubmission()
            transition("clear") { createActionConfirmationInitialState() }
            return
        }
        // A request with the same id keeps view, note, mutation and any running submission; only
        // the request object is replaced.
        if (current.request?.id == request.id) {
            transition("reconcile_same") { state -> state.copy(request = request) }
            return
        }
        // The old submission is cancelled before switching, so its result cannot land on the new
        // request's state.
        cancelSubmission()
        requestGeneration += 1
        transition("reconcile_new") { ActionConfirmationPluginState(request = request) }
    }

    fun confirm() {
        submit(ActionConfirmationDecision.Confirm)
    }

    fun reject() {
        val state = store.snapshot
        // With notes enabled, the first reject only opens the note view; a reject from that view,
        // or with notes disabled, submits at once.
        if (state.request?.payload?.noteEnabled == true && state.view == ActionConfirmationView.Decision) {
            transition("open_reject_note") { current ->
                current.copy(view = ActionConfirmationView.RejectNote, mutation = PluginMutationState.Idle)
            }
            return
        }
        submit(ActionConfirmationDecision.Reject)
    }

    fun submitRejectNote() {
        submit(ActionConfirmationDecision.Reject)
    }

    fun rejectWithoutNote() {
        // allowEmptyNote skips note validation and forces an empty note, so the transport receives
        // a null note.
        submit(ActionConfirmationDecision.Reject, allowEmptyNote = true)
    }

    fun closeRejectNote() {
        transition("close_reject_note") { state ->
            state.copy(view = ActionConfirmationView.Decision, mutation = PluginMutationState.Idle)
        }
    }

    fun setNote(note: String) {
        transition("update_note") { state ->
            state.copy(
                note = note,
                mutation = if (state.mutation is PluginMutationState.Failed) {
                    PluginMutationState.Idle
                } else {
                    state.mutation
                },
            )
        }
    }

    fun dispose() {
        cancelSubmission()
        transition("dispose") { createActionConfirmationInitialState() }
        // Cancelling and nulling the scope means a later submit creates a fresh one through
        // controllerScope.
        scope?.cancel()
        scope = null
    }

    private fun submit(decision: ActionConfirmationDecision, allowEmptyNote: Boolean = false) {
        val state = store.snapshot
        val request = state.request ?: return
        // Repeated taps are ignored while the current mutation counts as locked.
        if (isActionConfirmationMutationLocked(state.mutation)) return
        // Trimming turns "  ok " into "ok" and "   " into "", and an empty result fails validation
        // in the note view.
        val note = if (allowEmptyNote) "" else state.note.trim()
        // Only a reject from the note view demands a note; this failure is not retryable because
        // the user must type or choose to skip.
        if (
            decision == ActionConfirmationDecision.Reject &&
            state.view == ActionConfirmationView.RejectNote &&
            !allowEmptyNote &&
            note.isEmpty()
        ) {
            transition("validation_failed") { current ->
                current.copy(
                    mutation = PluginMutationState.Failed(
                        message = "请输入拒绝理由，或选择不填写理由",
                        retryable = false,
                    ),
                )
            }
            return
        }
        cancelSubmission()
        transition("submit_started") { current -> current.copy(mutation = PluginMutationState.Submitting) }
        submissionJob = controllerScope().launch {
            // Set when the inner action already recorded the failure, so it is not recorded twice.
            var recorded = false
            try {
                diagnostics.executeAction("respond", flowName = "action_confirmation", operationId = request.id) {
                    try {
                        // A note is sent only for a reject with a non-empty note; a confirm always
                        // sends null.
                        transport.respond(
                            SubmitActionConfirmationCommand(
                                requestId = request.id,
                                decision = decision,
                                note = if (decision == ActionConfirmationDecision.Reject && note.isNotEmpty()) note else null,
                            ),
                        )
                        // If the request was cleared or replaced while waiting, success is not
                        // written onto the other state.
                        if (store.snapshot.request?.id == request.id) {
                            transition("submit_succeeded") { current -> current.copy(mutation = PluginMutationState.Succeeded) }
                        }
                    } catch (error: CancellationException) {
                        // Cancellation passes through so a cancelled submission is never shown as
                        // a failure.
                        throw error
                    } catch (error: Throwable) {
                        recorded = true
                        recordSubmissionFailure(request.id, error)
                        // Rethrowing lets executeAction see the failure; the outer catch then
                        // skips recording because recorded is set.
                        throw error
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Reached for failures raised by executeAction outside the inner block, which
                // still need recording once.
                if (!recorded) {
                    recordSubmissionFailure(request.id, error)
                }
            }
        }
    }

    private fun transition(
        event: String,
        transform: (ActionConfirmationPluginState) -> ActionConfirmationPluginState,
    ) {
        val previous = store.snapshot
        val next = transform(previous)
        store.setState(next)
        // The state is set before recording, so diagnostics see the same next value the store
        // holds.
        diagnostics.record(previous, event, next, requestGeneration)
    }

    private fun cancelSubmission() {
        submissionJob?.cancel()
        submissionJob = null
    }

    private fun controllerScope(): CoroutineScope {
        val current = scope
        if (current != null) return current
        // SupervisorJob keeps one failed submission from cancelling the scope for later ones.
        return CoroutineScope(SupervisorJob() + InputAreaUiDispatcher).also { scope = it }
    }

    private fun recordSubmissionFailure(requestId: String, error: Throwable) {
        // A failure from a request no longer in the store is dropped.
        if (store.snapshot.request?.id != requestId) return
        transition("submit_failed") { state ->
            state.copy(
                mutation = PluginMutationState.Failed(
                    message = error.pluginMessage("提交失败，请重试"),
                    retryable = true,
                ),
            )
        }
    }
}
