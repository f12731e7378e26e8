// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayReverseCounterCountDownTimerLayout:
// a reverse counter's countdown: a plain view that draws nothing; no timer runs, so the countdown never ends.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CJPayReverseCounterCountDownTimerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun startCountDown(countdown: Int, onFinish: () -> Unit) {
    }

    fun release() {
    }
}
