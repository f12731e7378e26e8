/*
 * An input-area plugin that shows task progress from a snapshot source. init creates a supervised
 * coroutine scope on the input-area UI dispatcher and connects the source, passing each snapshot
 * to the controller's reconcile. The single root renderer draws the header from that same
 * controller. dispose disconnects, closes the source, resets the controller and cancels the scope,
 * in that order.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class TaskProgressInputAreaPlugin(
    private val source: PluginSource<TaskProgressSnapshot?>,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    override val id: String = ID
    private val controller = TaskProgressController(transitionObserver, accountGenerationProvider)
    private var scope: CoroutineScope? = null
    private var sourceConnection: PluginSourceConnection? = null

    override val renderers: List<InputAreaPluginRenderer.Slot> =
        listOf(
            InputAreaPluginRenderer.Slot(
                id = "$ID.root",
                position = InputAreaPluginPosition.RootMain,
                order = -10,
            ) { TaskProgressHeader(controller = controller, model = it) },
        )

    override suspend fun init(model: InputAreaModel) {
        // With SupervisorJob, one failed child coroutine does not cancel the other coroutines in
        // the scope.
        val newScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = newScope
        sourceConnection = connectPluginSource(
            newScope,
            source = source,
            errorMessage = "刷新 Claw 任务进度失败",
            reportError = reportError,
            onSnapshot = controller::reconcile,
        )
    }

    // Both fields are set to null, so a second call skips the disconnect and the cancel but still
    // closes the source and resets the controller.
    override fun dispose() {
        sourceConnection?.disconnect()
        sourceConnection = null
        source.close()
        controller.dispose()
        scope?.cancel()
        scope = null
    }

    companion object {
        const val ID = "task-progress"
    }
}
