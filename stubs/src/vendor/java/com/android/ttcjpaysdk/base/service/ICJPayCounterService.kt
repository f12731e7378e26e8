// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayCounterService: the counter service that
// keeps the checkout response, with the host info.
package com.android.ttcjpaysdk.base.service

import org.json.JSONObject

interface ICJPayCounterService : ICJPayService {
    fun setCheckoutResponseBean(response: JSONObject?, hostInfo: JSONObject?)
    fun release()
}
