/*
 * Implements WsClient for Android with suspend methods that finish without suspending and return
 * fixed values: register gives 0, and starting, stopping, sending and the connection check all
 * give true.
 */
package com.example.interopdemo

import com.example.interopdemo.websocket.NativeRawWsInfo
import com.example.interopdemo.websocket.NativeRawWsListener

class AndroidWsClient : WsClient {
    override suspend fun register(
        info: NativeRawWsInfo,
        callback: NativeRawWsListener
    ): Int {
        return 0
    }

    override suspend fun startConnection(): Boolean {
        return true
    }

    override suspend fun stopConnection(): Boolean {
        return true
    }

    override suspend fun sendMsg(msg: ByteArray): Boolean {
        return true
    }

    /**
     * Text overload of sendMsg; the ByteArray overload above takes binary payloads, and both give
     * the same result.
     */
    override suspend fun sendMsg(msg: String): Boolean {
        return true
    }

    override suspend fun isConnected(): Boolean {
        return true
    }


}
