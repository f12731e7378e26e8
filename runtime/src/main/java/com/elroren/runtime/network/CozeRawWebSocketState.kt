package com.elroren.runtime.network

/**
 * WebSocket state vocabulary for raw WebSocket callers.
 */
enum class CozeRawWebSocketState {
    /**
     * Delivered via onStateChanged alongside an optional error code and reason.
     */
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    CLOSED,
    FAILED,
}
