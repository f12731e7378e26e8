/*
 * Plugs a PPT template-picking interaction into the input area. One controller backs two renderer
 * slots: a composer surface and an overlay drawn in the overlay host. init opens a coroutine scope
 * and connects the source. Each emitted request is reconciled into the controller, then a composer
 * replacement lease is acquired or released to match it. dispose tears all of this down.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class PptInteractionInputAreaPlugin(
    private val source: PluginSource<PptInteractionRequest?>,
    transport: PptInteractionTransport,
    loadTemplates: suspend () -> List<PptTemplate>,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (operation: String, error: Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    // Shared by both slots below, so the surface and the overlay render the same controller state.
    private val controller = PptInteractionController(
        transport = transport,
        loadTemplates = loadTemplates,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
        reportError = reportError,
    )
    override val id: String = ID
    val rendererId: String = RendererId
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = RendererId,
            position = InputAreaPluginPosition.ComposerSurface,
            content = { PptInteractionSurface(controller) },
        ),
        InputAreaPluginRenderer.Slot(
            id = "composer.ppt-interaction.overlay",
            position = InputAreaPluginPosition.RootAfter,
            renderInOverlayHost = true,
            content = { PptInteractionOverlay(controller) },
        ),
    )
    // These four fields are set while the plugin is connected and cleared again by dispose.
    private var scope: CoroutineScope? = null
    private var sourceConnection: PluginSourceConnection? = null
    private var replacementRequestId: String? = null
    private var replacementLease: ComposerReplacementLease? = null
    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps one failing child coroutine from cancelling the whole scope; only
        // dispose cancels it.
        val nextScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = nextScope
        sourceConnection = connectPluginSource(
            nextScope,
            source = source,
            errorMessage = "恢复 Claw PPT 模板选择失败",
            reportError = reportError,
        ) { request ->
            controller.reconcile(request)
            // The controller takes the request first, then the lease follows that same request.
            syncReplacement(request, model)
        }
    }
    override fun dispose() {
        // Disconnecting first stops further callbacks, so no new lease is acquired after the
        // release below.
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
    // Holds a composer replacement lease for as long as a request is pending.
    private fun syncReplacement(request: PptInteractionRequest?, model: InputAreaModel) {
        // An unchanged id keeps the current lease, and null equal to null means nothing to do. For
        // example, a repeated "a" is a no-op, while "a" then "b" releases the old lease and
        // acquires a new one.
        if (request?.id == replacementRequestId) return
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = request?.id
        if (request != null) {
            // While this lease is held, draft submit is blocked.
            replacementLease = model.composerReplacement.acquire(
                ComposerReplacementOptions(
                    ownerId = ID,
                    rendererId = RendererId,
                    blocksDraftSubmit = true,
                ),
            )
        }
    }
    companion object {
        const val ID = "ppt-interaction"
        const val RendererId = "composer.ppt-interaction.surface"
    }
}
