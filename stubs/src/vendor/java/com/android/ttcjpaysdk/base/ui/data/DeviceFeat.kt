// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.DeviceFeat: the device readings of the risk
// data, each under its own name.
package com.android.ttcjpaysdk.base.ui.data

import org.json.JSONObject

class DeviceFeat(val isCallingState: Boolean, val call_volume: Int) {
    fun toJson(): JSONObject = JSONObject().put("isCallingState", isCallingState).put("call_volume", call_volume)
}
