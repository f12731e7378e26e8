/*
 * Starts a pay call of TTCJPayUtils for one chosen sub pay type. invoke returns without paying
 * when invokeData, componentBean or subPayTypeInfo is null, while a null context is still passed
 * to setContext. The first JSON carries the way and the raw "data" string, and the second carries
 * the cashier page options, bind card fields and tracking info.
 */
package com.android.ttcjpaysdk.integrated.counter.component.invoke

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.integrated.counter.component.config.DYPayType
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject

class DYPayInvokeProvider: IPayInvoke {

    fun invoke(context: Activity?, invokeData: JSONObject?, componentBean: PayComponentBean?, subPayTypeInfo: SubPayTypeInfo?) {
        if (invokeData == null || componentBean == null || subPayTypeInfo == null) return
        TTCJPayUtils.getInstance().setContext(context)
        TTCJPayUtils.getInstance().pay(
            JSONObject().apply {
                this.safePut("way", subPayTypeInfo.way)
                this.safePut("zg_info", invokeData.optString("data"))
            }.toString(), 10, null, null,
            JSONObject().apply {
                safePut("cashier_scene", "standard")
                safePut("cashier_page_mode", "fullpage")
                // A missing cashdesk_show_conf gives an empty string here and false for
                // lynxResultPage, which is true only when jh_result_page_style is exactly "1".
                safePut("need_result_page", componentBean.cashdesk_show_conf?.needResultPage() ?: "")
                safePut("closeWebview", false)
                safePut("lynxResultPage", componentBean.cashdesk_show_conf?.jh_result_page_style == "1")
                // 新卡支付时附带绑卡信息
                if ((subPayTypeInfo.sub_pay_type == DYPayType.NEW_BANK_CARD.type)) {
                    // Each bind card field falls back to an empty string when pay_type_data or the
                    // field itself is null.
                    this.safePut("bind_card_info", JSONObject().apply {
                        safePut("card_add_ext", subPayTypeInfo.pay_type_data?.card_add_ext ?: "")
                        safePut("bank_code", subPayTypeInfo.pay_type_data?.bank_code ?: "")
                        safePut("card_type", subPayTypeInfo.pay_type_data?.card_type ?: "")
                    })
                }
                val trackInfo = CJPayCallBackCenter.getInstance().trackInfo
                // track_info is sent as a string, empty when the callback center holds none.
                safePut("track_info", trackInfo?.toString() ?: "")
            }.toString(), "from_native", null
        )
    }
}
