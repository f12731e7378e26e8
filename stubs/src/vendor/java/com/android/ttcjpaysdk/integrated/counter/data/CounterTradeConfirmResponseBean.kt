// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean: the
// trade confirm response, down to its pay params' data text and channel data (the tree's ChannelData).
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

        @JvmField
        var data: String? = null
    }
}
