// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.TTCJPayBaseUtils: finishing all of the SDK's pages. No
// page of the SDK registers with it here, so there is none to finish.
package com.android.ttcjpaysdk.base

class TTCJPayBaseUtils {
    companion object {
        @JvmStatic
        fun finishAll() {}
    }
}
