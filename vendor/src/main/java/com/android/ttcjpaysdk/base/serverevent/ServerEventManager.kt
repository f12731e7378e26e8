/*
 * Sends event JSON as a form POST to the cashier gateway's event_upload path without waiting on
 * the result. Both callback methods are empty, so responses and failures are discarded. The host
 * is the settings domain when one is set, else the integrated server domain, and a single lazily
 * built instance is shared.
 */
package com.android.ttcjpaysdk.base.serverevent

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import org.json.JSONObject

class ServerEventManager private constructor() {

    fun eventUpload(params: JSONObject) {
        // The path is appended to whatever fetchHostDomain returns, so it must come back without a
        // trailing slash.
        val urlStr = fetchHostDomain() + "/gateway-cashier2/tp/cashier/event_upload"

        val callback = object : ICJPayCallback {
            override fun onResponse(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
            }
        }
        // 构造 body
        val body = CJPayParamsUtils.getHttpData(
            "",
            params.toString(),
            "",
            ""
        )
        // 构造 header
        val header = CJPayParamsUtils.getNetHeaderData(urlStr, "", emptyMap())
        CJPayNetworkManager.postForm(urlStr, body, header, callback)
    }

    fun fetchHostDomain(): String {
        val host = CJPaySettingsManager.getInstance().hostDomain
        // A settings host gets an https scheme added; the fallback domain is used exactly as
        // returned.
        if (host.isNotEmpty()) {
            return "https://${host}"
        } else {
            return CJPayParamsUtils.getIntegratedServerDomain()
        }
    }

    companion object {

        /**
         * SYNCHRONIZED makes concurrent first access build only one instance; the private
         * constructor blocks any others.
         */
        val instance: ServerEventManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServerEventManager()
        }
    }
}
