/*
 * View helpers for debounced clicks, visibility toggles, showing text or hiding its view, and
 * margin updates. Every debounced listener reads and clears the single ViewExtension.enabled flag.
 * A click on any debounced view therefore also blocks clicks on every other debounced view for the
 * interval.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun <T : View> T?.setDebouncingOnClickListener(doClick: (view: T) -> Unit) {
    // Uses a default interval of 500 ms.
    this?.setDebouncingOnClickListener(doClick, 500)
}

@SuppressLint("CJPostDelayLeakDetector")
fun <T : View> T?.setDebouncingOnClickListener(doClick: (view: T) -> Unit, interval: Long) {
    this?.setOnClickListener {
        // Clicks are ignored until ENABLE_AGAIN runs after the interval
        if (ViewExtension.enabled) {
            // The flag is cleared before doClick runs, so a debounced click fired from inside
            // doClick is ignored as well.
            ViewExtension.enabled = false
            ViewExtension.debouncingHandler.postDelayed(ViewExtension.ENABLE_AGAIN, interval)
            doClick(this)
        }
    }
}

fun View.toggleVisible(isVisible: Boolean) {
    if (isVisible) {
        viewVisible()
    } else {
        viewGone()
    }
}

fun View.viewVisible() {
    visibility = View.VISIBLE
}

fun View.viewGone() {
    visibility = View.GONE
}

fun View.viewInvisible() {
    visibility = View.INVISIBLE
}

fun TextView.setTextAndVisible(content: String?) {
    // Null or empty text hides the view, while whitespace-only text is still shown.
    if (content != null && content.isNotEmpty()) {
        text = content
        viewVisible()
    } else {
        viewGone()
    }
}

/**
 * Sets the margins; unspecified ones default to 0.
 * @usage: view.setMargins(left = 32, right = 16)
 */
fun View.setMargins(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        setMargins(left, top, right, bottom)
        // Reassigning layoutParams makes the view request a new layout. Views whose params are not
        // MarginLayoutParams are left unchanged.
        layoutParams = this
    }
}

fun View.setMarginsDefaultCur(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        // Null arguments keep the current margin, so setMarginsDefaultCur(top = 8) changes only
        // the top margin.
        setMargins(left ?: leftMargin, top ?: topMargin, right ?: rightMargin, bottom ?: bottomMargin)
        layoutParams = this
    }
}
