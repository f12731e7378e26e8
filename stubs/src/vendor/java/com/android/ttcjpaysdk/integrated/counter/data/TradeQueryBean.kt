// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean: the trade query's
// answer, down to its trade info (amount, pay type code, status description), as the complete page reads it.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class TradeQueryBean : CJPayObject {
    @JvmField
    var data = Data()

    class Data : CJPayObject {
        @JvmField
        var trade_info = TradeInfo()
    }

    class TradeInfo : CJPayObject {
        @JvmField
        var amount = 0L

        @JvmField
        var ptcode = ""

        @JvmField
        var trade_status_desc_msg = ""
    }
}
