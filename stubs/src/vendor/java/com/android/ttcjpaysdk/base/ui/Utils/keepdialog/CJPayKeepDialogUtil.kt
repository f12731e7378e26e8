// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil: the keep
// dialog's record of the retain type shown for a trade; how the SDK keys and stores it is in no file, so nothing is
// stored.
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

object CJPayKeepDialogUtil {
    fun updateRetainInfoToSp(tradeNo: String, retainFrom: String, retainType: String) {
    }
}
