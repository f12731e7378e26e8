// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayParamsUtils: the common params of the
// payment log events (merchant, app and host ids).
package com.android.ttcjpaysdk.base.utils

import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.json.JSONObject

class CJPayParamsUtils {
    companion object {
        @JvmStatic
        fun getCommonLogParams(merchantId: String?, appId: String?): JSONObject {
            val params = JSONObject()
            params.put("merchant_id", merchantId.orEmpty())
            params.put("app_id", appId.orEmpty())
            params.put("aid", CJPayHostInfo.aid.orEmpty())
            return params
        }
    }
}
