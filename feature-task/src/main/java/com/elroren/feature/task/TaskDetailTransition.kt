/*
 * Pairs the next store state with any commands and effects; both lists default empty and the
 * outcome defaults to APPLIED.
 */
package com.elroren.feature.task

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal data class TaskDetailTransition(
    val nextState: TaskDetailStoreState,
    val commands: List<TaskDetailCommand> = emptyList(),
    val effects: List<TaskDetailEffect> = emptyList(),
    val outcome: TransitionOutcome = TransitionOutcome.APPLIED,
)
