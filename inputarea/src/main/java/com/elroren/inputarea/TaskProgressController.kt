/*
 * Keeps the task-progress plugin state in a store and records every change through diagnostics.
 * reconcile takes incoming snapshots and drops any that is older than the held one for the same
 * task. Otherwise it replaces the state. toggle flips the expansion flag, and dispose resets the
 * state to defaults. All three go through transition, which reads the current store state, applies
 * a transform, stores the result and then records the previous state, the event, the next state
 * and the request generation.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

class TaskProgressController(
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) {
    val store = PluginExternalStore(TaskProgressPluginState())
    private val diagnostics = PluginControllerDiagnostics(
        machineId = "input_area_task_progress",
        stateName = ::taskProgressStateName,
        flags = ::taskProgressFlags,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    // Goes up each time reconcile sees a different task id, including a change to or from null.
    // Its value is sent to diagnostics with each transition.
    private var requestGeneration: Long = 0

    fun reconcile(snapshot: TaskProgressSnapshot?) {
        val current = store.snapshot
        val currentSnapshot = current.snapshot
        // A snapshot older than the one already held for the same task is ignored.
        if (
            snapshot != null &&
            currentSnapshot?.taskId == snapshot.taskId &&
            currentSnapshot.revision > snapshot.revision
        ) {
            // Records the rejected update with the same state on both sides, passing the stale
            // revision where transitions pass the generation.
            diagnostics.record(
                current,
                "reconcile_stale",
                current,
                snapshot.revision,
                TransitionOutcome.IGNORED_STALE,
            )
            return
        }
        // Goes up before transition so that the recorded entry carries the new generation. For
        // example, held task A and incoming B adds one, while null followed by null adds nothing.
        if (snapshot?.taskId != current.snapshot?.taskId) requestGeneration++
        transition("reconcile") {
            // Expansion is kept only while the task id stays the same. A different task starts
            // collapsed.
            TaskProgressPluginState(
                expanded = snapshot?.taskId == current.snapshot?.taskId && current.expanded,
                snapshot = snapshot,
            )
        }
    }

    fun toggle() = transition("toggle") { it.copy(expanded = !it.expanded) }

    fun dispose() = transition("dispose") { TaskProgressPluginState() }

    private fun transition(
        event: String,
        transform: (TaskProgressPluginState) -> TaskProgressPluginState,
    ) {
        val previous = store.snapshot
        // The transform sees the store's current state, and its result is stored before
        // diagnostics record it.
        val next = transform(previous)
        store.setState(next)
        diagnostics.record(
            previous,
            event,
            next,
            requestGeneration,
        )
    }
}
