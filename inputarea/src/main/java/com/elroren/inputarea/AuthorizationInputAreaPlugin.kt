/*
 * Shows an authorization card in place of the composer while a request is pending. init creates a
 * UI-dispatcher scope and connects the source. Each emitted request is reconciled into the
 * controller, then used to take or drop a composer replacement lease keyed by request id. dispose
 * tears down the connection, lease, source, controller and scope, in that order.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Claw 授权输入区 Plugin。
 *
 * 存在授权请求时，授权卡片替换输入区并获取焦点。
 */
class AuthorizationInputAreaPlugin(
    private val source: PluginSource<AuthorizationRequest?>,
    transport: AuthorizationTransport,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (operation: String, error: Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    companion object {
        const val ID = "authorization"
        const val RendererId = "composer.authorization.surface"
    }

    private val controller = AuthorizationController(
        transport = transport,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    private var pluginScope: CoroutineScope? = null
    private var sourceConnection: PluginSourceConnection? = null
    private var replacementLease: ComposerReplacementLease? = null

    override val id: String = ID
    val rendererId: String = RendererId
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = RendererId,
            position = InputAreaPluginPosition.ComposerSurface,
            content = { _ -> AuthorizationSurface(controller) },
        ),
    )

    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps one failing child from cancelling the rest of the scope; dispose
        // cancels the whole scope.
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        pluginScope = scope
        sourceConnection = connectPluginSource(
            scope,
            source = source,
            errorMessage = "恢复 Claw 授权请求失败",
            reportError = reportError,
        ) { state ->
            controller.reconcile(state)
            // Ordered after reconcile, so the controller handles each request before the composer
            // swap for that same emission.
            syncReplacement(state, model)
        }
    }

    override fun dispose() {
        // The connection goes first, then the lease and its id, so the next init starts with no
        // held replacement.
        sourceConnection?.disconnect()
        sourceConnection = null
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = null
        source.close()
        controller.dispose()
        pluginScope?.cancel()
        pluginScope = null
    }

    private var replacementRequestId: String? = null

    // Compares ids, not objects. The same id, including null to null, returns early; any change
    // releases the old lease before acquiring one for the new request. For example, ids a, a,
    // null: the first acquires, the second is ignored, the third releases.
    private fun syncReplacement(state: AuthorizationRequest?, model: InputAreaModel) {
        if (state?.id == replacementRequestId) return
        replacementLease?.release()
        replacementLease = null
        replacementRequestId = state?.id
        if (state != null) {
            replacementLease = model.composerReplacement.acquire(
                ComposerReplacementOptions(
                    ownerId = ID,
                    rendererId = RendererId,
                    blocksDraftSubmit = true,
                ),
            )
        }
    }
}
