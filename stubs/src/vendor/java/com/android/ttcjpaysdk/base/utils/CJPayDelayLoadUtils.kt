// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayDelayLoadUtils: runs a task once the
// activity's first frame is drawn (posted to its window's view).
package com.android.ttcjpaysdk.base.utils

import android.app.Activity

object CJPayDelayLoadUtils {
    @JvmStatic
    fun runAfterFirstFrame(activity: Activity?, task: Runnable) {
        activity?.window?.decorView?.post(task)
    }
}
