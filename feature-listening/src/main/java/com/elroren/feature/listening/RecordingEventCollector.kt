package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each recording event goes to the store, and emit suspends until the store's handler returns.
 */
private class RecordingEventCollector(
    private val store: ListeningStore,
) : FlowCollector<ListeningRecordingEvent> {
    override suspend fun emit(value: ListeningRecordingEvent) {
        store.handleRecordingEvent(value)
    }
}
