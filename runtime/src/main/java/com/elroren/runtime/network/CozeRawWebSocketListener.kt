package com.elroren.runtime.network

/**
 * Lifecycle and message callbacks for raw WebSocket callers.
 */
interface CozeRawWebSocketListener {
    /**
     * Empty defaults let implementers override only the callbacks they need.
     */
    fun onStateChanged(state: CozeRawWebSocketState, errorCode: Int?, reason: String?) {}

    fun onTextMessage(text: String) {}

    fun onBinaryMessage(bytes: ByteArray) {}

    fun onHeaders(headers: Map<String, String>) {}
}
