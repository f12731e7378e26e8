/*
 * Handles a payment result code from the outer initializer's flow. Code 0 either starts an extra
 * trade query and moves to the complete page, or records the result and closes the counter. Codes
 * 101 and 103 are also recorded before closing; any other code is ignored.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

internal class ToDyPayResultCallback(private val outer: DyPayListenerInitializer) : Function2<Int, Map<String, String>?, Unit> {
    override fun invoke(code: Int, trackerParams: Map<String, String>?) {
        if (code == 0) {
            if (ShareData.isNeedExtraJhTradeQuery()) {
                // On this path no result code is set. The process info falls back to an empty
                // string, and the start time is stamped before setExtraJhInfo and toComplete run.
                outer.activity.shareParams?.put("process_info",trackerParams?.get("dypay_process_info")?:"")
                outer.activity.extraTradeQueryStartTime = System.currentTimeMillis()
                outer.activity.setExtraJhInfo(trackerParams,outer.isPayNewCard)
                outer.activity.toComplete()
            } else {
                CJPayCallBackCenter.getInstance().setResultCode(code)
                // Tracker params are stored only when present, but the result code is set before
                // closeAll either way.
                if (trackerParams != null) {
                    CJPayCallBackCenter.getInstance().setCallBackInfo(trackerParams)
                }
                outer.activity.closeAll()
            }
        } else if (code == 101 || code == 103) {
            CJPayCallBackCenter.getInstance().setResultCode(code)
            if (trackerParams != null) {
                CJPayCallBackCenter.getInstance().setCallBackInfo(trackerParams)
            }
            outer.activity.closeAll()
        }
    }
}
