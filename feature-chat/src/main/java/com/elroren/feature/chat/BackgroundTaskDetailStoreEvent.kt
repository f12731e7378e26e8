/*
 * Events the detail store takes in: a user intent, or an action that may carry a deferred a caller
 * can await.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.CompletableDeferred

sealed interface BackgroundTaskDetailStoreEvent {
    data class IntentReceived(val intent: BackgroundTaskDetailIntent) : BackgroundTaskDetailStoreEvent

    data class ActionReceived(
        val action: BackgroundTaskDetailAction,
        val committed: CompletableDeferred<Unit>? = null,
    ) : BackgroundTaskDetailStoreEvent
}
