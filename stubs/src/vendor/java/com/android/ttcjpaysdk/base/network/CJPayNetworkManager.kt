// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.CJPayNetworkManager: posts to the pay server.
// A billing stand-in: there is no pay server here, so each post reaches nothing and fails, with no response.
package com.android.ttcjpaysdk.base.network

object CJPayNetworkManager {
    @JvmStatic
    fun postForm(url: String, body: Map<String, String>, header: Map<String, String>, callback: ICJPayCallback) {
        callback.onFailure(null)
    }
}
