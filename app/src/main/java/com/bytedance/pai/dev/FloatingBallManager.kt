package com.bytedance.pai.dev

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.bytedance.pai.base.utils.dp2px
import com.bytedance.pai.dev.utils.DisplayUtil

import expo.modules.kotlin.weak

import java.lang.ref.WeakReference

import kotlin.math.abs

/**
 * Process-wide singleton. It holds the view, activity and container only weakly, so a destroyed
 * activity can still be collected.
 */
class FloatingBallManager private constructor() {

    private var floatingBallView: WeakReference<View>? = null
    private var currentActivity: WeakReference<Activity>? = null
    private var containerGroup: WeakReference<ViewGroup>? = null
    private var onClickListener: (() -> Unit)? = null

    private var isShowing = false
    private var lastX = 0f
    private var lastY = 0f
    private var initialX = 0
    private var initialY = 0
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    private val edgeThreshold = 50
    private var screenWidth = 0
    private var screenHeight = 0
    private var ballSize = 0
    private var statusBarHeight = 0
    private var navigationBarHeight = 0

    companion object {
        @JvmStatic
        val instance: FloatingBallManager by lazy { FloatingBallManager() }
    }

    fun show(activity: Activity, onClick: () -> Unit) {
        // Only one ball exists at a time: showing again first detaches the previous one.
        if (isShowing) hide()

        currentActivity = WeakReference(activity)
        onClickListener = onClick

        val displayMetrics = activity.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        ballSize = DisplayUtil.dp2px(activity, 56f)
        // Screen size, ball size and bar heights must all be set before attaching, because the
        // initial position and the drag bounds are computed from them.
        getSystemBarHeights(activity)

        createFloatingBallView(activity)
        attachToDecorView(activity)
    }

    fun hide() {
        // Does nothing unless a ball was actually attached. Removal errors are ignored so the
        // state is reset regardless.
        if (isShowing && floatingBallView != null) {
            try {
                containerGroup?.get()?.removeView(floatingBallView?.get())
            } catch (e: Exception) {
            }
            floatingBallView = null
            isShowing = false
            currentActivity?.clear()
            currentActivity = null
            containerGroup?.clear()
            containerGroup = null
            onClickListener = null
        }
    }

    private fun createFloatingBallView(context: Activity): View {
        // Resolved by name at runtime; getIdentifier returns 0 when no such layout exists.
        val layoutId =
            context.resources.getIdentifier("floating_ball", "layout", context.packageName)
        // With no parent, the root's layout params are not applied; attachToDecorView sets them
        // explicitly.
        val floatView = context.layoutInflater.inflate(layoutId, null)

        floatView.setOnTouchListener(FloatingBallTouchListener())
        floatingBallView = floatView.weak()

        return floatView
    }

