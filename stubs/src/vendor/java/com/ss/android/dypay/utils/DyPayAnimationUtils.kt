// Stand-in for the pay app SDK's com.ss.android.dypay.utils.DyPayAnimationUtils: the transition of an activity
// coming or going (a slide, or a fade), with the platform's animations.
package com.ss.android.dypay.utils

import android.app.Activity

object DyPayAnimationUtils {
    @JvmStatic
    fun executeActivityAddOrRemoveAnimation(activity: Activity?) {
        activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    @JvmStatic
    fun executeActivityFadeInOrOutAnimation(activity: Activity?) {
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
