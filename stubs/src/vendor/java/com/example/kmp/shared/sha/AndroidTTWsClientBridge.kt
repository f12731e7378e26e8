// Stand-in for the KMP shared module's Android WebSocket bridge (com.example.kmp.shared.sha.AndroidTTWsClientBridge,
// in no file): it never connects, so it sends nothing and is never connected; it reports nothing to the listener, as
// no file names a connection state or the error JSON's keys.
package com.example.kmp.shared.sha

class AndroidTTWsClientBridge : TTWsClientBridge() {
    override suspend fun isConnected(): Boolean = false

    override suspend fun start() {}

    override suspend fun send(text: String) {}

    override suspend fun send(data: ByteArray) {}

    override suspend fun stop() {}

    override suspend fun register(listener: WsBridgeListener, bridgeInfo: WsBridgeInfo) {}
}
