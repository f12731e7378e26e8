// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.CJPayActivityManager: finishing all of the SDK's
// pages. No page of the SDK registers with it here, so there is none to finish.
package com.android.ttcjpaysdk.base.framework

import android.app.Activity

object CJPayActivityManager {
    @JvmStatic
    fun finishAll(activity: Activity?) {}
}
