/*
 * Loops an android.graphics.Movie as an animatable drawable. Each draw picks the frame from the
 * time since start, modulo the movie duration, and fits it centered in the bounds. While running,
 * each draw also schedules an invalidate 16 ms later, so the next frame comes only through draw.
 * start and stop flip the running flag that both the frame time and that schedule depend on.
 */
package com.elroren.ui.image

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Movie
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

private class RepeatingMovieDrawable(
    private val movie: Movie
) : Drawable(), Animatable {
    private val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG or android.graphics.Paint.FILTER_BITMAP_FLAG)
    private var startedAtMs: Long = 0L
    private var running: Boolean = false
    /**
     * A single shared Runnable lets stop unschedule exactly the pending frame.
     */
    private val invalidateFrame = Runnable { invalidateSelf() }

    override fun draw(canvas: Canvas) {
        // A zero or negative duration becomes 1000 ms, which keeps the modulo below from dividing
        // by zero.
        val duration = movie.duration().takeIf { it > 0 } ?: 1000
        val nowMs = SystemClock.uptimeMillis()
        // While stopped, the movie shows frame 0. For example, 2500 ms elapsed with a 1000 ms
        // duration sets time 500.
        val elapsed = if (running) nowMs - startedAtMs else 0L
        movie.setTime((elapsed % duration).toInt())

        // Fit the movie inside the bounds, centered, keeping its aspect ratio.
        val drawBounds = bounds.takeUnless { it.isEmpty } ?: Rect(0, 0, movie.width(), movie.height())
        // For example, bounds of 200 by 100 and a 50 by 50 movie give scale 2, a left offset of 50
        // and a top offset of 0.
        val scale = minOf(
            drawBounds.width().toFloat() / movie.width().toFloat(),
            drawBounds.height().toFloat() / movie.height().toFloat()
        )
        val left = drawBounds.left + (drawBounds.width() - movie.width() * scale) / 2f
        val top = drawBounds.top + (drawBounds.height() - movie.height() * scale) / 2f

        // Saving and restoring keeps the translate and scale from leaking into later drawing on
        // the canvas.
        val save = canvas.save()
        canvas.translate(left, top)
        canvas.scale(scale, scale)
        movie.draw(canvas, 0f, 0f, paint)
        canvas.restoreToCount(save)

        if (running) {
            scheduleSelf(invalidateFrame, nowMs + FRAME_DELAY_MS)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Android")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = movie.width()

    override fun getIntrinsicHeight(): Int = movie.height()

    override fun start() {
        // Repeated starts keep the first start time, so the animation does not jump back.
        if (running) return
        running = true
        startedAtMs = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        // After stop, the next draw shows frame 0 and schedules nothing.
        running = false
        unscheduleSelf(invalidateFrame)
    }

    override fun isRunning(): Boolean = running

    private companion object {
        const val FRAME_DELAY_MS = 16L
    }
}
