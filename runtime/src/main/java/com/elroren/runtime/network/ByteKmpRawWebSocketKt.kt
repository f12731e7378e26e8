/*
 * Converts the library's connection state into CozeRawWebSocketState. Most names map directly,
 * CONNECT_CLOSED becomes CLOSED and CONNECT_FAILED becomes FAILED.
 */
package com.elroren.runtime.network

import com.bytedance.kmp.network.websocket.RawWebsocketState

// A missing state is reported as UNKNOWN.
internal fun RawWebsocketState?.toCozeState(): CozeRawWebSocketState {
    if(this == RawWebsocketState.CONNECTION_UNKNOWN)
        return CozeRawWebSocketState.UNKNOWN

    if(this == RawWebsocketState.CONNECTING)
        return CozeRawWebSocketState.CONNECTING
    if(this == RawWebsocketState.CONNECTED)
        return CozeRawWebSocketState.CONNECTED

    if(this == RawWebsocketState.DISCONNECTING)
        return CozeRawWebSocketState.DISCONNECTING
    if(this == RawWebsocketState.CONNECT_CLOSED)
        return CozeRawWebSocketState.CLOSED
    if(this == RawWebsocketState.CONNECT_FAILED)
        return CozeRawWebSocketState.FAILED

    // Any value not matched by the checks above also ends here.
    return CozeRawWebSocketState.UNKNOWN
}
