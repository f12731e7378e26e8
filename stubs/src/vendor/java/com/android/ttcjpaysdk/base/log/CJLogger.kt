// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.log.CJLogger: tagged logging through android.util.Log.
package com.android.ttcjpaysdk.base.log

import android.util.Log

object CJLogger {
    /** [upload] asks the SDK to upload the line too; here every line only goes to the log. */
    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String?, upload: Boolean = false) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, throwable: Throwable? = null) {
        Log.e(tag, msg.orEmpty(), throwable)
    }
}
