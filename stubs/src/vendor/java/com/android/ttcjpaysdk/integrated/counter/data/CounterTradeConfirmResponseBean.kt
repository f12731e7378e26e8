// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean: the
// trade confirm response, down to its pay params' data text and its channel's pay info (voucher type, real trade
// amount, random discount flag), SDK show info and user info.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class CounterTradeConfirmResponseBean : CJPayObject {
    @JvmField
    var data = Data()

    class Data : CJPayObject {
        @JvmField
        var pay_params = PayParams()
    }

    class PayParams : CJPayObject {
        @JvmField
        var channel_data = ChannelData()

        @JvmField
        var trade_type = ""

        @JvmField
        var data: String? = null
    }

    class ChannelData : CJPayObject {
        @JvmField
        var pay_info: PayInfo? = null

        @JvmField
        var sdk_show_info: JSONObject? = null

        @JvmField
        var user_info = UserInfo()
    }

    class PayInfo : CJPayObject {
        @JvmField
        var voucher_type = ""

        @JvmField
        var real_trade_amount = ""

        @JvmField
        var has_random_discount = false
    }
}
