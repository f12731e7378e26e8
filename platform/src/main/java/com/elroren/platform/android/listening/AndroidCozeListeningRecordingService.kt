/*
 * Drives one recording at a time behind a single lock. start creates or resumes the active
 * Recording, a capture thread appends each chunk to its WAV file and streams it, and pause, stop,
 * delete and close end capture by detaching the source. Every call after start checks the caller's
 * expected identity against the active recording, so a caller holding an older identity gets a
 * stale failure instead of acting on a newer one. A capture thread keeps writing only while
 * recording.source is still the source it was started with. Pause deadlines run on one scheduler
 * thread and re-check the current state before pausing.
 */
package com.elroren.platform.android.listening

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.listening.CozeListeningPauseProtection
import com.elroren.runtime.listening.CozeListeningRecordingEvent
import com.elroren.runtime.listening.CozeListeningRecordingIdentity
import com.elroren.runtime.listening.CozeListeningRecordingService
import com.elroren.runtime.listening.CozeListeningRecordingSnapshot
import com.elroren.runtime.listening.CozeListeningRecordingStartRequest
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.realtime.RealtimeGateway
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Records one listening session at a time into a 16 kHz mono WAV under filesDir/listening. The
 * microphone (or, for debugging, a looping PCM file) is read on its own thread; every chunk goes to
 * the WAV file and, once a meeting is bound, to the realtime gateway through
 * AndroidListeningAudioStreamer. Each call names the identity it expects and fails as stale when
 * another recording is active. A pause protection pauses the recording at its deadline.
 */
