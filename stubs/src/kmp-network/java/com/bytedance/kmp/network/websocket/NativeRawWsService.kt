// Stand-in for the KMP network SDK's raw WebSocket service (com.bytedance.kmp.network.websocket), which
// no registry serves. Connections run on java.net.http.WebSocket; ids are handed out from 0 up.
package com.bytedance.kmp.network.websocket

import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.nio.ByteBuffer
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class NativeRawWsService {
    private class Connection(val info: RawWebsocketInfo, val listener: IRawWsEventListener) {
        @Volatile var socket: WebSocket? = null
    }

    private val nextId = AtomicInteger(0)
    private val connections = ConcurrentHashMap<Int, Connection>()

    fun register(info: RawWebsocketInfo, listener: IRawWsEventListener): Int {
        if (info.url.isBlank()) return -1
        val id = nextId.getAndIncrement()
        connections[id] = Connection(info, listener)
        return id
    }

    fun startConnection(id: Int): Boolean {
        val connection = connections[id] ?: return false
        val uri = runCatching { URI(withQuery(connection.info.url, connection.info.query)) }.getOrNull() ?: return false
        if (uri.scheme != "ws" && uri.scheme != "wss") return false
        connection.listener.onConnectStateChange(RawWebsocketState.CONNECTING, WebsocketBizError())
        val builder = HttpClient.newHttpClient().newWebSocketBuilder()
        connection.info.headers.forEach { (name, value) -> builder.header(name, value) }
        if (connection.info.protocol.isNotBlank()) builder.subprotocols(connection.info.protocol)
        builder.buildAsync(uri, Forwarder(connection.listener)).whenComplete { socket, error ->
            if (error != null) {
                connections.remove(id)
                connection.listener.onConnectStateChange(
                    RawWebsocketState.CONNECT_FAILED,
                    WebsocketBizError(reason = error.cause?.message ?: error.message),
                )
            } else {
                connection.socket = socket
            }
        }
        return true
    }

    fun sendMsg(id: Int, msg: RawWebsocketlMsg): Boolean {
        val socket = connections[id]?.socket ?: return false
        msg.payloadString?.let { socket.sendText(it, true).join() }
        msg.payloadBuffer?.let { socket.sendBinary(ByteBuffer.wrap(it), true).join() }
        return msg.payloadString != null || msg.payloadBuffer != null
    }

    fun stopConnection(id: Int): Boolean {
        val connection = connections.remove(id) ?: return false
        val socket = connection.socket ?: return true
        connection.listener.onConnectStateChange(RawWebsocketState.DISCONNECTING, WebsocketBizError())
        socket.sendClose(WebSocket.NORMAL_CLOSURE, "").whenComplete { _, _ -> socket.abort() }
        return true
    }

    private fun withQuery(url: String, query: Map<String, String>): String {
        if (query.isEmpty()) return url
        val encoded = query.entries.joinToString("&") { (name, value) ->
            URLEncoder.encode(name, Charsets.UTF_8) + "=" + URLEncoder.encode(value, Charsets.UTF_8)
        }
        return url + (if ('?' in url) "&" else "?") + encoded
    }

    private class Forwarder(private val listener: IRawWsEventListener) : WebSocket.Listener {
        private val text = StringBuilder()
        private var binary = java.io.ByteArrayOutputStream()

        override fun onOpen(webSocket: WebSocket) {
            listener.onConnectStateChange(RawWebsocketState.CONNECTED, WebsocketBizError())
            webSocket.request(1)
        }

        override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
            text.append(data)
            if (last) {
                listener.onMsgReceived("", RawWebsocketlMsg(text.toString(), null))
                text.setLength(0)
            }
            webSocket.request(1)
            return null
        }

        override fun onBinary(webSocket: WebSocket, data: ByteBuffer, last: Boolean): CompletionStage<*>? {
            val bytes = ByteArray(data.remaining())
            data.get(bytes)
            binary.write(bytes)
            if (last) {
                listener.onMsgReceived("", RawWebsocketlMsg(null, binary.toByteArray()))
                binary = java.io.ByteArrayOutputStream()
            }
            webSocket.request(1)
            return null
        }

        override fun onClose(webSocket: WebSocket, statusCode: Int, reason: String): CompletionStage<*>? {
            listener.onConnectStateChange(RawWebsocketState.CONNECT_CLOSED, WebsocketBizError(statusCode, reason))
            return null
        }

        override fun onError(webSocket: WebSocket, error: Throwable) {
            listener.onConnectStateChange(RawWebsocketState.CONNECT_FAILED, WebsocketBizError(reason = error.message))
        }
    }
}
