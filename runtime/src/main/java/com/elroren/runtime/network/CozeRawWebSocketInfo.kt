package com.elroren.runtime.network

/**
 * Connection request for callers that need a raw Coze WebSocket.
 */
data class CozeRawWebSocketInfo(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val query: Map<String, String> = emptyMap(),
    val protocol: String = "",
    val useCronet: Boolean = true,
)
