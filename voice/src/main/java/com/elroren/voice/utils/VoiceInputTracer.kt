/*
 * Times the steps of a voice input session against a monotonic start mark and reports the duration
 * of each step as it closes. start() clears prior state, makes a new session id and opens
 * TOUCH_START. Each later recordStep closes the still-open previous step, reports it, and notifies
 * listeners of that completion and of the new start. end() adds END and closes it at zero.
 * Separately, markLongPressTouchEnd followed by reportLongPressTouchEndToFinal measures one
 * touch-end-to-final latency, while the record methods update counters that callers read as a
 * metrics copy.
 */
package com.elroren.voice.utils

import kotlin.random.Random
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * VoiceInputTracer - Voice input step tracer with reporting
 *
 * Features:
 * - Step-relative time recording
 * - Steps: touch_start, touch_end, asr_start, asr_stop, voice_input, create_task, submit_query, page_show, end
 */
class VoiceInputTracer(
    private val reporter: VoiceTraceReporter = VoiceTraceReporter { _, _ -> },
    initialSessionId: String? = null,
) {
    /**
     * Step record
     */
    private data class StepRecord(
        val step: VoiceInputStep,
        val timestampMs: Long,
        var duration: Long? = null,
    )

    // Null until start(), and again after reset(). While it is null, elapsedTime is 0, so any step
    // recorded then gets timestamp 0.
    private var startMark: TimeMark? = null
    // Set by markLongPressTouchEnd. It is cleared after one latency report, and also by start and
    // reset.
    private var longPressTouchEndMark: TimeMark? = null
    // Only the last record can still be open (duration null), because recordStep closes it before
    // appending another.
    private val records = mutableListOf<StepRecord>()
    // Being a set, adding the same lambda twice stores it once, and a single unsubscribe removes
    // it.
    private val listeners = mutableSetOf<(TraceEvent) -> Unit>()
    private var sessionMetrics = SessionMetrics()

    // Replaced on every start(); reset() keeps the current id.
    var sessionId: String = initialSessionId ?: createSessionId()
        private set

    // Returns 1 after start() until reset() and 0 otherwise, so it is not a clock reading.
    val startTime: Long
        get() = if (startMark != null) 1L else 0L

    val elapsedTime: Long
        get() = startMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

    val metrics: SessionMetrics
        get() = sessionMetrics.copy()

    /**
     * Start a new tracing session
     */
    fun start() {
        // Marked before recordStep so TOUCH_START gets a timestamp of about 0.
        startMark = TimeSource.Monotonic.markNow()
        records.clear()
        longPressTouchEndMark = null
        resetMetrics()
        sessionId = createSessionId()
        recordStep(VoiceInputStep.TOUCH_START)
    }

    private fun resetMetrics() {
        sessionMetrics = SessionMetrics()
    }

    // Counts every partial result but keeps only the latest one's length.
    fun recordPartial(text: String) {
        sessionMetrics =
            sessionMetrics.copy(
                partialCount = sessionMetrics.partialCount + 1,
                partialLastLen = text.length,
            )
    }

    // Overwrites any earlier final length.
    fun recordFinal(text: String) {
        sessionMetrics =
            sessionMetrics.copy(
                finalLen = text.length,
            )
    }

    fun recordVoiceActivity() {
        sessionMetrics =
            sessionMetrics.copy(
                voiceActivityFired = true,
            )
    }

    /**
     * Record a step with relative time, automatically completing the previous step
     */
    fun recordStep(step: VoiceInputStep) {
        val now = elapsedTime

        // Complete previous step (only if still open) and report its duration
        val prevStep = records.lastOrNull()?.takeIf { it.duration == null }
        if (prevStep != null) {
            // For example, a step opened at 120 ms and closed at 450 ms gets 330. Any negative
            // result is clamped to 0.
            prevStep.duration = (now - prevStep.timestampMs).coerceAtLeast(0)
            reporter.report(prevStep.step.value, prevStep.duration ?: 0)
            notify(
                TraceEvent(
                    type = TraceEvent.Type.step_complete,
                    step = prevStep.step.value,
                    relativeTime = prevStep.timestampMs,
                    duration = prevStep.duration,
                ),
            )
        }

        // Add new step
        records.add(
            StepRecord(
                step = step,
                timestampMs = now,
            ),
        )
        notify(TraceEvent(type = TraceEvent.Type.step_start, step = step.value, relativeTime = now))
    }

    fun markLongPressTouchEnd() {
        longPressTouchEndMark = TimeSource.Monotonic.markNow()
    }

    fun reportLongPressTouchEndToFinal(): Long? {
        // Returns null when no touch end was marked or it was already reported.
        val touchEndAt = longPressTouchEndMark ?: return null
        val duration = touchEndAt.elapsedNow().inWholeMilliseconds
        sessionMetrics = sessionMetrics.copy(touchEndToFinalMs = duration)
        reporter.report("touch_end_to_final", duration)
        // relativeTime is 0 because this duration is measured from its own mark, not from session
        // start.
        notify(
            TraceEvent(
                type = TraceEvent.Type.touch_end_to_final,
                step = "touch_end_to_final",
                relativeTime = 0L,
                duration = duration,
            ),
        )
        // Cleared so a second call returns null until a new mark is set.
        longPressTouchEndMark = null
        return duration
    }

    /**
     * End the tracing session, completing the last step
     */
    fun end() {
        // The END step itself is closed immediately with zero duration
        recordStep(VoiceInputStep.END)
        // This is the END record just added; it gets 0 without being reported or sent as
        // step_complete.
        val endStep = records.lastOrNull()?.takeIf { it.duration == null }
        if (endStep != null) {
            endStep.duration = 0L
        }
    }

    /**
     * Reset the tracer to initial state
     */
    fun reset() {
        // Listeners stay registered.
        records.clear()
        startMark = null
        longPressTouchEndMark = null
        resetMetrics()
    }

    /**
     * Add trace event listener
     * @return Unsubscribe function
     */
    fun addListener(listener: (TraceEvent) -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    private fun notify(event: TraceEvent) {
        // Iterates over a snapshot so a listener can unsubscribe during dispatch without breaking
        // the loop.
        listeners.toList().forEach { it(event) }
    }

    private fun createSessionId(): String {
        // Base-36 of a random long, with the minus sign of a negative value turned into '0'; for
        // example, -255 gives "-73", which becomes "073".
        val random = Random.nextLong().toString(36).replace('-', '0')
        return "voice_" + random
    }
}
