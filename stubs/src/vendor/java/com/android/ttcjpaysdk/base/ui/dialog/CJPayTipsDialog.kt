// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog: the dialog that shows a pay
// type's icon tip. It has no layout of its own, and no file reads its tip back: the tip is taken, not kept.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.android.ttcjpaysdk.base.ui.data.IconTips

class CJPayTipsDialog(context: Activity) : Dialog(context) {
    fun setData(iconTips: IconTips?): CJPayTipsDialog = this
}
