/*
 * Folds realtime subagent background task payloads into streaming messages keyed by task and event
 * id, tracking Start, Delta and Final phases per account epoch. Each apply call either returns an
 * update carrying the message to show or null when the payload is ignored. Payloads from an older
 * epoch are dropped, and a newer epoch discards every in-progress stream.
 */
package com.elroren.data.process

import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.stringValue
import com.elroren.data.conversation.ClawRealtimePayload
import com.elroren.data.conversation.toChatExecutionFrameOrNull
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.process.BackgroundTaskMessage
import com.elroren.domain.process.BackgroundTaskMessageUpdate

class BackgroundTaskMessageStreamAssembler {
    data class FrameUpdate(
        val taskId: String,
        val frame: ChatExecutionFrame,
    )

    data class ScopedStreamingMessage(
        val accountEpoch: Long,
        val message: BackgroundTaskMessage,
    )

    /**
     * Keyed by taskId:eventId, e.g. task t1 and event e9 give t1:e9; each entry records the epoch
     * it was built in.
     */
    private val streamingMessages = linkedMapOf<String, ScopedStreamingMessage>()
    /**
     * Highest epoch accepted so far; stays null until a payload with a phase gets past the
     * filters.
     */
    private var latestAccountEpoch: Long? = null

    fun apply(payload: ClawRealtimePayload): BackgroundTaskMessageUpdate? {
        val taskFrame = payload.toBackgroundTaskFrameUpdateOrNull() ?: return null
        val streamKey = "${taskFrame.taskId}:${taskFrame.frame.eventId}"
        val phase = taskFrame.frame.event?.phase ?: return null
        val previousEpoch = latestAccountEpoch
        if (previousEpoch != null && payload.accountEpoch < previousEpoch) return null
        val epochAdvanced = previousEpoch != null && payload.accountEpoch > previousEpoch
        if (epochAdvanced) {
            streamingMessages.clear()
        }
        latestAccountEpoch = payload.accountEpoch
        // A Final arriving in the first payload of a newer epoch is dropped; the epoch is still
        // recorded.
        if (epochAdvanced && phase == ChatExecutionEventPhase.Final) return null
        val current = streamingMessages[streamKey]
        if (current != null && current.accountEpoch != payload.accountEpoch) {
            streamingMessages.remove(streamKey)
            if (phase == ChatExecutionEventPhase.Final) return null
        }
        val next = when (phase) {
            ChatExecutionEventPhase.Start -> {
                // A repeated Start for a live stream is ignored rather than restarting it.
                if (streamingMessages.containsKey(streamKey)) return null
                taskFrame.frame.toBackgroundTaskMessage().also {
                    streamingMessages[streamKey] =
                        ScopedStreamingMessage(payload.accountEpoch, it)
                }
            }

            ChatExecutionEventPhase.Delta -> {
                // Deltas need a Start in the same epoch and the same event type as the first
                // frame, otherwise they are dropped.
                val existing = streamingMessages[streamKey] ?: return null
                if (existing.accountEpoch != payload.accountEpoch) return null
                val existingPhase = existing.message.frames.firstOrNull()?.event?.type
                if (existingPhase != taskFrame.frame.event?.type) return null
                existing.message.copy(
                    frames = existing.message.frames + taskFrame.frame,
                ).also {
                    streamingMessages[streamKey] =
                        ScopedStreamingMessage(payload.accountEpoch, it)
                }
            }

            ChatExecutionEventPhase.Final -> {
                // Final ends the stream and emits only its own frame, not the accumulated deltas.
                streamingMessages.remove(streamKey)
                taskFrame.frame.toBackgroundTaskMessage()
            }
        }
        return BackgroundTaskMessageUpdate(
            taskId = taskFrame.taskId,
            message = next,
        )
    }

    /**
     * Requires event background_task, kind subagent, a task_id and a parsable subagent_session.
     */
    private fun ClawRealtimePayload.toBackgroundTaskFrameUpdateOrNull(): FrameUpdate? {
        if (event != "background_task") return null
        val backgroundTask = data.objectValue("background_task") ?: return null
        if (backgroundTask.stringValue("kind") != "subagent") return null
        val taskId = backgroundTask.stringValue("task_id") ?: return null
        return FrameUpdate(
            taskId = taskId,
            frame = backgroundTask.objectValue("subagent_session")
                ?.toChatExecutionFrameOrNull()
                ?: return null,
        )
    }

}
