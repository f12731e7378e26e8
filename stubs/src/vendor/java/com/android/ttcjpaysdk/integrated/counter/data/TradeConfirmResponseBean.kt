// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmResponseBean: a trade
// confirm's answer as a failed verify hands it back, with its hint info.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class TradeConfirmResponseBean : CJPayObject {
    @JvmField
    var hint_info: JSONObject? = null
}
