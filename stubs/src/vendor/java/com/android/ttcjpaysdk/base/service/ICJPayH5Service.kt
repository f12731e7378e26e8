// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayH5Service: the web container service that
// opens WeChat Pay's H5 page.
package com.android.ttcjpaysdk.base.service

import android.app.Activity
import org.json.JSONObject

interface ICJPayH5Service : ICJPayService {
    fun openH5ForWXPay(activity: Activity?, data: JSONObject, hostInfo: JSONObject?)
}