    /**
     * Retrieve the status bar height from system resources.
     * 
     * @param context The activity to retrieve resources from
     * @return The status bar height in pixels, or -1 if unable to determine
     */
    private fun getStatusBarHeightFromResources(context: Activity): Int {
        var result = -1
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the name is unknown, so -1 stays distinguishable from a
        // real height of 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Retrieve the navigation bar height from system resources.
     *
     * @param context The activity to retrieve resources from
     * @return The navigation bar height in pixels, or -1 if unable to determine or no nav bar
     */
    private fun getNavigationBarHeightFromResources(context: Activity): Int {
        var result = -1
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Get system bar heights from system resources.
     * Falls back to WindowInsets, and then to default values, if needed.
     * 
     * @param context The activity to retrieve insets from
     */
    private fun getSystemBarHeights(context: Activity) {
        // Try to get heights from resources first
        statusBarHeight = getStatusBarHeightFromResources(context)
        navigationBarHeight = getNavigationBarHeightFromResources(context)

        // If resource-based approach fails or returns default values,
        // try to get from WindowInsets
        if (statusBarHeight <= 0 || navigationBarHeight < 0) {
            // Android R (API 30) and above - use modern WindowInsets API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // rootWindowInsets is null until the decor view is attached to a window.
                val windowInsets = context.window.decorView.rootWindowInsets
                if (windowInsets != null) {
                    val systemBarsInsets = windowInsets.getInsets(WindowInsets.Type.systemBars())
                    statusBarHeight = systemBarsInsets.top
                    navigationBarHeight = systemBarsInsets.bottom
                    // Insets overwrite both resource values, and returning skips the defaults
                    // below.
                    return
                }
            }
            // Otherwise use ViewCompat which handles compatibility
            val windowInsetsCompat = ViewCompat.getRootWindowInsets(context.window.decorView)
            if (windowInsetsCompat != null) {
                val systemBarsInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                statusBarHeight = systemBarsInsets.top
                navigationBarHeight = systemBarsInsets.bottom
                return
            }

            // Fallback to default values if still not obtained
            if (statusBarHeight <= 0) {
                statusBarHeight = dp2px(25) // Default status bar height
            }
            // Navigation bar height can be 0 if it's not visible, so we don't override it with defaults
            if (navigationBarHeight < 0) {
                navigationBarHeight = dp2px(48) // Only use default if resources couldn't provide it
            }
        }
    }

    private fun attachToDecorView(context: Activity) {
        val windowView = context.window?.decorView as? ViewGroup ?: return
        val floatView = floatingBallView?.get() ?: return

        // Example: height 2400, status 80, nav 130, ball 168 gives safeHeight 2190 and topMargin
        // 80 + 1095 - 84 = 1091. The ball is vertically centred between the bars.
        val safeHeight = screenHeight - statusBarHeight - navigationBarHeight
        val params = FrameLayout.LayoutParams(ballSize, ballSize).apply {
            // Flush with the right edge, e.g. width 1080 with ball 168 gives 912.
            leftMargin = screenWidth - ballSize
            topMargin = statusBarHeight + safeHeight / 2 - ballSize / 2
        }
        floatView.layoutParams = params

        try {
            windowView.addView(floatView)
            // The container and isShowing are recorded only if addView succeeded; on failure the
            // ball stays unshown.
            containerGroup = WeakReference(windowView)
            isShowing = true
        } catch (e: Exception) {
        }
    }

    private fun snapToEdge() {
        val reference = floatingBallView ?: return
        reference.get()?.let { view ->
            val params = view.layoutParams as? FrameLayout.LayoutParams ?: return
            val currentX = params.leftMargin
            // Compares the ball's centre with the screen centre. Example: width 1080, ball 168,
            // margin 400 gives centre 484 < 540, so it snaps to 0.
            val isLeft = currentX + ballSize / 2 < screenWidth / 2
            val targetX = if (isLeft) 0 else screenWidth - ballSize

            if (currentX != targetX) {
                ValueAnimator.ofInt(currentX, targetX).apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animation ->
                        params.leftMargin = animation.animatedValue as Int
                        reference.get()?.layoutParams = params
                    }
                    start()
                }
            }
        }
    }

    /**
     * Clean up all resources.
     * Always clear references to prevent memory leaks and enable GC.
     */
    fun cleanup() {
        hide()
    }

    /**
     * Touch listener for floating ball interactions.
     * Handles three touch states:
     * - ACTION_DOWN: Record initial position
     * - ACTION_MOVE: Update position with bounds checking
     * - ACTION_UP: Determine if it's a click or drag
     */
    private inner class FloatingBallTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val params = v.layoutParams as? FrameLayout.LayoutParams
                    // Falls back to 0 when the params are not FrameLayout params.
                    initialX = params?.leftMargin ?: 0
                    initialY = params?.topMargin ?: 0
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    lastX = event.rawX
                    lastY = event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Raw coordinates are screen-relative, so the offset is not distorted by the
                    // view moving under the finger. It is measured from the down point, not the
                    // previous move.
                    val dx = (event.rawX - initialTouchX).toInt()
                    val dy = (event.rawY - initialTouchY).toInt()

                    var newX = initialX + dx
                    var newY = initialY + dy

                    // Keeps the ball on screen and between the bars. coerceIn throws if the
                    // maximum is below the minimum.
                    newX = newX.coerceIn(0, screenWidth - ballSize)
                    newY = newY.coerceIn(
                        statusBarHeight,
                        screenHeight - navigationBarHeight - ballSize
                    )

                    val params = v.layoutParams as? FrameLayout.LayoutParams
                    params?.leftMargin = newX
                    params?.topMargin = newY
                    v.layoutParams = params

                    true
                }

                MotionEvent.ACTION_UP -> {
                    val deltaX = abs(event.rawX - initialTouchX)
                    val deltaY = abs(event.rawY - initialTouchY)

                    // Under 10 px of movement on both axes counts as a tap. Since it is measured
                    // from the down point, a drag that returns near its start is also a tap.
                    if (deltaX < 10 && deltaY < 10) {
                        onClickListener?.invoke()
                    } else {
                        snapToEdge()
                    }
                    true
                }

                else -> false
            }
        }
    }
}
