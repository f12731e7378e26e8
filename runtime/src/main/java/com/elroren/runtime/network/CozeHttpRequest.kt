package com.elroren.runtime.network

/** 一次 HTTP 请求的描述。 */
data class CozeHttpRequest(
    val url: String,
    val method: CozeHttpMethod = CozeHttpMethod.GET,
    val headers: Map<String, String> = emptyMap(),
    val query: List<CozeHttpQueryParameter> = emptyList(),
    val body: CozeHttpBody? = null,
    val timeouts: CozeNetworkTimeouts = CozeNetworkTimeouts(),
    val context: CozeRequestContext = CozeRequestContext(),
    val onUploadProgress: ((Long, Long?) -> Unit)? = null,
)
