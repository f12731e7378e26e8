// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog: the dialog that shows a pay
// type's icon tip. It keeps the tip it is given; it has no layout of its own.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.android.ttcjpaysdk.base.ui.data.IconTips

class CJPayTipsDialog(context: Activity) : Dialog(context) {
    var iconTips: IconTips? = null
        private set

    fun setData(iconTips: IconTips?): CJPayTipsDialog {
        this.iconTips = iconTips
        return this
    }
}
