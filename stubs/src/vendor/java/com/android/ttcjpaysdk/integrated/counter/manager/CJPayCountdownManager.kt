// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager: the order's
// time-left countdown and its timeout dialog. It counts nothing down, so it takes the time and listener it is given
// without keeping them.
package com.android.ttcjpaysdk.integrated.counter.manager

import android.content.Context

class CJPayCountdownManager(context: Context?) {
    interface OnCountdownListener {
        fun showLeftTimeDialog()
        fun onClickIKnowButton()
        fun onTimeChange(text: String)
    }

    fun setOnCountdownListener(listener: OnCountdownListener?) {}

    fun init(leftTime: Long, showLeftTime: Boolean, extra: Int = 0) {}

    fun onDestroy() {}
}
