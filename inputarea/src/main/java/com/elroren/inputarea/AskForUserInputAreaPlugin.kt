/*
 * Passes each value of the current request from a source to a controller. While a request is
 * present, it also holds a composer replacement lease that shows this plugin's surface. init opens
 * a scope on the UI dispatcher and subscribes to the source. dispose disconnects first, so no
 * later value can acquire a lease after it has been released.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AskForUserInputAreaPlugin(
    private val source: PluginSource<AskForUserRequest?>,
    transport: AskForUserTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {

    override val id: String = ID
    val rendererId: String = RendererId

    private val controller = AskForUserController(
        transport = transport,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(RendererId, InputAreaPluginPosition.ComposerSurface) {
            AskForUserSurface(controller)
        },
    )

    // These two fields are set together in syncReplacement and cleared together in dispose; the id
    // says which request owns the lease.
    private var replacementLease: ComposerReplacementLease? = null
    private var replacementRequestId: String? = null
    private var scope: CoroutineScope? = null
    private var sourceConnection: PluginSourceConnection? = null

    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps one failed child from cancelling the whole scope.
        val operationScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = operationScope
        sourceConnection = connectPluginSource(
            operationScope,
            source,
            "恢复 Claw 用户提问失败",
            reportError,
        ) { request ->
            controller.reconcile(request)
            // This runs after reconcile, so the controller already holds the request when the
            // composer switches.
            syncReplacement(request, model)
        }
    }

    override fun dispose() {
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

    private fun syncReplacement(request: AskForUserRequest?, model: InputAreaModel) {
        // An unchanged id, including null to null, means there is nothing to do. For example,
        // null→a acquires, a→a returns early, a→b releases and then reacquires, and b→null only
        // releases.
        if (request?.id == replacementRequestId) return
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = request?.id
        if (request != null) {
            replacementLease = model.composerReplacement.acquire(
                ComposerReplacementOptions(ID, RendererId, true),
            )
        }
    }

    companion object {
        const val ID: String = "ask-for-user"
        const val RendererId: String = "composer.ask-for-user.surface"
    }
}
