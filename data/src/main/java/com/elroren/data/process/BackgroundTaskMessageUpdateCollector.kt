/*
 * Feeds each realtime payload to the given message stream assembler and emits whatever update it
 * returns; a null result means that payload produces no update, so nothing is emitted.
 */
package com.elroren.data.process

import com.elroren.data.conversation.ClawRealtimePayload
import com.elroren.domain.process.BackgroundTaskMessageUpdate
import kotlinx.coroutines.flow.FlowCollector

private class BackgroundTaskMessageUpdateCollector(
    private val assembler: BackgroundTaskMessageStreamAssembler,
    private val collector: FlowCollector<BackgroundTaskMessageUpdate>
) : FlowCollector<ClawRealtimePayload> {

    override suspend fun emit(value: ClawRealtimePayload) {
        val update = assembler.apply(value)
        if (update != null) {
            collector.emit(update)
        }
    }
}
