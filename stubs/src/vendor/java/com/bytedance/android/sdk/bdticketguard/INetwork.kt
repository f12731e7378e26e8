// Stand-in for the ticket-guard SDK's network types: INetwork, the HTTP client the host hands the SDK in its init
// param (a form POST with headers), and TTResponse, what it returns (status, headers, body).
package com.bytedance.android.sdk.bdticketguard

interface INetwork {
    fun executePost(connectTimeout: Int, url: String, params: Map<String, String?>, headers: List<TTHeader>): TTResponse?
}

class TTResponse(val status: Int, val headers: List<TTHeader>?, val body: String?) {
    val isSuccessful: Boolean
        get() = status in 200..299
}
