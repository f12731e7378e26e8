// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.statusbar.CJPaySystemUiUtils: a page's system UI flags.
// How the SDK sets them is in no file: the flags stay as they are.
package com.android.ttcjpaysdk.base.statusbar

import android.app.Activity

object CJPaySystemUiUtils {
    @JvmStatic
    fun clearSystemUiFlags(activity: Activity?, flags: Int) {}
}
