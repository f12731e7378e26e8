/*
 * Turns realtime events for one task into Unit signals on a producer channel; a listener filters
 * events by task ID and event type, and is removed when connecting fails or the collector closes.
 */
package com.elroren.data.task

import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.runtime.realtime.RealtimeEventListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Unit>.observeTaskChangesProducer(
    repository: CozeTaskDetailRepository,
    taskId: String,
) {
    require(taskId.isNotBlank()) { "任务 ID 为空" }
    val listener = RealtimeEventListener { event ->
        val ids = event.payload
            .parseDataJsonObjectOrNull()
            ?.stringValue("task_id")
        // An event without a parsable task_id yields null, which never equals the non-blank
        // taskId.
        if (ids == taskId && event.event in LegacyTaskRealtimeEventTypes) {
            trySend(Unit)
        }
    }
    repository.realtimeGateway.addListener(-1, listener)
    // If starting or connecting throws, the listener is removed and the channel closes with that
    // error.
    runCatching {
        repository.realtimeGateway.start()
        repository.realtimeGateway.ensureConnected()
    }.onFailure { throwable ->
        repository.realtimeGateway.removeListener(-1, listener)
        close(throwable)
    }
    awaitClose {
        repository.realtimeGateway.removeListener(-1, listener)
    }
}
