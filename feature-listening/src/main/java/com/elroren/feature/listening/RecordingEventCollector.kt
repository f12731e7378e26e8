/*
 * Routes recording runtime events into two stores. The first collector hands every event to
 * ListeningStore unchanged. The voiceprint collector acts only on events for the recording
 * identity its store currently tracks. Progress updates elapsed time and level, and calls
 * finishRecording at the length limit. Interruption or auto-pause deletes the partial recording,
 * clears the tracked identity and hold id, and resets the recording fields to idle with an error
 * message. Pause requests are ignored.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RecordingEventCollector(
    private val store: ListeningStore,
) : FlowCollector<ListeningRecordingEvent> {
    override suspend fun emit(value: ListeningRecordingEvent) {
        store.handleRecordingEvent(value)
    }
}

internal class VoiceprintRecordingEventCollector(
    private val store: ListeningVoiceprintStore,
) : FlowCollector<ListeningRecordingEvent> {
    override suspend fun emit(event: ListeningRecordingEvent) {
        when (event) {
            is ListeningRecordingEvent.Progress -> {
                val current = store.mutableState.value
                // Progress for another identity, or progress that arrives once recording is false,
                // returns early and leaves the state unchanged.
                if (event.identity != store.recordingIdentity || !current.recording) return
                store.mutableState.value = current.copy(
                    recordingElapsedMillis = event.elapsedMillis,
                    recordingLevel = event.volumeLevel,
                )
                // Recording is finished automatically once it reaches 30 seconds.
                if (event.elapsedMillis < 30_000L || store.finishingRecording) return
                // At 29,999 ms the check above returns. At 30,000 ms finishRecording runs unless
                // finishingRecording is already true, and the hold id is cleared first.
                store.activeRecordingHoldId = null
                store.finishRecording()
            }

            is ListeningRecordingEvent.Interrupted -> {
                val current = store.mutableState.value
                if (event.identity != store.recordingIdentity) return
                // Unlike progress, this branch does not require recording to be true. The partial
                // audio is deleted before the tracked identity is cleared.
                store.recordingRuntime.delete(event.identity)
                store.recordingIdentity = null
                store.activeRecordingHoldId = null
                store.mutableState.value = current.copy(
                    recordedSample = null,
                    recording = false,
                    recordingElapsedMillis = 0L,
                    recordingLevel = 0f,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                    busy = false,
                    errorMessage = event.failure.message ?: "声纹录音被中断",
                )
            }

            is ListeningRecordingEvent.AutoPaused -> {
                val current = store.mutableState.value
                if (event.identity != store.recordingIdentity) return
                store.recordingRuntime.delete(event.identity)
                store.recordingIdentity = null
                store.activeRecordingHoldId = null
                store.mutableState.value = current.copy(
                    recordedSample = null,
                    recording = false,
                    recordingElapsedMillis = 0L,
                    recordingLevel = 0f,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                    busy = false,
                    errorMessage = "声纹录音异常暂停，请重新录制",
                )
            }

            is ListeningRecordingEvent.PauseStateRequested -> Unit
        }
    }
}
