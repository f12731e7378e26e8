/*
 * Holds the state of the current authorization request in an external store and sends the user's
 * decision through a transport on a coroutine scope that is created on demand. Every state change
 * goes through transition, which computes the next state from the store snapshot, publishes it and
 * reports the previous state, event, next state and request generation to diagnostics. Callers
 * feed requests in through reconcile. A new id cancels any in-flight submission, and null clears
 * the state. Submission results reach the state only while the store still holds the same request
 * id, so late responses for a replaced request are dropped. dispose resets the state and cancels
 * the scope, and a later submit builds a fresh scope.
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

/** Owns the state and submission lifecycle of the current authorization request. */
class AuthorizationController internal constructor(
    private val transport: AuthorizationTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    private val diagnostics = PluginControllerDiagnostics(
        machineId = "input_area_authorization",
        stateName = ::authorizationStateName,
        flags = ::authorizationFlags,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    val store: PluginExternalStore<AuthorizationPluginState> =
        PluginExternalStore(createAuthorizationInitialState())
    // Created by controllerScope on the first submit and set back to null by dispose.
    private var scope: CoroutineScope? = null
    // At most one submission is tracked; it is cancelled before a new submit, on a new request, on
    // clear and on dispose.
    private var submissionJob: Job? = null
    // Grows only when reconcile sees a different request id; a same-id refresh or a clear leaves
    // it unchanged.
    private var requestGeneration = 0L

    fun reconcile(request: AuthorizationRequest?) {
        val current = store.snapshot
        if (request == null) {
            cancelSubmission()
            transition("clear") { createAuthorizationInitialState() }
            return
        }
        // For the same id, view, note and mutation are kept and only the request data is
        // refreshed, so an in-flight submission keeps running.
        if (current.request?.id == request.id) {
            transition("reconcile_same") { state -> state.copy(request = request) }
            return
        }
        cancelSubmission()
        requestGeneration += 1
        transition("reconcile_new") {
            // A new id replaces the whole state, so the note, view and mutation of the old request
            // are discarded.
            AuthorizationPluginState(request = request)
        }
    }

    fun openDenyNote() {
        transition("open_deny_note") {
            it.copy(view = AuthorizationView.DenyNote, mutation = PluginMutationState.Idle)
        }
    }

    fun closeDenyNote() {
        transition("close_deny_note") {
            it.copy(
                view = AuthorizationView.Decision,
                mutation = PluginMutationState.Idle,
            )
        }
    }

    fun setNote(note: String) {
        transition("update_note") {
            it.copy(
                note = note,
                mutation = if (it.mutation is PluginMutationState.Failed) {
                    PluginMutationState.Idle
                } else {
                    it.mutation
                },
            )
        }
    }

    fun selectDecision(decision: AuthorizationDecision) {
        val current = store.snapshot
        // For example, Deny with noteEnabled true from the Decision view opens the note view; a
        // second Deny from DenyNote, or Deny with noteEnabled false, submits directly.
        val requiresNote = decision is AuthorizationDecision.Deny &&
            current.request?.payload?.noteEnabled == true
        if (requiresNote && current.view == AuthorizationView.Decision) {
            openDenyNote()
        } else {
            submit(decision)
        }
    }

    fun submitDenyNote() {
        submit(AuthorizationDecision.Deny)
    }

    fun denyWithoutNote() {
        submit(AuthorizationDecision.Deny, allowEmptyNote = true)
    }

    fun dispose() {
        cancelSubmission()
        transition("dispose") { createAuthorizationInitialState() }
        scope?.cancel()
        scope = null
    }

    private fun submit(
        decision: AuthorizationDecision,
        allowEmptyNote: Boolean = false,
    ) {
        val current = store.snapshot
        val request = current.request ?: return
        // Repeated taps are ignored while isAuthorizationMutationLocked reports the current
        // mutation as locked.
        if (isAuthorizationMutationLocked(current.mutation)) return
        // denyWithoutNote sends an empty note even if text was typed.
        val note = if (allowEmptyNote) "" else current.note.trim()
        // A note of "  " trims to "" and, in the DenyNote view, yields a non-retryable Failed
        // state without calling the transport.
        if (decision is AuthorizationDecision.Deny &&
            current.view == AuthorizationView.DenyNote &&
            !allowEmptyNote &&
            note.isEmpty()
        ) {
            transition("validation_failed") {
                it.copy(
                    mutation = PluginMutationState.Failed(
                        message = "请输入拒绝理由，或选择不填写理由",
                        retryable = false,
                    ),
                )
            }
            return
        }

        cancelSubmission()
        transition("submit_started") { it.copy(mutation = PluginMutationState.Submitting) }
        // Set by the inner catch so the outer catch does not record the same error twice when
        // executeAction rethrows it; the outer catch still covers errors raised by executeAction
        // itself.
        var failureRecorded = false
        submissionJob = controllerScope().launch {
            try {
                diagnostics.executeAction(
                    actionType = "respond",
                    flowName = "authorization",
                    operationId = request.id,
                ) {
                    try {
                        transport.respond(
                            SubmitAuthorizationCommand(
                                requestId = request.id,
                                decision = decision,
                                note = note.takeIf {
                                    // Allow always sends a null note, and so does Deny with an
                                    // empty note.
                                    decision is AuthorizationDecision.Deny && it.isNotEmpty()
                                },
                            ),
                        )
                        // Success is skipped if the request was replaced or cleared while the call
                        // was pending.
                        if (store.snapshot.request?.id == request.id) {
                            transition("submit_succeeded") {
                                it.copy(mutation = PluginMutationState.Succeeded)
                            }
                        }
                    } catch (error: CancellationException) {
                        // Cancellation from a new request or from dispose is rethrown, so it never
                        // shows as a failure.
                        throw error
                    } catch (error: Throwable) {
                        failureRecorded = true
                        recordSubmissionFailure(request.id, error)
                        throw error
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                if (!failureRecorded) recordSubmissionFailure(request.id, error)
            }
        }
    }

    private fun transition(event: String, update: (AuthorizationPluginState) -> AuthorizationPluginState) {
        val previous = store.snapshot
        val next = update(previous)
        store.setState(next)
        diagnostics.record(previous, event, next, requestGeneration)
    }

    private fun cancelSubmission() {
        submissionJob?.cancel()
        submissionJob = null
    }

    private fun controllerScope(): CoroutineScope =
        scope ?: CoroutineScope(SupervisorJob() + InputAreaUiDispatcher).also { scope = it }

    private fun recordSubmissionFailure(requestId: String, error: Throwable) {
        // Failures that belong to a request which is no longer current are dropped.
        if (store.snapshot.request?.id != requestId) return
        transition("submit_failed") {
            it.copy(
                mutation = PluginMutationState.Failed(
                    message = error.pluginMessage("操作失败，请重试"),
                    retryable = true,
                ),
            )
        }
    }
}
