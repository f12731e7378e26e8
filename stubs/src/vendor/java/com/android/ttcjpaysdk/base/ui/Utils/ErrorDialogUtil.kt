// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil: what an error dialog's button
// action does to the dialog. Every action closes it; the customer-service page is the maker's own web page, which
// the tree does not hold, so nothing opens for it.
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo

object ErrorDialogUtil {
    @JvmStatic
    fun shouldDialogCloseOnClick(action: Int): Boolean = true

    @JvmStatic
    fun goCustomerService(activity: Activity?, hostInfo: CJPayHostInfo?) {
    }
}
