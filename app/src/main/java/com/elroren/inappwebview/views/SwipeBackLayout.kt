/*
 * Wraps an activity's content so that a rightward drag slides it off and finishes the activity,
 * while the previous tracked activity's decor view slides from -30% of the width back to 0 beneath
 * it. attachToActivity moves the decor view's first child into this layout and then puts the
 * layout inside the decor view. onInterceptTouchEvent records the down point and finds the deepest
 * view and any WebView ancestor there. For drags that start beyond the edge strip, it yields to
 * horizontally scrollable content before handing the event to ViewDragHelper. For a WebView, that
 * check uses a JavaScript hint from the page once it has arrived, or canScrollHorizontally
 * otherwise. DragHelperCallback updates scrollPercent, which drives both the scrim and the
 * previous activity's offset, and finishes the activity once the content is fully out.
 */
package com.elroren.inappwebview.views

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.customview.widget.ViewDragHelper

import com.elroren.inappwebview.utils.ActivityTracker

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * Swipe back layout
 */
internal class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var contentView: View? = null
    /**
     * The content's left offset divided by the layout width: 0 at rest and 1 when fully swiped
     * out.
     */
    private var scrollPercent = 0f
    /**
     * On a release with non-negative velocity, content dragged past half the width settles out;
     * otherwise it returns.
     */
    private val finishThreshold = 0.5f
    private val viewDragHelper = ViewDragHelper.create(this, 1f, DragHelperCallback())
    private var isFinishing = false
    private var edgeTrackingEnabled = true
    private var downX = 0f
    private var downY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var downTime = 0L
    /**
     * Measured in raw pixels from this layout's left edge; a down at x up to this value counts as
     * an edge drag and skips the scroll-conflict checks.
     */
    private val edgeWidth = 100f
    private var downTargetView: View? = null
    private var downWebView: WebView? = null
    /**
     * conflictChecked, hasHorizontalConflict and both hint fields are per-gesture caches, reset on
     * every ACTION_DOWN.
     */
    private var conflictChecked = false
    private var hasHorizontalConflict = false
    private var webViewHintChecked = false
    private var webViewHintHasHorizontalScroll = false
    /**
     * Incremented on every down, so a JavaScript reply that arrives after a newer gesture has
     * begun is dropped.
     */
    private var hintGeneration = 0

    var onSwipeBackFinished: (() -> Unit)? = null

    init {
        viewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    /**
     * Attach swipe layout to activity
     * @param activity
     */
    fun attachToActivity(activity: Activity) {
        ActivityTracker.init(activity.application)
        ActivityTracker.addActivity(activity)
        val decorView = activity.window.decorView as ViewGroup
        // The child must be removed from the decor view before addView, since a view can have only
        // one parent.
        val child = decorView.getChildAt(0)
        decorView.removeView(child)
        if (child.background == null) {
            child.setBackgroundColor(Color.WHITE) // 防止透明问题
        }
        addView(child)
        contentView = child
        decorView.addView(this)

        val previousActivity = ActivityTracker.getPreviousActivity(activity)
        previousActivity?.window?.decorView?.let { prevDecorView ->
            val targetTranslation = -context.resources.displayMetrics.widthPixels * 0.3f
            prevDecorView.translationX = 0f
            val interpolator =
                PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)// keep interpolation going with the activity when swiping back
            prevDecorView.animate().translationX(targetTranslation).setInterpolator(interpolator)
                .setDuration(300).start()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!edgeTrackingEnabled) return false

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // downX and downY are in this layout's coordinates and feed edgeWidth and dx/dy;
                // the raw values are screen coordinates used for hit testing.
                downX = ev.x
                downY = ev.y
                downRawX = ev.rawX
                downRawY = ev.rawY
                downTime = ev.eventTime
                downTargetView = contentView?.let { findDeepestViewUnder(it, downRawX, downRawY) }
                downWebView = findWebViewAncestor(downTargetView)
                conflictChecked = false
                hasHorizontalConflict = false
                webViewHintChecked = false
                webViewHintHasHorizontalScroll = false
                hintGeneration++
                if (downX > edgeWidth) {
                    downWebView?.let { webView ->
                        queryWebViewHorizontalScrollHint(webView, downRawX, downRawY)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY

                // The checks run only while nothing is being dragged; once a drag is captured,
                // events go straight to ViewDragHelper.
                if (viewDragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
                    // 核心逻辑：横向位移 > 纵向位移 且 是向右滑动
                    val isHorizontal = dx > 0 && dx > abs(dy)

                    // 非边缘：完全交给业务链路（WebView/RecyclerView 等）
                    if (!isHorizontal && downX > edgeWidth) return false

                    // 非边缘水平右滑：
                    // - WebView 内部可横向滚动时不拦截
                    // - 横向滚动冲突（如嵌套滚动容器）时不拦截
                    if (isHorizontal && downX > edgeWidth) {
                        downWebView?.let { webView ->
                            val doubleCheck = ev.eventTime - downTime
                            // Until the JavaScript reply arrives, a drag is not intercepted while
                            // it is under 40 px or under 120 ms old; dx 50 at 80 ms still waits,
                            // while dx 50 at 150 ms falls back to canScrollHorizontally.
                            if (!webViewHintChecked && (dx < 40f || doubleCheck < 120L)) {
                                return false
                            }
                            val couldScrollHorizontally =
                                if (webViewHintChecked) {
                                    webViewHintHasHorizontalScroll
                                } else {
                                    isWebViewCurrentlyHorizontallyScrollable(webView)// 降级判断：使用 canScrollHorizontally 兜底
                                }
                            if (couldScrollHorizontally) {
                                return false
                            }
                        }
                        // The ancestor walk is done once per gesture and cached for the remaining
                        // moves.
                        if (!conflictChecked) {
                            val start = downTargetView
                            hasHorizontalConflict = hasHorizontallyScrollableAncestor(start)
                            conflictChecked = true
                        }
                        if (hasHorizontalConflict) {
                            return false
                        }
                    }
                }
            }
        }

        // An exception from ViewDragHelper turns into no interception, leaving the event with the
        // children.
        return try {
            viewDragHelper.shouldInterceptTouchEvent(ev)
        } catch (_: Exception) {
            false
        }
    }

    private fun hasHorizontallyScrollableAncestor(start: View?): Boolean {
        var current: View? = start
        // The walk stops at this layout, so neither it nor its parents count as conflicts.
        while (current != null && current != this) {
            // WebViews are skipped here because their scrolling is judged by the JavaScript hint
            // or by isWebViewCurrentlyHorizontallyScrollable.
            if (current is WebView) {
                current = current.parent as? View
                continue
            }
            if (isHorizontallyScrollable(current)) return true
            current = current.parent as? View
        }
        return false
    }

    private fun isHorizontallyScrollable(view: View): Boolean {
        // Either direction counts, so a scroller that has already reached its right end still
        // blocks the swipe.
        return ViewCompat.canScrollHorizontally(view, 1) || ViewCompat.canScrollHorizontally(
            view,
            -1
        )
    }

    private fun isWebViewCurrentlyHorizontallyScrollable(webView: WebView): Boolean {
        // 正向可滚（未到右端）或反向可滚（从右向左仍有距离），都视为 WebView 正在横向消费手势
        return ViewCompat.canScrollHorizontally(webView, 1) || ViewCompat.canScrollHorizontally(
            webView,
            -1
        )
    }

    // 从当前 View 向父容器回溯查找 WebView
    private fun findWebViewAncestor(start: View?): WebView? {
        var current: View? = start
        while (current != null && current != this) {
            if (current is WebView) return current
            current = current.parent as? View
        }
        return null
    }

    /**
     * rawX / rawY 是按下位置
     * asks the page via JS whether a horizontal scroller lies under the point
     */
    private fun queryWebViewHorizontalScrollHint(webView: WebView, rawX: Float, rawY: Float) {
        // Convert rawX/rawY to WebView local coordinates
        val loc = IntArray(2)
        webView.getLocationOnScreen(loc)
        val localX = rawX - loc[0]
        val localY = rawY - loc[1]

        // WebView JS coordinates use CSS pixels, need divide by scale
        val scale = if (webView.scale > 0f) webView.scale else 1f
        val jsX = (localX / scale)
        val jsY = (localY / scale)
        val generation = hintGeneration

        // The script walks up from the element at the point and returns true at the first one
        // whose overflow-x is auto or scroll and whose content is wider than its box by more than
        // 1 px.
        webView.evaluateJavascript(
            """
            (function(){
              try {
                var x = $jsX;
                var y = $jsY;
                var el = document.elementFromPoint(x, y);
                while (el) {
                  var s = window.getComputedStyle(el);
                  var ox = s.overflowX;
                  if ((ox === 'auto' || ox === 'scroll') && el.scrollWidth > el.clientWidth + 1) {
                    return true;
                  }
                  el = el.parentElement;
                }
              } catch (e) {}
              return false;
            })()
        """.trimIndent()
        ) { value ->
            if (generation == hintGeneration) {
                // evaluateJavascript passes the result as a JSON string, so a boolean true arrives
                // as the text "true".
                webViewHintHasHorizontalScroll = (value == "true")
                webViewHintChecked = true
            }
        }
    }

    private fun findDeepestViewUnder(root: View, rawX: Float, rawY: Float): View? {
        if (!isPointInView(root, rawX, rawY)) return null
        if (root !is ViewGroup) return root

        // Children are scanned from last to first, matching drawing order, so the topmost visible
        // child containing the point wins; the result is the root when no child contains the
        // point, and null when the root does not.
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            if (child.visibility != VISIBLE) continue
            val deeper = findDeepestViewUnder(child, rawX, rawY)
            if (deeper != null) return deeper
        }
        return root
    }

    private fun isPointInView(view: View, rawX: Float, rawY: Float): Boolean {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val left = loc[0].toFloat()
        val top = loc[1].toFloat()
        val right = left + view.width.toFloat()
        val bottom = top + view.height.toFloat()
        // Edges count as inside, so a point on a shared border can match two siblings; the later
        // child wins.
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!edgeTrackingEnabled) return false
        // Returns true even when processTouchEvent throws, so this layout keeps receiving the rest
        // of the gesture.
        return try {
            viewDragHelper.processTouchEvent(event)
            true
        } catch (_: Exception) {
            true
        }
    }

    override fun computeScroll() {
        // continueSettling advances the settle animation, and invalidate schedules the next
        // computeScroll until it completes.
        if (viewDragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        if (child == contentView && scrollPercent > 0) {
            drawScrim(canvas, child)
        }
        return result
    }

    private fun drawScrim(canvas: Canvas, child: View) {
        val baseAlpha = 128
        // scrollPercent 0.25 gives alpha 96 and 0.75 gives 32, so the shadow fades as the content
        // leaves.
        val alpha = (baseAlpha * (1 - scrollPercent)).toInt()
        // Alpha sits in the top byte with RGB zero, giving translucent black.
        val color = (alpha shl 24)
        canvas.save()
        // Clipping to the strip left of the content's left edge shades only the area that the drag
        // has uncovered.
        canvas.clipRect(0, 0, child.left, height)
        canvas.drawColor(color)
        canvas.restore()
    }

    inner class DragHelperCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child == contentView

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            // Edge drags capture the content directly, so the drag starts from the left edge even
            // before tryCaptureView is asked.
            contentView?.let { viewDragHelper.captureChildView(it, pointerId) }
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceAtLeast(0)

        /**
         * A nonzero range lets ViewDragHelper treat horizontal drags as able to capture.
         */
        override fun getViewHorizontalDragRange(child: View) = width

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            // For example, left 540 with width 1080 gives 0.5.
            scrollPercent = left.toFloat() / width
            invalidate()

            // Animate previous activity's translation
            val previousActivity = ActivityTracker.getPreviousActivity(context as Activity)
            previousActivity?.window?.decorView?.let { prevDecorView ->
                val maxTranslation = -width * 0.3f
                // With width 1080, scrollPercent 0.5 gives -162 px and 1 gives 0, so the previous
                // activity is back in place when this one leaves.
                prevDecorView.translationX = maxTranslation * (1 - scrollPercent)
            }
            // Once fully swiped out, finish
            if (scrollPercent >= 1f && !isFinishing) {
                // Set before finishing, so further position callbacks during settling cannot
                // finish the activity or invoke the callback again.
                isFinishing = true
                onSwipeBackFinished?.invoke()
                val ctx = context as? Activity
                ctx?.finish()
                // cancel finish activity animation after going back
                ctx?.overridePendingTransition(0, 0)
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // A rightward fling above 500 px/s always goes out; with velocity 0 it goes out past
            // half the width, as at 0.6; any leftward velocity, as -100 at 0.8, returns it to 0.
            val targetX = if (xvel > 500 || xvel >= 0 && scrollPercent > finishThreshold) {
                width
            } else {
                0
            }
            // The settle runs through computeScroll, and reaching width triggers the finish in
            // onViewPositionChanged.
            viewDragHelper.settleCapturedViewAt(targetX, 0)
            invalidate()
        }
    }
}
