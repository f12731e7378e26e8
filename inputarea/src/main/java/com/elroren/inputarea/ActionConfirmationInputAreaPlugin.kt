/*
 * Bridges a nullable request source to the confirmation controller and the composer. init creates
 * a supervisor scope on InputAreaUiDispatcher and connects the source under it. For each value the
 * source delivers, the controller reconciles the request, and then syncReplacement takes or
 * releases the composer lease. The single renderer slot draws the controller's surface at the
 * composer surface position. dispose undoes init in order: it disconnects the source, releases the
 * lease, closes the source, disposes the controller and cancels the scope.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class ActionConfirmationInputAreaPlugin(
    private val source: PluginSource<ActionConfirmationRequest?>,
    transport: ActionConfirmationTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    override val id: String = ID
    val rendererId: String = RendererId

    private val controller = ActionConfirmationController(
        transport = transport,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    private var scope: CoroutineScope? = null
    private var sourceConnection: PluginSourceConnection? = null
    private var replacementLease: ComposerReplacementLease? = null
    // Id of the request the current lease was taken for; it is null whenever no lease is held.
    private var replacementRequestId: String? = null

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = RendererId,
            position = InputAreaPluginPosition.ComposerSurface,
            content = { ActionConfirmationSurface(controller) },
        ),
    )

    override suspend fun init(model: InputAreaModel) {
        // The SupervisorJob keeps one failing child from cancelling the rest of the plugin's work
        // in this scope.
        val pluginScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = pluginScope
        sourceConnection = connectPluginSource(
            scope = pluginScope,
            source = source,
            errorMessage = "恢复 Claw 操作确认失败",
            reportError = reportError,
        ) { request ->
            controller.reconcile(request)
            syncReplacement(request, model)
        }
    }

    override fun dispose() {
        // Disconnecting first stops further values, which could otherwise acquire a new lease
        // after the release below.
        sourceConnection?.disconnect()
        sourceConnection = null
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = null
        source.close()
        controller.dispose()
        scope?.cancel()
        scope = null
    }

    // Takes over the composer while a request is pending; re-acquires only when the request id changes.
    private fun syncReplacement(request: ActionConfirmationRequest?, model: InputAreaModel) {
        // Example: with a lease held for "a", another "a" returns here, "b" releases and
        // re-acquires, and null only releases.
        if (request?.id == replacementRequestId) return
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = request?.id
        if (request != null) {
            // Draft submission stays blocked until this lease is released.
            replacementLease = model.composerReplacement.acquire(
                ComposerReplacementOptions(id, RendererId, blocksDraftSubmit = true),
            )
        }
    }

    companion object {
        const val ID = "action-confirmation"
        const val RendererId = "composer.action-confirmation.surface"
    }
}
