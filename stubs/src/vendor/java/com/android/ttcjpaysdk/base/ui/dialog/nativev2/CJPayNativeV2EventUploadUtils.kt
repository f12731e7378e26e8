// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayNativeV2EventUploadUtils: the
// keep dialog's dialog_show upload to the pay server; there is no pay server here, so nothing is sent.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import org.json.JSONObject

object CJPayNativeV2EventUploadUtils {
    fun uploadDialogShowEvent(extraData: JSONObject?, selectedInfo: Any?, dialogType: RetainTypeNativeV2) {
    }
}
