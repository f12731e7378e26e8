/*
 * Turns a stream of frame timestamps into frame-rate summaries over windows of about three
 * seconds. Each frame time goes to add, which returns metrics once a window fills and then starts
 * the next window at that frame. flush reports whatever has gathered so far as a partial window
 * and clears all state, so the next add seeds a fresh window.
 */
package com.elroren.launcher

internal class ActiveFrameWindow {
    private var startedAtNanos: Long? = null
    private var previousFrameNanos: Long? = null
    private var frameIntervals: Int = 0
    private var slowFrames: Int = 0

    fun add(frameNanos: Long): ActiveFrameMetrics? {
        val windowStart = startedAtNanos
        val previous = previousFrameNanos
        // The first frame only seeds the window, because a rate needs at least one interval.
        if (windowStart == null || previous == null) {
            startedAtNanos = frameNanos
            previousFrameNanos = frameNanos
            return null
        }

        val delta = frameNanos - previous
        // A timestamp that repeats or goes backwards is dropped without moving the previous frame.
        if (delta <= 0) {
            return null
        }
        previousFrameNanos = frameNanos
        // A gap over 250 ms counts as a pause, so the window restarts at this frame and its counts
        // are discarded.
        if (delta > PAUSE_GAP_NANOS) {
            startedAtNanos = frameNanos
            frameIntervals = 0
            slowFrames = 0
            return null
        }

        frameIntervals += 1
        if (delta >= SLOW_FRAME_NANOS) {
            slowFrames += 1
        }

        // Example: 180 intervals over 3,000,000,000 ns give 60.0 fps and totalFrames 181, and a 32
        // ms or longer interval counts as slow.
        val elapsed = frameNanos - windowStart
        if (elapsed < ACTIVE_WINDOW_NANOS) {
            return null
        }

        return buildMetrics(elapsed, partialWindow = false)?.also {
            startedAtNanos = frameNanos
            frameIntervals = 0
            slowFrames = 0
        }
    }

    fun flush(frameNanos: Long): ActiveFrameMetrics? {
        val windowStart = startedAtNanos ?: return null
        val previous = previousFrameNanos ?: return null
        if (frameIntervals <= 0) {
            return null
        }
        // If the last frame is over 250 ms old, the data is cleared rather than reported.
        if (frameNanos - previous > PAUSE_GAP_NANOS) {
            startedAtNanos = null
            previousFrameNanos = null
            frameIntervals = 0
            slowFrames = 0
            return null
        }
        // The duration runs to the last frame, not to frameNanos, and is at least 1 ns so the
        // division never divides by zero.
        return buildMetrics((previous - windowStart).coerceAtLeast(1L), partialWindow = true).also {
            startedAtNanos = null
            previousFrameNanos = null
            frameIntervals = 0
            slowFrames = 0
        }
    }

    private fun buildMetrics(durationNanos: Long, partialWindow: Boolean): ActiveFrameMetrics? {
        if (frameIntervals <= 0) {
            return null
        }
        return ActiveFrameMetrics(
            framesPerSecond = frameIntervals * NANOS_PER_SECOND / durationNanos,
            slowFrameRate = slowFrames.toDouble() / frameIntervals,
            windowDurationMillis = durationNanos / 1_000_000L,
            totalFrames = frameIntervals + 1,
            slowFrames = slowFrames,
            partialWindow = partialWindow,
        )
    }

    private companion object {
        const val PAUSE_GAP_NANOS: Long = 250_000_000L
        const val ACTIVE_WINDOW_NANOS: Long = 3_000_000_000L
        const val SLOW_FRAME_NANOS: Long = 32_000_000L
        const val NANOS_PER_SECOND: Double = 1_000_000_000.0
    }
}
