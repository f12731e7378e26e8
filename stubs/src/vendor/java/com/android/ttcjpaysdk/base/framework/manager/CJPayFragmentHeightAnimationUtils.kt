// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentHeightAnimationUtils: the
// page height animation between a confirm page and the page laid over it. It runs none and answers false.
package com.android.ttcjpaysdk.base.framework.manager

import android.app.Activity
import androidx.fragment.app.Fragment

object CJPayFragmentHeightAnimationUtils {
    @JvmStatic
    fun performPageHeightAnimation(
        activity: Activity?,
        fragment: Fragment?,
        height: Int,
        isRemove: Boolean,
        isDoLayerAnimation: Boolean,
        callback: Any?
    ): Boolean = false
}
