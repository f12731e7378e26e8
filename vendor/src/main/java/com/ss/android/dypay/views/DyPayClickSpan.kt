/*
 * Wraps a clickable text span so that rapid repeat taps are ignored, passing only accepted clicks
 * to the subclass's doClick and styling the text without underline in the subclass's color.
 */
package com.ss.android.dypay.views

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class DyPayClickSpan : ClickableSpan() {

    private var lastClickTime: Long = 0L
    private val MIN_CLICK_DELAY_TIME = 500

    override fun onClick(widget: View) {
        val currentClickTime = System.currentTimeMillis()
        // A click is accepted if the clock reads non-positive, the clock went backwards, or at
        // least 500 ms have passed since the last accepted click; for example, accepted at 1000,
        // then 1300 is dropped and 1500 is accepted.
        val flag: Boolean = when {
            currentClickTime!! <= 0 -> {
                true
            }
            lastClickTime!! < 0 -> {
                true
            }
            currentClickTime - lastClickTime!! < 0 -> {
                true
            }
            currentClickTime - lastClickTime!! >= MIN_CLICK_DELAY_TIME -> {
                true
            }
            else -> {
                false
            }
        }

        if (flag) {
            lastClickTime = currentClickTime
            doClick(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // Color.parseColor throws IllegalArgumentException when getTextColor returns a string it
        // cannot parse.
        ds.color = Color.parseColor(getTextColor())
    }

    abstract fun doClick(widget: View)
    abstract fun getTextColor(): String
}
