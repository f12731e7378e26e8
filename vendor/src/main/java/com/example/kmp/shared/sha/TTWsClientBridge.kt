/*
 * Suspending WebSocket client contract covering connect, stop, text or binary send, and listener
 * registration with connection info.
 */
package com.example.kmp.shared.sha

abstract class TTWsClientBridge {
    abstract suspend fun isConnected():Boolean
    abstract suspend fun start();
    abstract suspend fun send(text:String);
    abstract suspend fun send(data:ByteArray);
    abstract suspend fun stop();
    abstract suspend fun register(listener : WsBridgeListener, bridgeInfo : WsBridgeInfo)
}
