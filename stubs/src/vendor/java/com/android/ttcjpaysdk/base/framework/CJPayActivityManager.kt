// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.CJPayActivityManager: closes the SDK's pages.
// No file keeps a list of the SDK's open pages, so only the page handed in is finished.
package com.android.ttcjpaysdk.base.framework

import android.app.Activity

object CJPayActivityManager {
    @JvmStatic
    fun finishAll(activity: Activity?) {
        activity?.finish()
    }

    /** As finishAll; the H5 page it would keep open is not among the pages handed in. */
    @JvmStatic
    fun finishAllWithOutH5page(activity: Activity?) {
        activity?.finish()
    }
}
