/*
 * Runs one template-selection interaction: it keeps an immutable PptInteractionState in a
 * PluginExternalStore, loads templates in the background, and sends the user's choice or skip
 * through the transport. Every state change goes through transition, which replaces the snapshot
 * and records the before and after states in diagnostics. Rejected or outdated events are recorded
 * without changing state. Background work runs on a lazily created supervisor scope on
 * InputAreaUiDispatcher. Each job captures the generation counter, the account generation and the
 * request id, and drops its result if any of them changed. reconcile must set a request before
 * loading or submitting does anything, and dispose cancels the scope and resets the state.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Lifecycle-safe stage orchestrator for the PPT interaction plugin. */
class PptInteractionController(
    private val transport: PptInteractionTransport,
    private val loadTemplates: suspend () -> List<PptTemplate>,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) {
    // Public so callers can read and observe snapshots; only this controller writes to it, through
    // transition.
    val store = PluginExternalStore(PptInteractionState())

    private val diagnostics =
        PluginControllerDiagnostics(
            machineId = "input_area_ppt_interaction",
            stateName = ::pptInteractionStateName,
            flags = ::pptInteractionFlags,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGenerationProvider = accountGenerationProvider,
        )
    // Account generation seen at the last reconcile; a different value from the provider forces a
    // full reset even for the same request id.
    private var accountGeneration = accountGenerationProvider()
    // Incremented by each new request and by dispose, never by a same-id reconcile, so jobs
    // launched for the current request stay valid across such reconciles.
    private var generation = 0L
    private var scope: CoroutineScope? = null
    private var loadJob: Job? = null
    private var submitJob: Job? = null
    // Set by preview so that closing the preview returns to the view it was opened from.
    private var previewReturnView = PptInteractionView.Selection

    fun reconcile(request: PptInteractionRequest?) {
        val nextAccountGeneration = accountGenerationProvider()
        val accountChanged = nextAccountGeneration != accountGeneration
        // Same id and same account only swaps in the new request object, keeping templates,
        // selection and running jobs; two reconcile(null) calls in a row also land here, because
        // both ids are null.
        if (!accountChanged && request?.id == store.snapshot.request?.id) {
            transition("reconcile_same") { it.copy(request = request) }
            return
        }
        accountGeneration = nextAccountGeneration
        // Bumping the generation makes any job that ignores cancellation fail isCurrent when it
        // resumes.
        generation++
        loadJob?.cancel()
        submitJob?.cancel()
        transition(if (request == null) "clear" else "reconcile_new") {
            // Fresh state drops templates, selection, filter, view and mutation from the previous
            // request.
            PptInteractionState(request = request)
        }
        // retryTemplates reads the request just written to the store, so it must run after the
        // transition.
        if (request != null) retryTemplates()
    }

    fun retryTemplates() {
        // Without a request, or while already loading or locked, the call returns silently,
        // without a diagnostics record.
        val activeRequest = store.snapshot.request ?: return
        if (
            store.snapshot.templateLoad == PptTemplateLoadState.Loading ||
            store.snapshot.isLocked
        ) {
            return
        }
        // Captured before the suspend point so the job can later tell whether reconcile or dispose
        // ran in the meantime.
        val expectedGeneration = generation
        val expectedAccountGeneration = accountGeneration
        transition("templates_started") {
            it.copy(templateLoad = PptTemplateLoadState.Loading)
        }
        loadJob =
            controllerScope().launch {
                try {
                    val templates = loadTemplates()
                    // Checked after loading, because the request may have changed while
                    // loadTemplates was suspended.
                    if (!isCurrent(activeRequest.id, expectedGeneration, expectedAccountGeneration)) {
                        stale()
                        return@launch
                    }
                    transition("templates_succeeded") {
                        // Keeps the earlier selection only if it is still among the loaded
                        // templates; selected "b" with loaded ids ["a"] becomes null.
                        val selectedId =
                            it.selectedId?.takeIf { id -> templates.any { template -> template.id == id } }
                        it.copy(
                            templates = templates,
                            templateLoad = PptTemplateLoadState.Loaded,
                            selectedId = selectedId,
                        )
                    }
                } catch (error: CancellationException) {
                    // Rethrown so a cancelled load ends as cancelled instead of being shown as
                    // Failed.
                    throw error
                } catch (error: Throwable) {
                    if (!isCurrent(activeRequest.id, expectedGeneration, expectedAccountGeneration)) {
                        stale()
                        return@launch
                    }
                    transition("templates_failed") {
                        it.copy(templateLoad = PptTemplateLoadState.Failed)
                    }
                    // The state is already Failed here, so an exception from reportError is
                    // swallowed and cannot change the outcome.
                    try {
                        reportError("PPT 模板加载失败，回退自动匹配", error)
                    } catch (reportFailure: CancellationException) {
                        throw reportFailure
                    } catch (reportFailure: Throwable) {
                        // Failures of the error reporter itself are ignored.
                    }
                }
            }
    }

    fun select(id: String?) {
        val snapshot = store.snapshot
        // A null id clears the selection and is always allowed unless locked; a non-null id must
        // match a loaded template.
        if (snapshot.isLocked || id != null && snapshot.templates.none { it.id == id }) {
            invalid()
            return
        }
        transition("select") {
            // Resetting mutation to Idle clears an earlier Failed submit once the user picks
            // again.
            it.copy(selectedId = id, mutation = PluginMutationState.Idle)
        }
    }

    fun openLibrary() = changeView(PptInteractionView.Library)

    fun closePanel() {
        changeView(
            if (store.snapshot.view == PptInteractionView.Preview) {
                previewReturnView
            } else {
                PptInteractionView.Selection
            },
        )
    }

    fun setFilter(filter: String?) {
        // Only null, "svg" and "image" are accepted; any other string is recorded as invalid.
        if (filter !in listOf(null, "svg", "image") || store.snapshot.isLocked) {
            invalid()
            return
        }
        transition("filter") { it.copy(filter = filter) }
    }

    fun preview(id: String) {
        val snapshot = store.snapshot
        if (snapshot.isLocked || snapshot.templates.none { it.id == id }) {
            invalid()
            return
        }
        // Read from the snapshot before the transition, so this is the view the user was on, such
        // as Library.
        previewReturnView = snapshot.view
        transition("preview") {
            it.copy(previewId = id, view = PptInteractionView.Preview)
        }
    }

    fun usePreview() {
        // A null previewId clears the selection; select and changeView each check the lock, so a
        // locked state records two rejections.
        val previewId = store.snapshot.previewId
        select(previewId)
        changeView(PptInteractionView.Selection)
    }

    fun confirm() = submit(skip = false)

    fun skip() = submit(skip = true)

    fun dispose() {
        // Bumping first makes jobs that complete after cancellation treat their results as stale;
        // controllerScope builds a new scope on the next launch.
        generation++
        scope?.cancel()
        scope = null
        transition("dispose") {
            // With no request, retryTemplates returns and submit is rejected until reconcile
            // supplies a new one.
            PptInteractionState()
        }
    }

    private fun changeView(view: PptInteractionView) {
        if (store.snapshot.isLocked) {
            invalid()
            return
        }
        transition("view") { it.copy(view = view) }
    }

    private fun submit(skip: Boolean) {
        val snapshot = store.snapshot
        val activeRequest = snapshot.request
        val selected = snapshot.selectedId?.let { id -> snapshot.templates.find { it.id == id } }
        // Confirm is rejected when a selected id is no longer among the templates; skip ignores
        // that check and still sends whatever template was found, possibly null.
        if (activeRequest == null || snapshot.isLocked ||
            !skip && snapshot.selectedId != null && selected == null
        ) {
            invalid()
            return
        }
        val expectedGeneration = generation
        val expectedAccountGeneration = accountGeneration
        // Submitting locks selection, filter, view changes, template reloads and further submits.
        transition("submit_started") {
            it.copy(mutation = PluginMutationState.Submitting)
        }
        submitJob =
            controllerScope().launch {
                try {
                    // The inner block updates state and then rethrows, so executeAction also sees
                    // the failure.
                    diagnostics.executeAction(
                        actionType = "respond",
                        flowName = "ppt_interaction",
                        operationId = activeRequest.id,
                    ) {
                        try {
                            transport.respond(
                                SubmitPptInteractionCommand(
                                    requestId = activeRequest.id,
                                    skip = skip,
                                    template = selected,
                                ),
                            )
                            // Success is applied only if the request, generation and account are
                            // unchanged; otherwise it is recorded as stale.
                            if (isCurrent(activeRequest.id, expectedGeneration, expectedAccountGeneration)) {
                                transition("submit_succeeded") {
                                    it.copy(mutation = PluginMutationState.Succeeded)
                                }
                            } else {
                                stale()
                            }
                        } catch (error: CancellationException) {
                            throw error
                        } catch (error: Throwable) {
                            if (isCurrent(activeRequest.id, expectedGeneration, expectedAccountGeneration)) {
                                transition("submit_failed") {
                                    it.copy(
                                        mutation =
                                            PluginMutationState.Failed(
                                                message = "提交失败，请重试",
                                                retryable = true,
                                            ),
                                    )
                                }
                            } else {
                                stale()
                            }
                            // Rethrown after the state update so the failure reaches executeAction
                            // and the outer handler.
                            throw error
                        }
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    // Covers errors raised by executeAction itself as well as those rethrown from
                    // the inner block.
                    if (!isCurrent(activeRequest.id, expectedGeneration, expectedAccountGeneration)) {
                        stale()
                        return@launch
                    }
                    // Skipped when the inner block already set Failed, so one failure records only
                    // one submit_failed.
                    if (store.snapshot.mutation !is PluginMutationState.Failed) {
                        transition("submit_failed") {
                            it.copy(
                                mutation =
                                    PluginMutationState.Failed(
                                        message = "提交失败，请重试",
                                        retryable = true,
                                    ),
                            )
                        }
                    }
                }
            }
    }

    // Succeeded stays locked, so only a new request or dispose unlocks it; Failed is unlocked, so
    // confirm can be retried.
    private val PptInteractionState.isLocked: Boolean
        get() =
            mutation == PluginMutationState.Submitting ||
                mutation == PluginMutationState.Succeeded

    // SupervisorJob keeps one failing child from cancelling the others; a new scope is built
    // lazily after dispose clears it.
    private fun controllerScope(): CoroutineScope =
        scope ?: CoroutineScope(SupervisorJob() + InputAreaUiDispatcher).also { scope = it }

    // Reads the provider live rather than the stored field, so an account switch not yet
    // reconciled also makes a job stale.
    private fun isCurrent(
        requestId: String,
        expectedGeneration: Long,
        expectedAccountGeneration: Long,
    ): Boolean =
        generation == expectedGeneration &&
        accountGenerationProvider() == expectedAccountGeneration &&
        store.snapshot.request?.id == requestId

    private fun stale() = recordIgnored("stale", TransitionOutcome.IGNORED_STALE)

    private fun invalid() = recordIgnored("invalid", TransitionOutcome.REJECTED_INVALID)

    /** Records an event that leaves the state unchanged. */
    private fun recordIgnored(event: String, outcome: TransitionOutcome) {
        val snapshot = store.snapshot
        diagnostics.record(snapshot, event, snapshot, generation, outcome)
    }

    // block receives the current snapshot; diagnostics gets the before and after states plus the
    // current generation.
    private fun transition(event: String, block: (PptInteractionState) -> PptInteractionState) {
        val before = store.snapshot
        val after = block(before)
        store.setState(after)
        diagnostics.record(before, event, after, generation)
    }
}
