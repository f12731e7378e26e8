// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayActivityUtils: its page transition; the
// SDK's fade animations are not here, so the platform's default transition stays.
package com.android.ttcjpaysdk.base.utils

import android.app.Activity

object CJPayActivityUtils {
    @JvmStatic
    fun executeActivityFadeInOrOutAnimation(activity: Activity?) {}
}
