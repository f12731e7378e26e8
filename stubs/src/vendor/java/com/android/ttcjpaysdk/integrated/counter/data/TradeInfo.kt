// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TradeInfo:
// a counter order's trade info: its trade number and its stat info (JSON text the server sends).
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class TradeInfo : CJPayObject {
    @JvmField
    var trade_no: String? = null

    @JvmField
    var stat_info: String? = null
}
