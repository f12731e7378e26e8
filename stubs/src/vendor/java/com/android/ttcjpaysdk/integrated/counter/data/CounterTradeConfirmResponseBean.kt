// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean: the
// trade confirm response, down to its channel's pay info (voucher type, real trade amount, random discount flag).
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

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
    }

    class ChannelData : CJPayObject {
        @JvmField
        var pay_info: PayInfo? = null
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
