/*
 * Outer-pay controller for the browser source: initData copies launch values from the data map
 * into the base controller and mirrors the sign-and-pay flag and fixed app id into
 * ShareData.outerPayInfo, and onPayFinished maps the status to a result for the registered
 * outer-pay callback.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult

class CJBrowserOuterPayController(rootView: View?, activity: Activity?) :
    CJBaseOuterPayController(rootView, activity) {

    override val fromType: CJOuterPayManager.OuterType
        get() = CJOuterPayManager.OuterType.TYPE_BROWSER

    override fun getOuterAppId(): String {
        return "browser"
    }

    override fun initData() {
        super.initData()
        // A null map skips every setter; missing keys become empty strings, a missing or
        // non-numeric create time becomes 0, and the token is passed through even if null.
        getDataMap()?.let {
            setNickname(it["nickName"] ?: "")
            setBindPhone(it["bindPhone"] ?: "")
            setAvatar(it["avatar"] ?: "")
            setRooterCreateTime(it["rooter_create_time"]?.toLongOrNull() ?: 0)

            setColdStart(it["cold_start"] ?: "")
            setToken(it["token"])
            setSignWithholding("sign_and_pay" == it["pay_source"])
            // Read back after setSignWithholding so ShareData matches the controller; true only
            // when pay_source is exactly sign_and_pay.
            ShareData.outerPayInfo.isSignAndPay = isSignWithholding()
            ShareData.outerPayInfo.outAppId = getOuterAppId()
            setOutVersion(it["dypay_version"] ?: "")
            ShareData.outerPayInfo.fromAppName = ""
        }
    }

    override fun onPayFinished(status:Int, extra:String){
        // 0 is success and 1 is cancel; 2 and any other code, e.g. -1, report failure.
        val result = when(status){
            0 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_SUCCESS
            }
            1 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_CANCEL
            }
            2 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_FAILED
            }
            else -> {
                CJOuterPayResult.CJ_PAY_PROCESS_FAILED
            }
        }
        CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayResult.getResult(result))
    }

}
