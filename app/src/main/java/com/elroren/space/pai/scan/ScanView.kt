/*
 * Draws a scan line that sweeps down the view over 5 seconds and fades in and out at each end,
 * until a list of rectangles is supplied, at which point the sweep stops and a marker drawable is
 * centred on each rectangle. One animator, created on first use, updates progress and alpha and
 * invalidates on every frame, so onDraw repaints from those fields. setRectList switches between
 * the two modes, and attaching to or detaching from a window restarts or cancels the sweep.
 */
package com.elroren.space.pai.scan

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.elroren.R

class ScanView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var progress = 0f
    private var rectList: java.util.ArrayList<RectF>? = null
    private var animator: ValueAnimator? = null
    /**
     * Only holds the alpha computed in the animator callback, which onDraw copies onto the line
     * drawable.
     */
    private val paint = Paint()
    private var lineDrawable: Drawable?
    private var rectDrawable: Drawable?
    private var scanVisible = true

    // 布局边距
    private val lineInset: Int

    init {
        lineDrawable = ContextCompat.getDrawable(context, R.drawable.pai_scan_line)
        rectDrawable = ContextCompat.getDrawable(context, R.drawable.pai_scan_rect)
        lineInset = (12 * resources.displayMetrics.density).toInt()
        // The sweep starts at construction, matching scanVisible's initial true.
        getAnimator().start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRects(canvas)
        if (scanVisible && lineDrawable != null) {
            val left = lineInset // margin
            val right = width - lineInset
            // The line's bottom edge follows progress, so it slides in from above the top. At
            // progress 0.5 on a 1000px-tall view with a 40px drawable, it spans y 460 to 500.
            val yEnd = height * progress
            val yStart = yEnd - lineDrawable!!.intrinsicHeight
            lineDrawable!!.alpha = paint.alpha
            lineDrawable!!.setBounds(left, yStart.toInt(), right, yEnd.toInt())
            lineDrawable!!.draw(canvas)
        }
    }

    fun setRectList(list: ArrayList<RectF>?) {
        this.rectList = list
        // A non-empty list hides the line and cancels the sweep. A null or empty list shows the
        // line again and starts the sweep only if it is not already running.
        if (!rectList.isNullOrEmpty()) {
            scanVisible = false
            getAnimator().cancel()
        } else {
            scanVisible = true
            val anim = getAnimator()
            if (!anim.isRunning) {
                anim.start()
            }
        }
        invalidate()
    }

    // The sweep stops while the view is off screen and starts again when it is back, if still shown.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scanVisible && !getAnimator().isRunning) {
            getAnimator().start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops further update callbacks and invalidations while detached.
        getAnimator().cancel()
        super.onDetachedFromWindow()
    }

    private fun drawRects(canvas: Canvas?) {
        if (!rectList.isNullOrEmpty()) {
            for (rect in rectList!!) {
                if (rectDrawable == null) {
                    continue
                }
                val cX = rect.centerX()
                val cY = rect.centerY()
                // Markers keep the drawable's intrinsic size and ignore the rect's size. A 60x40
                // drawable over a rect centred at (100,200) gets bounds 70,180,130,220.
                val w = rectDrawable!!.intrinsicWidth / 2
                val h = rectDrawable!!.intrinsicHeight / 2
                rectDrawable!!.setBounds((cX - w.toFloat()).toInt(), (cY - h.toFloat()).toInt(), (cX + w.toFloat()).toInt(), (cY + h.toFloat()).toInt())
                if (canvas != null) {
                    rectDrawable!!.draw(canvas)
                }
            }
        }
    }

    /**
     * Created once and reused, so init, setRectList and the window callbacks all start and cancel
     * the same instance.
     */
    private fun getAnimator(): ValueAnimator {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 5000 // 设置动画持续时间（毫秒）
                repeatCount = ValueAnimator.INFINITE // 设置动画无限重复
                repeatMode = ValueAnimator.RESTART // 设置动画重复模式
                addUpdateListener { animation: ValueAnimator ->
                    // 每次更新时调用的回调方法
                    progress = animation.animatedValue as Float
                    // Alpha ramps from 0 to 255 over the first fifth of each cycle and back down
                    // over the last fifth. At fraction 0.1 or 0.9 it is about 127.
                    val fraction = animation.animatedFraction
                    if (fraction < 0.2f) {
                        paint.alpha = (fraction / 0.2f * 255).toInt()
                    } else if (fraction > 0.8f) {
                        paint.alpha = ((1 - fraction) / 0.2f * 255).toInt()
                    } else {
                        paint.alpha = 255
                    }
                    invalidate()
                }
            }
        }
        return animator!!
    }
}
