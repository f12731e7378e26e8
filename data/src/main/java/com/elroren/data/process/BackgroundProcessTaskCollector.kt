/*
 * Forwards realtime payloads to a downstream task collector, converting each one through the
 * repository and passing on only those that convert.
 */
package com.elroren.data.process

import com.elroren.data.conversation.ClawRealtimePayload
import com.elroren.domain.process.BackgroundProcessTask
import kotlinx.coroutines.flow.FlowCollector

internal class BackgroundProcessTaskCollector(
    private val collector: FlowCollector<BackgroundProcessTask>,
    private val repository: CozeProcessRepository
) : FlowCollector<ClawRealtimePayload> {

    override suspend fun emit(value: ClawRealtimePayload) {
        // with(repository) brings the repository-scoped conversion into scope, and a null result
        // is dropped.
        with(repository) { value.toBackgroundProcessTaskOrNull() }?.let { task ->
            collector.emit(task)
        }
    }
}
