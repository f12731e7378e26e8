// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayParamsUtils: the common params of the
// payment log events (merchant, app and host ids). The pay server's request body and signed header and its domain
// are in no file: the body and header are empty, the domain is none.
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

        /** The request body built from four values whose keys are in no file: empty. */
        @JvmStatic
        fun getHttpData(value1: String, value2: String, value3: String, value4: String): Map<String, String> = emptyMap()

        /** The signed header for [url]: the signing is in no file, so empty. */
        @JvmStatic
        fun getNetHeaderData(url: String, value: String, extra: Map<String, String>): Map<String, String> = emptyMap()

        /** The integrated pay server's domain: in no file, so none (empty). */
        @JvmStatic
        fun getIntegratedServerDomain(): String = ""
    }
}
