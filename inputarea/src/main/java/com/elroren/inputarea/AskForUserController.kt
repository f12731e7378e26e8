/*
 * Runs a multi-question ask-for-user form and sends its answers through an AskForUserTransport.
 * All state lives in a PluginExternalStore, and every change goes through transition. transition
 * applies a pure transform to the current snapshot, stores the result and records before and after
 * in diagnostics with the current requestGeneration. reconcile installs, keeps or clears the
 * request, and the navigation and draft methods edit per-question drafts keyed by question id.
 * submit validates, builds the answers and launches one coroutine that calls transport.respond,
 * then writes success or failure only if the same request id is still current.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AskForUserController(
    internal val transport: AskForUserTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    val store = PluginExternalStore(createAskForUserInitialState())

    // Bumped only when reconcile receives a request with a different id; clearing or
    // re-reconciling the same id leaves it unchanged, and every diagnostics record carries it.
    private var requestGeneration: Long = 0
    private val diagnostics = PluginControllerDiagnostics(
        machineId = "input_area_ask_for_user",
        stateName = ::askForUserStateName,
        flags = ::askForUserFlags,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    // Created on the first submit by controllerScope; dispose cancels it and sets it to null, so a
    // later submit builds a fresh one.
    private var scope: CoroutineScope? = null
    // Only the most recent submission is tracked; cancelSubmission cancels it before a new one is
    // stored or the request changes.
    private var submissionJob: Job? = null

    fun reconcile(request: AskForUserRequest?) {
        val before = store.snapshot
        when {
            request == null -> {
                cancelSubmission()
                transition("clear") { createAskForUserInitialState() }
            }
            // Preserve drafts and index for the same request.
            before.request?.id == request.id -> {
                // For example, if the index was 4 and the updated payload has three questions, the
                // index becomes 2; drafts for questions that retainValidAskDrafts drops are
                // discarded.
                transition("reconcile_same") { state ->
                    val maxIndex = request.payload.questions.lastIndex
                    state.copy(
                        request = request,
                        currentIndex = state.currentIndex.coerceAtMost(maxIndex),
                        drafts = retainValidAskDrafts(state.drafts, request.payload.questions),
                    )
                }
            }
            else -> {
                // A pending submission for the old request is cancelled before the state is
                // replaced, so its result cannot land on the new request.
                cancelSubmission()
                requestGeneration += 1
                // Builds a fresh state, so drafts, index and mutation come from the constructor
                // defaults.
                transition("reconcile_new") { AskForUserPluginState(request = request) }
            }
        }
    }

    fun previous() {
        transition("previous") { state ->
            state.copy(
                currentIndex = (state.currentIndex - 1).coerceAtLeast(0),
            )
        }
    }

    fun next() {
        transition("next") { state ->
            val lastIndex = state.request?.payload?.questions?.lastIndex ?: 0
            state.copy(
                currentIndex = (state.currentIndex + 1).coerceAtMost(lastIndex.coerceAtLeast(0)),
            )
        }
    }

    fun toggleOption(question: AskForUserQuestion, optionId: String) {
        updateDraft(question.id, "toggle_option") { draft ->
            val alreadySelected = optionId in draft.optionIds
            // For example, a MultiSelect with maxSelections 2 and two options chosen ignores a
            // third option, but deselecting one of the two still works because alreadySelected
            // skips the check.
            val maximumReached = question is AskForUserQuestion.MultiSelect &&
                !alreadySelected &&
                question.maxSelections?.let { draft.optionIds.size >= it.toInt() } == true
            if (maximumReached) {
                return@updateDraft draft
            }
            // On a SingleSelect, tapping the chosen option again clears it, and tapping another
            // replaces it; Text questions keep their option list.
            val optionIds = when (question) {
                is AskForUserQuestion.SingleSelect ->
                    if (alreadySelected) emptyList() else listOf(optionId)
                is AskForUserQuestion.MultiSelect ->
                    if (alreadySelected) draft.optionIds - optionId else draft.optionIds + optionId
                is AskForUserQuestion.Text -> draft.optionIds
            }
            // Choosing a preset on a SingleSelect drops Other, while a MultiSelect keeps Other
            // alongside its presets.
            draft.copy(
                optionIds = optionIds,
                otherSelected = question is AskForUserQuestion.MultiSelect && draft.otherSelected,
                skipped = false,
            )
        }
    }

    fun updateText(questionId: String, text: String) {
        updateDraft(questionId, "update_text") { draft ->
            draft.copy(text = text, skipped = false)
        }
    }

    fun selectOther(question: AskForUserQuestion) {
        updateDraft(question.id, "select_other") { draft ->
            if (draft.text.isBlank()) {
                return@updateDraft draft
            }
            // Switching single-select to Other is mutually exclusive with preset options.
            draft.copy(
                optionIds = if (question is AskForUserQuestion.SingleSelect) emptyList() else draft.optionIds,
                otherSelected = true,
                skipped = false,
            )
        }
    }

    fun updateOtherText(question: AskForUserQuestion, text: String) {
        updateDraft(question.id, "update_other_text") { draft ->
            val otherSelected = text.isNotBlank()
            draft.copy(
                optionIds = if (
                    question is AskForUserQuestion.SingleSelect && otherSelected
                ) {
                    emptyList()
                } else {
                    draft.optionIds
                },
                text = text,
                otherSelected = otherSelected,
                skipped = false,
            )
        }
    }

    fun skipCurrent() {
        val snapshot = store.snapshot
        val request = snapshot.request ?: return
        val question = request.payload.questions.getOrNull(snapshot.currentIndex) ?: return
        // The draft is replaced whole, so any text or options typed for this question are lost.
        updateDraft(question.id, "skip_current") {
            AskAnswerDraft(skipped = true)
        }
        // Uses the index from before the skip: on the last question the form is submitted,
        // otherwise it moves forward.
        if (snapshot.currentIndex >= request.payload.questions.lastIndex) {
            submit()
        } else {
            next()
        }
    }

    fun submit() {
        val snapshot = store.snapshot
        val request = snapshot.request ?: return
        // Returns without any state change when isAskForUserMutationLocked reports the current
        // mutation as locked.
        if (isAskForUserMutationLocked(snapshot.mutation)) {
            return
        }
        // On the first failure the form jumps to the failing question and shows a non-retryable
        // error, and transport is not called.
        getAskForUserValidationFailure(request.payload.questions, snapshot.drafts)?.let { failure ->
            transition("validation_failed") { state ->
                state.copy(
                    currentIndex = failure.questionIndex,
                    mutation = PluginMutationState.Failed(failure.message, false),
                )
            }
            return
        }
        // Answers are taken from this snapshot, so edits made after this point are not sent.
        val answers = buildAskForUserAnswers(
            questions = request.payload.questions,
            drafts = snapshot.drafts,
        )
        cancelSubmission()
        transition("submit_started") { state -> state.copy(mutation = PluginMutationState.Submitting) }
        val submitAndReconcile: suspend CoroutineScope.() -> Unit = {
            var failureRecorded = false
            try {
                diagnostics.executeAction(
                    actionType = "respond",
                    flowName = "ask_for_user",
                    operationId = request.id,
                ) {
                    try {
                        // Skip is sent only when every answer is Skipped; an empty answer list
                        // also counts as all skipped.
                        val action = if (answers.all { it is AskForUserAnswer.Skipped }) {
                            AskForUserAction.Skip
                        } else {
                            AskForUserAction.Submit
                        }
                        transport.respond(
                            SubmitAskForUserCommand(
                                requestId = request.id,
                                action = action,
                                answers = answers,
                            ),
                        )
                        // Skip if the request was replaced or cleared in the meantime.
                        if (store.snapshot.request?.id == request.id) {
                            transition("submit_succeeded") { state ->
                                state.copy(mutation = PluginMutationState.Succeeded)
                            }
                        }
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Throwable) {
                        // The flag keeps the outer handler from recording the same error a second
                        // time when executeAction rethrows it; the outer handler still records
                        // errors that executeAction raises on its own.
                        failureRecorded = true
                        recordSubmissionFailure(request.id, error)
                        throw error
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Only record failures the inner handler has not recorded yet.
                if (!failureRecorded) {
                    recordSubmissionFailure(request.id, error)
                }
            }
        }
        // Errors other than cancellation are caught inside the block, so the job ends normally
        // after recording them.
        submissionJob = controllerScope().launch(block = submitAndReconcile)
    }

    // The job is cancelled before the state reset, so the coroutine cannot write into the cleared
    // state; the scope is cancelled last.
    fun dispose() {
        cancelSubmission()
        transition("dispose") { createAskForUserInitialState() }
        scope?.cancel()
        scope = null
    }

    private fun updateDraft(
        questionId: String,
        event: String,
        updater: (AskAnswerDraft) -> AskAnswerDraft,
    ) {
        transition(event) { state ->
            val currentDraft = state.drafts[questionId] ?: EmptyAskAnswerDraft
            state.copy(
                drafts = state.drafts + (questionId to updater(currentDraft)),
                // An edit clears a previous failure.
                mutation = if (state.mutation is PluginMutationState.Failed) {
                    PluginMutationState.Idle
                } else {
                    state.mutation
                },
            )
        }
    }

    internal fun transition(
        event: String,
        transform: (AskForUserPluginState) -> AskForUserPluginState,
    ) {
        // Runs synchronously: read, transform, write, then record, so diagnostics always see the
        // exact pair of states that was stored.
        val before = store.snapshot
        val after = transform(before)
        store.setState(after)
        diagnostics.record(before, event, after, requestGeneration)
    }

    private fun cancelSubmission() {
        submissionJob?.cancel()
        submissionJob = null
    }

    // Lazily created scope owned by the controller.
    private fun controllerScope(): CoroutineScope =
        scope ?: CoroutineScope(SupervisorJob() + InputAreaUiDispatcher).also {
            scope = it
        }

    internal fun recordSubmissionFailure(requestId: String, error: Throwable) {
        // Ignore failures for a request that is no longer current.
        if (store.snapshot.request?.id != requestId) return
        // Unlike a validation failure this is marked retryable, and the message falls back to the
        // given text when the error provides none.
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
