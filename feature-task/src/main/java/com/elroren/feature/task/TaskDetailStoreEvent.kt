/*
 * Wraps either an intent or an action in one event type, and an action may carry an optional
 * CompletableDeferred<Unit> that defaults to null.
 */
package com.elroren.feature.task

import kotlinx.coroutines.CompletableDeferred

internal sealed interface TaskDetailStoreEvent {
    data class IntentReceived(val intent: TaskDetailIntent) : TaskDetailStoreEvent

    data class ActionReceived(
        val action: TaskDetailAction,
        val committed: CompletableDeferred<Unit>? = null,
    ) : TaskDetailStoreEvent
}
