// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.ICJPayCallback: the answer to one post to the pay
// server, a JSON response or a failure.
package com.android.ttcjpaysdk.base.network

import org.json.JSONObject

interface ICJPayCallback {
    fun onResponse(json: JSONObject?)

    fun onFailure(json: JSONObject?)
}
