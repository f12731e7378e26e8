/*
 * Debounces clicks on a text span: a click within 500 ms of the last accepted one is ignored, and
 * others reach doClick.
 */
package com.android.ttcjpaysdk.base.utils

import android.text.style.ClickableSpan
import android.view.View

abstract class CJPayDebouncingClickableSpan : ClickableSpan() {

    private val MIN_CLICK_DELAY_TIME = 500
    private var lastClickTime: Long = 0

    abstract fun doClick(widget: View)

    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        //此处判断，如果时间差为负数则认为可点击
        val isFastClick = currentTime > 0 && lastClickTime >= 0 &&
                (currentTime - lastClickTime >= 0 && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME)
        if (isFastClick) return
        // Dropped clicks don't reset the window: at t, t+300 and t+600 ms, only t+300 is dropped.
        lastClickTime = currentTime
        doClick(widget)
    }
}
