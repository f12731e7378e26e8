// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.RiskInfo: the risk info a counter
// request carries. No file reads or sets one of its fields, so it has none and writes as an empty object.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class RiskInfo : CJPayObject {
    fun toJson(): JSONObject = CJPayJsonParser.toJsonObject(this) ?: JSONObject()
}
