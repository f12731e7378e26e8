/*
 * Buffers appended audio for the bound meeting and sends it through RealtimeGateway as JSON
 * payloads of at most 3,200 bytes each. bindMeeting must come first. append buffers under lock and
 * schedules a drain on one background thread, flush forces out the remainder, and close stops
 * everything. A failed send puts its chunk back at the front of the buffer, where the next append
 * or flush retries it.
 */
package com.elroren.platform.android.listening

import android.util.Base64
import android.util.Log
import com.elroren.runtime.realtime.RealtimeGateway
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * 将旁听录音按固定大小分包，经 RealtimeGateway 以 meeting_stream 发送；未绑定会议或已关闭时丢弃缓冲。
 */
internal class AndroidListeningAudioStreamer(
    private val gateway: RealtimeGateway,
) {
    /**
     * Guards the buffer and the state fields below; the helpers ending in Locked assume the caller
     * already holds it.
     */
    private val lock = Any()
    private val buffer = ByteArrayOutputStream(STREAM_CHUNK_BYTES)
    /**
     * A single thread runs drains one after another, so chunks go out in the order they were cut
     * from the buffer.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(FrontierThreadFactory)

    private var meetingId: String = ""
    private var latestDurationMillis: Long = 0L
    private var packetSequence: Long = 0L
    private var closed = false

    fun bindMeeting(meetingId: String) {
        val normalized = meetingId.trim()
        require(normalized.isNotEmpty()) { "meetingId 不能为空" }
        synchronized(lock) {
            // Rebinding the same id keeps pending audio and the sequence count; a different id
            // starts fresh.
            if (this.meetingId != normalized) {
                buffer.reset()
                packetSequence = 0L
            }
            this.meetingId = normalized
        }
        // A connection failure is only logged, so binding still succeeds and audio keeps buffering
        // locally.
        execute {
            runCatching {
                gateway.start()
                gateway.ensureConnected()
            }.onFailure { Log.w(TAG, "Frontier 连接准备失败，继续保留本地录音", it) }
        }
    }

    fun clearMeeting() {
        synchronized(lock) {
            meetingId = ""
            latestDurationMillis = 0L
            packetSequence = 0L
            buffer.reset()
        }
    }

    fun append(
        bytes: ByteArray,
        length: Int,
        durationMillis: Long,
    ) {
        if (length <= 0) return
        synchronized(lock) {
            if (closed || meetingId.isEmpty()) {
                buffer.reset()
                return
            }
            buffer.write(bytes, 0, length)
            // Negative durations are clamped to 0. A packet's time_ms is this latest value at the
            // moment the packet is cut, not the time of its first byte.
            latestDurationMillis = durationMillis.coerceAtLeast(0L)
            trimToNewestMinuteLocked()
        }
        execute {
            drain(force = false)
        }
    }

    /**
     * Sends whatever is buffered, even less than a full chunk, and waits at most 500 ms. Any
     * exception, including a timeout, is only logged, and the drain may keep running after the
     * wait ends.
     */
    fun flush() {
        if (closed) return
        try {
            executor.submit(Runnable { drain(force = true) })
                .get(FLUSH_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        } catch (error: Exception) {
            Log.w(TAG, "旁听音频尾包发送超时，WAV 文件仍会正常封口", error)
        }
    }

    fun close() {
        synchronized(lock) {
            if (closed) return
            closed = true
            buffer.reset()
        }
        // This drops queued drains and interrupts a running one; later execute calls are rejected
        // and skipped.
        executor.shutdownNow()
    }

    private fun execute(block: () -> Unit) {
        try {
            executor.execute(block)
        } catch (_: RejectedExecutionException) {
            // 执行器已关闭时丢弃残留任务。
        }
    }

    private fun drain(force: Boolean) {
        while (true) {
            val packet = synchronized(lock) { takePacketLocked(force) } ?: return
            val result = runBlocking {
                gateway.send(
                    33555743,
                    packet.toPayload(),
                    PAYLOAD_TYPE,
                )
            }
            // The unsent chunk goes back ahead of bytes appended in the meantime, which keeps
            // their order. This happens only while the same meeting is bound and the streamer is
            // open; trimming may then drop the oldest bytes.
            if (result.isFailure) {
                synchronized(lock) {
                    if (meetingId == packet.meetingId && !closed) {
                        val pending = buffer.toByteArray()
                        buffer.reset()
                        buffer.write(packet.bytes)
                        buffer.write(pending)
                        trimToNewestMinuteLocked()
                    }
                }
                runCatching { gateway.ensureConnected() }
                Log.w(TAG, "meeting_stream 发送失败，等待后续音频触发重试", result.exceptionOrNull())
                return
            }
        }
    }

    /**
     * Cuts one chunk from the front of the buffer. With 5,000 bytes and force false, it returns
     * 3,200 and leaves 1,800. With 1,800 bytes it returns null when force is false, and all 1,800
     * when force is true.
     */
    private fun takePacketLocked(force: Boolean): Packet? {
        if (closed || meetingId.isEmpty()) {
            buffer.reset()
            return null
        }
        val requiredBytes = if (force) 1 else STREAM_CHUNK_BYTES
        if (buffer.size() < requiredBytes) return null
        val bytes = buffer.toByteArray()
        val takeBytes = min(STREAM_CHUNK_BYTES, bytes.size)
        val packetBytes = bytes.copyOfRange(0, takeBytes)
        buffer.reset()
        if (takeBytes < bytes.size) {
            buffer.write(bytes, takeBytes, bytes.size - takeBytes)
        }
        packetSequence += 1
        return Packet(
            meetingId = meetingId,
            bytes = packetBytes,
            durationMillis = latestDurationMillis,
            sequence = packetSequence,
        )
    }

    /**
     * Keeps only the newest 1,920,000 bytes; with 1,925,000 bytes buffered, the first 5,000 are
     * discarded.
     */
    private fun trimToNewestMinuteLocked() {
        if (buffer.size() <= MAX_BUFFER_BYTES) return
        val bytes = buffer.toByteArray()
        val offset = bytes.size - MAX_BUFFER_BYTES
        buffer.reset()
        buffer.write(bytes, offset, MAX_BUFFER_BYTES)
    }

    private data class Packet(
        val meetingId: String,
        val bytes: ByteArray,
        val durationMillis: Long,
        val sequence: Long,
    ) {
        fun toPayload(): String = JSONObject().run {
            put("audio", Base64.encodeToString(bytes, Base64.NO_WRAP))
            // A numeric id is sent as a JSON number, so "42" becomes 42; any other id stays a
            // string.
            put("meeting_id", meetingId.toLongOrNull() ?: meetingId)
            put("time_ms", durationMillis)
            toString()
        }
    }

    private companion object {
        const val TAG = "ListeningAudioStreamer"
        const val PAYLOAD_TYPE = "meeting_stream"
        const val STREAM_CHUNK_BYTES = 3_200
        const val MAX_BUFFER_BYTES = 16_000 * 2 * 60
        const val FLUSH_TIMEOUT_MILLIS = 500L
    }
}
