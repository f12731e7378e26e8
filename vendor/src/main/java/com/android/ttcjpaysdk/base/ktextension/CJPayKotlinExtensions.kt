/*
 * Extension helpers that guard Activity, Dialog and ExecutorService calls so that they do nothing
 * when the receiver is null or the host activity is finishing, plus dp/px conversion and nullable
 * findViewById lookups. The delayed variants post to the main looper or to a view's queue. They
 * check the activity's state when the callback runs, not when it is posted. Dialog show and
 * dismiss swallow exceptions instead of passing them on.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.annotation.IdRes
import java.util.concurrent.ExecutorService

/**
 * A null receiver, or an activity that is already finishing, is left alone, so a second call while
 * finishing does nothing.
 */
fun Activity?.finishSafely() {
    this?.takeIf { !it.isFinishing }?.finish()
}

@SuppressLint("CJPostDelayLeakDetector")
fun Activity?.finishSafelyDelay(
    delayTime: Long = 300,
    unit: (() -> Unit)? = null
) {
    // Each call creates its own main-looper handler.
    val handle = Handler(Looper.getMainLooper())
    handle.postDelayed({
        this.finishSafely()
        // This runs even when the activity was null or already finishing, because only
        // finishSafely checks it.
        unit?.invoke()
    }, delayTime)
}

@SuppressLint("CJPostDelayLeakDetector")
fun Activity?.finishSelfDelay(view: View?, delayTime: Long = 300) {
    // Nothing is scheduled when view is null, and the runnable goes on the view's own message
    // queue.
    view?.postDelayed({
        this.finishSafely()
    }, delayTime)
}

fun View?.postDelaySafely(unit: () -> Unit, delayTime: Long) {
    // The Activity check happens when the delay expires. A context that is not an Activity, such
    // as a wrapper, means unit never runs.
    this?.postDelayed({
        (this.context as? Activity)?.takeIf { !it.isFinishing }?.apply {
            unit()
        }
    }, delayTime)
}

@SuppressLint("CJPostDelayLeakDetector")
fun Context?.postDelaySafely(unit: () -> Unit, delayTime: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        (this as? Activity)?.takeIf { !it.isFinishing }?.apply {
            unit()
        }
    }, delayTime)
}

/** The form the Alipay session calls: the activity as the first argument. */
fun postDelaySafely(activity: Activity?, unit: () -> Unit, delayTime: Long) = activity.postDelaySafely(unit, delayTime)

fun Dialog?.showSafely(activity: Activity?) {
    if (this != null) {
        try {
            // The dialog is shown only when activity is non-null and not finishing; a null
            // activity makes the comparison false.
            this.takeIf { activity?.isFinishing == false }?.show()
        } catch (e: Exception) {
        }
    }
}

fun Dialog?.dismissSafely() {
    if (this != null) {
        try {
            this.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
        }
    }
}

/**
 * Returns false for null, for contexts that are not an Activity, and for finishing activities.
 */
fun Context?.isAlive() = (this as? Activity)?.isFinishing == false

fun Context?.ifAlive(action: Activity.() -> Unit) {
    (this as? Activity)?.takeIf { !it.isFinishing }?.apply {
        action()
    }
}

fun ExecutorService?.executeSafely(runnable: () -> Unit) {
    // A shut-down executor drops the runnable without any error.
    this?.takeIf { !it.isShutdown }?.apply {
        execute(runnable)
    }
}

/**
 * Converts dp to px.
 */
fun Context.dp2px(dp: Float) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()

/**
 * Converts px to dp.
 */
fun Context.px2dp(spValue: Int): Int {
    // Divides by the display density and truncates, so 300 px at density 2.0 gives 150, and 301 px
    // also gives 150.
    val fontScale: Float = applicationContext.resources.displayMetrics.density
    return ((spValue * 1.0f).toDouble() / fontScale).toInt()
}

/**
 * findViewById extension: returns null instead of throwing
 * (IllegalArgumentException: view must not be null) when the view is not found.
 */
inline fun <reified T : View> View.findOpt(@IdRes id: Int): T? = this.findViewById<View>(id) as? T

inline fun <reified T : View> Activity.findOpt(@IdRes id: Int): T? = findViewById<View>(id) as? T

fun View.isVisible(): Boolean = visibility == View.VISIBLE
