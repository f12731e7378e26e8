/*
 * Each collection re-collects the upstream runtime flow. Every event of the four handled kinds is
 * re-emitted as its domain counterpart, with nested identity, reason, snapshot and failure
 * converted through the runtime's conversions.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningRecordingEvent
import com.elroren.runtime.listening.CozeListeningRecordingEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps runtime recording events to domain recording events.
internal class ListeningRecordingEventFlow(
    private val upstream: Flow<CozeListeningRecordingEvent>,
    private val runtime: CozeListeningRecordingRuntime,
) : Flow<ListeningRecordingEvent> {
    /**
     * Nothing runs until collect is called. Each emit suspends until the downstream collector has
     * taken the event, so the consumer paces the upstream.
     */
    override suspend fun collect(collector: FlowCollector<ListeningRecordingEvent>) {
        upstream.collect {
            with(runtime) {
                // Progress renames durationMillis to elapsedMillis and clamps volume into 0..1, so
                // 1.3 becomes 1.0 and -0.2 becomes 0.0. The other kinds pass their fields through
                // after conversion.
                when (it) {
                    is CozeListeningRecordingEvent.AutoPaused ->
                        collector.emit(
                            ListeningRecordingEvent.AutoPaused(
                                identity = it.identity.toDomain(),
                                reason = it.reason.toDomain(),
                                occurredAtMillis = it.occurredAtMillis,
                                recording = it.snapshot.toDomain(),
                            ),
                        )
                    is CozeListeningRecordingEvent.Interrupted ->
                        collector.emit(
                            ListeningRecordingEvent.Interrupted(
                                identity = it.identity.toDomain(),
                                failure = it.toListeningFailure(),
                            ),
                        )
                    is CozeListeningRecordingEvent.Progress ->
                        collector.emit(
                            ListeningRecordingEvent.Progress(
                                identity = it.identity.toDomain(),
                                elapsedMillis = it.durationMillis,
                                volumeLevel = it.volumeLevel.coerceIn(0f, 1f),
                            ),
                        )
                    is CozeListeningRecordingEvent.PauseStateRequested ->
                        collector.emit(
                            ListeningRecordingEvent.PauseStateRequested(
                                identity = it.identity.toDomain(),
                                paused = it.paused,
                            ),
                        )
                }
            }
        }
    }
}
