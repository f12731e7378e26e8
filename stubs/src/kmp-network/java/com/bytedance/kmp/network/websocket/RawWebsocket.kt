// Stand-in for the KMP network SDK's raw WebSocket types (com.bytedance.kmp.network.websocket), which no
// registry serves.
package com.bytedance.kmp.network.websocket

class RawWebsocketInfo(
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val url: String,
    val protocol: String,
    val useCronet: Boolean,
)

class RawWebsocketlMsg(
    val payloadString: String?,
    val payloadBuffer: ByteArray?,
)

/** A close or failure code of -1 means none was given. */
class WebsocketBizError(
    val code: Int = -1,
    val reason: String? = null,
)

enum class RawWebsocketState {
    CONNECTION_UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    CONNECT_CLOSED,
    CONNECT_FAILED,
}

interface IRawWsEventListener {
    fun onMsgReceived(error: String, msg: RawWebsocketlMsg)

    fun onConnectStateChange(state: RawWebsocketState?, error: WebsocketBizError)

    fun onHeaderReceived(headerMap: Map<String, String>)
}
