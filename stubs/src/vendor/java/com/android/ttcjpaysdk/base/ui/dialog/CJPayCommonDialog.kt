// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog: the counter's common
// message dialog (title, message and buttons); its callers here only dismiss it.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context

open class CJPayCommonDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId)
