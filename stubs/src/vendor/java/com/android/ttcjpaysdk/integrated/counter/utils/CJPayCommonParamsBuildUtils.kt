// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils: the
// counter's common params: the host info it builds for a service, its event reporting, and whether the page is in
// landscape. How it builds host info, what it adds to events and its landscape rule are in no file: it builds none,
// reports nothing and answers no.
package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.json.JSONObject

object CJPayCommonParamsBuildUtils {
    @JvmStatic
    fun createBDHostInfo(): CJPayHostInfo? = null

    @JvmStatic
    fun onEvent(event: String?, params: JSONObject?) {}

    @JvmStatic
    fun isLandscape(orientation: Int?, context: Context?): Boolean = false
}
