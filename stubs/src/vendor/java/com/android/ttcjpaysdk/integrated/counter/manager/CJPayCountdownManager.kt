// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager: the counter's
// countdown of the time left to pay. It keeps its listener and the time it is given; the SDK's countdown is not
// here, so it ticks never.
package com.android.ttcjpaysdk.integrated.counter.manager

import android.content.Context

class CJPayCountdownManager(context: Context?) {
    private var listener: OnCountdownListener? = null

    fun setOnCountdownListener(listener: OnCountdownListener?) {
        this.listener = listener
    }

    fun init(leftTimeS: Long, isShowLeftTime: Boolean) {}

    fun onDestroy() {
        listener = null
    }

    interface OnCountdownListener {
        fun showLeftTimeDialog()

        fun onTimeChange(text: String)

        fun onClickIKnowButton()
    }
}
