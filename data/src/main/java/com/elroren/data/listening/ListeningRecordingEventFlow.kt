package com.elroren.data.listening

import com.elroren.domain.listening.ListeningRecordingEvent
import com.elroren.runtime.listening.CozeListeningRecordingEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps runtime recording events to domain recording events.
private class ListeningRecordingEventFlow(
    private val upstream: Flow<CozeListeningRecordingEvent>,
    private val runtime: CozeListeningRecordingRuntime,
) : Flow<ListeningRecordingEvent> {
    /**
     * Each collect starts a new upstream collection. Events are emitted one for one, in upstream
     * order, on the collector's coroutine.
     */
    override suspend fun collect(collector: FlowCollector<ListeningRecordingEvent>) {
        upstream.collect {
            // Interrupted builds its failure from the whole event. Progress volume is clamped to
            // 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
            when (it) {
                is CozeListeningRecordingEvent.AutoPaused ->
                    collector.emit(
                        ListeningRecordingEvent.AutoPaused(
                            identity = runtime.toDomain(it.identity),
                            reason = runtime.toDomain(it.reason),
                            occurredAtMillis = it.occurredAtMillis,
                            recording = runtime.toDomain(it.snapshot),
                        ),
                    )
                is CozeListeningRecordingEvent.Interrupted ->
                    collector.emit(
                        ListeningRecordingEvent.Interrupted(
                            identity = runtime.toDomain(it.identity),
                            failure = runtime.toListeningFailure(it),
                        ),
                    )
                is CozeListeningRecordingEvent.Progress ->
                    collector.emit(
                        ListeningRecordingEvent.Progress(
                            identity = runtime.toDomain(it.identity),
                            elapsedMillis = it.durationMillis,
                            volumeLevel = it.volumeLevel.coerceIn(0f, 1f),
                        ),
                    )
                is CozeListeningRecordingEvent.PauseStateRequested ->
                    collector.emit(
                        ListeningRecordingEvent.PauseStateRequested(
                            identity = runtime.toDomain(it.identity),
                            paused = it.paused,
                        ),
                    )
            }
        }
    }
}
