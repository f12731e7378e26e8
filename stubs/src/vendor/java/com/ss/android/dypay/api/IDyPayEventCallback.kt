// Stand-in for the pay app SDK's com.ss.android.dypay.api.IDyPayEventCallback: the host's receiver of the SDK's
// tracking events.
package com.ss.android.dypay.api

import org.json.JSONObject

interface IDyPayEventCallback {
    fun onEvent(event: String, params: JSONObject)
}
