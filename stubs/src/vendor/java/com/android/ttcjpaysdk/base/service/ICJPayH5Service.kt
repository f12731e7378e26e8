// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayH5Service: the web container service that
// opens WeChat Pay's H5 page and creates Lynx cards.
package com.android.ttcjpaysdk.base.service

import android.app.Activity
import android.content.Context
import org.json.JSONObject

interface ICJPayH5Service : ICJPayService {
    fun openH5ForWXPay(activity: Activity?, data: JSONObject, hostInfo: JSONObject?)

    fun createLynxComponent(context: Context, schema: String, initData: Map<String, Any>,
                            callback: ICJExternalLynxCardCallback): ICJLynxComponent?
}
