// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager: the order's
// time-left countdown and its timeout dialog. It keeps the time and listener it is given; it counts nothing down.
package com.android.ttcjpaysdk.integrated.counter.manager

import android.content.Context

class CJPayCountdownManager(context: Context?) {
    private var listener: OnCountdownListener? = null
    private var leftTime = 0L
    private var showLeftTime = false

    interface OnCountdownListener {
        fun showLeftTimeDialog()
        fun onClickIKnowButton()
        fun onTimeChange(text: String)
    }

    fun setOnCountdownListener(listener: OnCountdownListener?) {
        this.listener = listener
    }

    fun init(leftTime: Long, showLeftTime: Boolean, extra: Int = 0) {
        this.leftTime = leftTime
        this.showLeftTime = showLeftTime
    }

    fun onDestroy() {
        listener = null
    }
}
