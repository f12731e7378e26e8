/*
 * Exposes a payload flow as a task flow: each collect subscribes to the source again through a
 * converting collector, so payloads that yield no task never reach downstream.
 */
package com.elroren.data.process

import com.elroren.data.conversation.ClawRealtimePayload
import com.elroren.domain.process.BackgroundProcessTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BackgroundProcessTaskFlow(
    private val source: Flow<ClawRealtimePayload>,
    private val repository: CozeProcessRepository
) : Flow<BackgroundProcessTask> {

    override suspend fun collect(collector: FlowCollector<BackgroundProcessTask>) {
        source.collect(BackgroundProcessTaskCollector(collector, repository))
    }
}