class AndroidCozeListeningRecordingService(
    context: Context,
    realtimeGateway: RealtimeGateway,
    private val debugPcmFile: File? = null,
    private val debugPcmStartDelayMillis: Long = 0L,
) : CozeListeningRecordingService {
    private val directory = File(context.applicationContext.filesDir, "listening")
    private val streamer = AndroidListeningAudioStreamer(realtimeGateway)
    /**
     * One scheduler thread serves all pause deadlines, and close shuts it down.
     */
    private val deadlines = Executors.newSingleThreadScheduledExecutor(DeadlineThreadFactory)
    /**
     * Events are sent with tryEmit, which never blocks the capture thread. They are dropped when
     * nobody collects, and tryEmit fails when a slow collector leaves all 64 slots full.
     */
    private val mutableEvents = MutableSharedFlow<CozeListeningRecordingEvent>(extraBufferCapacity = EVENT_BUFFER)
    /**
     * Guards active, closed and every field of each Recording; the methods ending in Locked expect
     * it to be held.
     */
    private val lock = Any()
    /**
     * Stays set after stop so its snapshot and file remain reachable; only delete clears it.
     */
    private var active: Recording? = null
    private var closed = false

    override val events: Flow<CozeListeningRecordingEvent> = mutableEvents.asSharedFlow()

    /**
     * Mutable state of one recording. isRecording follows source, which is set from
     * startCaptureLocked until capture is stopped.
     */
    private class Recording(
        val identity: CozeListeningRecordingIdentity,
        val wav: AndroidListeningWavFile,
    ) {
        var meetingId: String? = null
        var source: AndroidListeningPcmSource? = null
        var thread: Thread? = null
        var protection: CozeListeningPauseProtection? = null
        var deadline: ScheduledFuture<*>? = null
        // Set by stop or close. A finalized recording cannot be resumed and no longer blocks a new
        // start.
        var finalized = false
        // Copied from wav.audioBytes after each chunk, and replaced by the trimmed size when stop
        // trims.
        var audioBytes = 0L
        val isRecording: Boolean get() = source != null
    }

    override suspend fun currentSnapshot(): CozeListeningRecordingSnapshot? = synchronized(lock) { active?.snapshot() }

    /** Resumes the owner's unfinished recording of the same session, or starts a new one. */
    override suspend fun start(request: CozeListeningRecordingStartRequest): CozeListeningRecordingSnapshot {
        val recording = synchronized(lock) {
            check(!closed) { "Listening recording service is closed" }
            active?.let { current ->
                val identity = current.identity
                // The same owner, session and generation on an unfinished recording resumes it,
                // keeping its recording id and WAV file.
                if (!current.finalized && identity.ownerAccountKey == request.ownerAccountKey &&
                    identity.sessionId == request.sessionId && identity.generation == request.generation
                ) {
                    request.meetingId?.let { bindMeetingLocked(current, it) }
                    if (!current.isRecording) startCaptureLocked(current)
                    // This return leaves start directly, releasing the lock on the way out.
                    return current.snapshot()
                }
                // A finalized recording is replaced below; an unfinished one for a different
                // request makes this start fail as busy.
                if (!current.finalized) throw failure("listening_recording_busy", "Another listening recording is active")
            }
            // A fresh random recording id names the WAV file, so a new start never writes into an
            // older file.
            val identity = CozeListeningRecordingIdentity(
                ownerAccountKey = request.ownerAccountKey,
                sessionId = request.sessionId,
                recordingId = UUID.randomUUID().toString(),
                generation = request.generation,
            )
            Recording(identity, AndroidListeningWavFile.create(File(directory, "${identity.recordingId}.wav"))).also {
                active = it
                request.meetingId?.let { meetingId -> bindMeetingLocked(it, meetingId) }
                startCaptureLocked(it)
            }
        }
        return synchronized(lock) { recording.snapshot() }
    }

    override suspend fun bindMeeting(
        expectedIdentity: CozeListeningRecordingIdentity,
        meetingId: String,
    ): CozeListeningRecordingSnapshot = synchronized(lock) {
        val recording = requireActive(expectedIdentity)
        bindMeetingLocked(recording, meetingId)
        recording.snapshot()
    }

    override suspend fun updatePauseProtection(
        expectedIdentity: CozeListeningRecordingIdentity,
        protection: CozeListeningPauseProtection?,
    ) {
        synchronized(lock) {
            val recording = requireActive(expectedIdentity)
            // The old deadline is cancelled without interrupting it. A null protection leaves no
            // deadline; otherwise a new one is scheduled from the current wall clock.
            recording.protection = protection
            recording.deadline?.cancel(false)
            recording.deadline = protection?.let { scheduleDeadlineLocked(recording, it) }
        }
    }

    override suspend fun pause(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot =
        synchronized(lock) {
            val recording = requireActive(expectedIdentity)
            // Capture stops under the lock, and the streamer is flushed only after the lock is
            // left.
            stopCaptureLocked(recording)
            recording.snapshot()
        }.also { streamer.flush() }

    override suspend fun resume(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot =
        synchronized(lock) {
            val recording = requireActive(expectedIdentity)
            // Resume is refused after stop. A paused, unfinished recording restarts capture with a
            // new source that appends to the same WAV.
            if (recording.finalized) throw failure("listening_recording_finalized", "The listening recording is finished")
            if (!recording.isRecording) startCaptureLocked(recording)
            recording.snapshot()
        }

    /**
     * Finishes the WAV file; a positive maximumDurationMillis trims the audio to that length.
     */
    override suspend fun stop(
        expectedIdentity: CozeListeningRecordingIdentity,
        maximumDurationMillis: Long,
    ): CozeListeningRecordingSnapshot {
        // stop takes the lock twice with the flush in between. Another call can act in that gap,
        // so the second block checks finalized again.
        val recording = synchronized(lock) {
            val recording = requireActive(expectedIdentity)
            stopCaptureLocked(recording)
            recording
        }
        streamer.flush()
        return synchronized(lock) {
            if (!recording.finalized) {
                recording.deadline?.cancel(false)
                recording.wav.close()
                if (maximumDurationMillis > 0L) {
                    // audioBytes takes what trimToDuration returns, so later snapshots report the
                    // trimmed size and duration.
                    recording.audioBytes = AndroidListeningWavFile.trimToDuration(recording.wav.file, maximumDurationMillis)
                }
                recording.finalized = true
                // The meeting binding is dropped only by the call that finalizes.
                streamer.clearMeeting()
            }
            recording.snapshot()
        }
    }

    override suspend fun delete(expectedIdentity: CozeListeningRecordingIdentity) {
        synchronized(lock) {
            val recording = requireActive(expectedIdentity)
            stopCaptureLocked(recording)
            recording.deadline?.cancel(false)
            // After stop the WAV is already closed; otherwise it is closed here before its file is
            // deleted.
            if (!recording.finalized) recording.wav.close()
            recording.wav.file.delete()
            streamer.clearMeeting()
            // Clearing active lets the next start create a new recording.
            active = null
        }
    }

    /** The recording shows no presentation of its own; only the identity is checked. */
    override suspend fun hidePresentation(expectedIdentity: CozeListeningRecordingIdentity) {
        synchronized(lock) { requireActive(expectedIdentity) }
    }

    override fun close() {
        synchronized(lock) {
            // A repeated close returns here, so the streamer and scheduler are shut down only
            // once.
            if (closed) return
            closed = true
            active?.let { recording ->
                stopCaptureLocked(recording)
                recording.deadline?.cancel(false)
                // The recording stays active but finalized, so its snapshot remains readable.
                if (!recording.finalized) {
                    recording.wav.close()
                    recording.finalized = true
                }
            }
        }
        streamer.close()
        deadlines.shutdownNow()
    }

    private fun requireActive(expected: CozeListeningRecordingIdentity): Recording {
        val recording = active
        // No active recording and a differing identity both count as stale.
        if (recording == null || recording.identity != expected) {
            throw failure("listening_recording_stale", "The listening recording is not the active one")
        }
        return recording
    }

    private fun bindMeetingLocked(recording: Recording, meetingId: String) {
        // The streamer gets the id as given, while the snapshot stores it trimmed.
        streamer.bindMeeting(meetingId)
        recording.meetingId = meetingId.trim()
    }

    private fun scheduleDeadlineLocked(recording: Recording, protection: CozeListeningPauseProtection): ScheduledFuture<*> {
        // A deadline already in the past runs at once with zero delay.
        val delay = (protection.deadlineAtMillis - System.currentTimeMillis()).coerceAtLeast(0L)
        return deadlines.schedule({ onDeadline(recording, protection) }, delay, TimeUnit.MILLISECONDS)
    }

    private fun onDeadline(recording: Recording, protection: CozeListeningPauseProtection) {
        val now = System.currentTimeMillis()
        val snapshot = synchronized(lock) {
            // The recording may have been deleted since the deadline was scheduled, and then
            // nothing happens.
            val current = active ?: return
            // The scheduled recording and protection are compared with the current ones, so the
            // policy can decline a deadline that an update or a newer recording has replaced.
            val shouldPause = AndroidListeningPauseProtectionPolicy.shouldPause(
                isRecording = current.isRecording,
                activeRecordingId = current.identity.recordingId,
                activeDeadlineAtMillis = current.protection?.deadlineAtMillis,
                activeGeneration = current.identity.generation,
                expectedRecordingId = recording.identity.recordingId,
                expectedDeadlineAtMillis = protection.deadlineAtMillis,
                expectedGeneration = recording.identity.generation,
                nowMillis = now,
            )
            if (!shouldPause) return
            stopCaptureLocked(current)
            current.snapshot()
        }
        streamer.flush()
        // The event carries the protection's reason and the time that was checked.
        mutableEvents.tryEmit(CozeListeningRecordingEvent.AutoPaused(snapshot.identity, protection.reason, now, snapshot))
    }

    private fun startCaptureLocked(recording: Recording) {
        val source = openSource()
        // Only the debug file source waits before starting; the microphone starts at once.
        val startDelay = if (debugPcmFile != null) debugPcmStartDelayMillis.coerceAtLeast(0L) else 0L
        recording.source = source
        // A daemon thread does not keep the process alive.
        recording.thread = Thread({ capture(recording, source, startDelay) }, "coze-listening-capture").apply {
            isDaemon = true
            start()
        }
    }

    /** Stops reading; the capture thread ends on its own and the WAV stays open for a resume. */
    private fun stopCaptureLocked(recording: Recording) {
        val source = recording.source ?: return
        // Clearing source is what ends the capture thread: its next locked check sees a different
        // source and returns.
        recording.source = null
        recording.thread = null
        // Stop and close errors are ignored, so the recording is detached either way.
        runCatching { source.stop() }
        runCatching { source.close() }
    }

    private fun capture(recording: Recording, source: AndroidListeningPcmSource, startDelayMillis: Long) {
        try {
            // The sleep comes before source.start, so an interrupt during it ends the thread
            // quietly.
            if (startDelayMillis > 0L) Thread.sleep(startDelayMillis)
            source.start()
            val buffer = ByteArray(CHUNK_BYTES)
            while (true) {
                val count = source.read(buffer, 0, buffer.size)
                val progress = synchronized(lock) {
                    // A stopped or replaced source ends the loop, and the last chunk read is not
                    // written.
                    if (recording.source !== source) return
                    // A negative read code throws inside the lock and goes to the failure branch
                    // below.
                    check(count >= 0) { "Microphone read failed with code $count" }
                    recording.wav.append(buffer, count)
                    recording.audioBytes = recording.wav.audioBytes
                    AndroidListeningWavFile.durationMillis(recording.audioBytes)
                }
                // Streaming and the progress event run outside the lock; the buffer is not
                // refilled until the next read.
                streamer.append(buffer, count, progress)
                mutableEvents.tryEmit(CozeListeningRecordingEvent.Progress(recording.identity, progress, volumeOf(buffer, count)))
            }
        } catch (error: InterruptedException) {
            // Restores the interrupt flag that the caught exception cleared.
            Thread.currentThread().interrupt()
        } catch (error: Exception) {
            // A failure is reported only if this source is still attached. A failure caused by
            // stopping the source is not reported.
            val stillActive = synchronized(lock) {
                (recording.source === source).also { if (it) stopCaptureLocked(recording) }
            }
            if (stillActive) {
                mutableEvents.tryEmit(CozeListeningRecordingEvent.Interrupted(recording.identity, "capture_failed", error))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun openSource(): AndroidListeningPcmSource {
        // The debug file replaces the microphone entirely.
        debugPcmFile?.let { return AndroidListeningFilePcmSource(it) }
        val minimum = AudioRecord.getMinBufferSize(
            AndroidListeningWavFile.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        val record = try {
            // The buffer is the larger of the platform minimum and two chunks, which is 6,400
            // bytes.
            AudioRecord(
                MediaRecorder.AudioSource.MIC,
                AndroidListeningWavFile.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                maxOf(minimum, CHUNK_BYTES * 2),
            )
        } catch (error: Exception) {
            throw failure("listening_microphone_unavailable", "The microphone cannot be opened", error)
        }
        // An AudioRecord that did not initialize is released before the failure is thrown.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw failure("listening_microphone_unavailable", "The microphone cannot be opened")
        }
        return AndroidListeningMicrophonePcmSource(record)
    }

    /**
     * durationMillis is derived from audioBytes, so after a trimmed stop it reflects the trimmed
     * size.
     */
    private fun Recording.snapshot(): CozeListeningRecordingSnapshot =
        CozeListeningRecordingSnapshot(
            ownerAccountKey = identity.ownerAccountKey,
            sessionId = identity.sessionId,
            recordingId = identity.recordingId,
            generation = identity.generation,
            meetingId = meetingId,
            localAudioPath = wav.file.absolutePath,
            audioBytes = audioBytes,
            durationMillis = AndroidListeningWavFile.durationMillis(audioBytes),
            isRecording = isRecording,
            isFinalized = finalized,
        )

    /** Peak amplitude of the chunk's 16-bit little-endian samples, from 0 to 1. */
    private fun volumeOf(buffer: ByteArray, length: Int): Float {
        var peak = 0
        var index = 0
        // The index + 1 < length condition skips a trailing odd byte.
        while (index + 1 < length) {
            // The low byte is masked to unsigned and the high byte keeps its sign after the shift.
            // For example, bytes 0x00 0x40 give 16384, about 0.5 of full scale.
            val sample = (buffer[index].toInt() and 0xFF) or (buffer[index + 1].toInt() shl 8)
            peak = maxOf(peak, abs(sample.toShort().toInt()))
            index += 2
        }
        return peak / Short.MAX_VALUE.toFloat()
    }

    private fun failure(code: String, message: String, cause: Throwable? = null) =
        CozeRuntimeException(code = code, message = message, cause = cause, category = RuntimeErrorCategory.Platform)

    private companion object {
        // 3,200 bytes is 1,600 16-bit samples, which is 100 ms at 16 kHz mono.
        const val CHUNK_BYTES = 3_200
        // Extra buffer slots for events, beyond what subscribers take at once; see mutableEvents.
        const val EVENT_BUFFER = 64
    }
}
