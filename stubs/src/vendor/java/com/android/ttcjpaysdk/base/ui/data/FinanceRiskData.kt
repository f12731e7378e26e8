// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.FinanceRiskData: the plain risk data (device
// readings and risk SDK feature), each under its own name.
package com.android.ttcjpaysdk.base.ui.data

import org.json.JSONObject

class FinanceRiskData(val data: JSONObject, val feat: String?) {
    fun toJson(): JSONObject = JSONObject().put("data", data).put("feat", feat)
}
