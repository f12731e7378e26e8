// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils: makes the SDK's common
// dialog from a builder. Its dialog's look is in no file, so it makes none (null) and the caller shows nothing.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity

object CJPayDialogUtils {
    @JvmStatic
    fun getDefaultBuilder(activity: Activity?): CJPayDialogBuilder = CJPayDialogBuilder(activity)

    @JvmStatic
    fun initDialog(builder: CJPayDialogBuilder?): CJPayCommonDialog? = null
}
