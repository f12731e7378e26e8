/*
 * Drives a single raw WebSocket connection on NativeRawWsService. connect registers a listener
 * that forwards library events to a CozeRawWebSocketListener, then starts the connection. The send
 * methods and close use the stored connection id. Call connect first, because before that, sends
 * return false. After close or a failed start, the instance can connect again.
 */
package com.elroren.runtime.network

import com.bytedance.kmp.network.websocket.IRawWsEventListener
import com.bytedance.kmp.network.websocket.NativeRawWsService
import com.bytedance.kmp.network.websocket.RawWebsocketInfo
import com.bytedance.kmp.network.websocket.RawWebsocketState
import com.bytedance.kmp.network.websocket.RawWebsocketlMsg
import com.bytedance.kmp.network.websocket.WebsocketBizError

internal class ByteKmpRawWebSocket {
    private val service = NativeRawWsService()
    /**
     * The value -1 means nothing is registered. connect sets the id, and close or a failed start
     * resets it to -1.
     */
    private var connectionId: Int = -1

    suspend fun connect(
        info: CozeRawWebSocketInfo,
        listener: CozeRawWebSocketListener,
    ): Boolean {
        // A second connect without an earlier close throws IllegalStateException.
        check(connectionId == -1) { "WebSocket is already registered" }

        val cinfo = RawWebsocketInfo(
            info.query,
            info.headers,
            info.url,
            info.protocol,
            info.useCronet,
        )
        val id = service.register(
            cinfo,
            object : IRawWsEventListener {
                // One message can carry both a text and a binary payload, and each payload that is
                // present is delivered. A non-blank error then also reports FAILED.
                override fun onMsgReceived(error: String, msg: RawWebsocketlMsg) {
                    val text = msg.payloadString
                    if (text != null) {
                        listener.onTextMessage(text)
                    }

                    val body = msg.payloadBuffer
                    if (body != null) {
                        listener.onBinaryMessage(body)
                    }

                    if (error.isNotBlank()) {
                        listener.onStateChanged(CozeRawWebSocketState.FAILED, null, error)
                    }
                }

                override fun onConnectStateChange(state: RawWebsocketState?, error: WebsocketBizError) {
                    listener.onStateChanged(
                        state = state.toCozeState(),
                        errorCode = error.code.takeIf { it >= 0 },
                        reason = error.reason,
                    )
                }

                override fun onHeaderReceived(headerMap: Map<String, String>) {
                    listener.onHeaders(headerMap)
                }
            },
        )
        // A negative id means registration failed, so connectionId stays -1.
        if (id < 0) {
            return false
        }

        connectionId = id
        val started = service.startConnection(id)
        // The failed registration is stopped and the id cleared, so connect can be retried.
        if (!started) {
            service.stopConnection(id)
            connectionId = -1
        }
        return started
    }

    suspend fun sendText(text: String): Boolean {
        val id = connectionId
        if (id < 0) {
            return false
        }
        val msg = RawWebsocketlMsg(payloadString = text, payloadBuffer = null)
        return service.sendMsg(id, msg)
    }

    suspend fun sendBinary(bytes: ByteArray): Boolean {
        val id = connectionId
        if (id < 0) {
            return false
        }
        val msg = RawWebsocketlMsg(payloadString = null, payloadBuffer = bytes)
        return service.sendMsg(id, msg)
    }

    suspend fun close(): Boolean {
        val id = connectionId
        if (id < 0) {
            return true
        }
        // The id is cleared before stopping, so the instance counts as closed even if
        // stopConnection returns false.
        connectionId = -1
        return service.stopConnection(id)
    }
}
