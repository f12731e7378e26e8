/*
 * Declares the suspending contract for a client connection: start and stop it, send text or byte
 * messages, register a listener and query the connection state.
 */
package com.example.interopdemo

import com.example.interopdemo.websocket.NativeRawWsInfo
import com.example.interopdemo.websocket.NativeRawWsListener

interface WsClient {
    suspend fun startConnection(): Boolean
    suspend fun stopConnection(): Boolean
    suspend fun sendMsg(msg:String):Boolean
    /**
     * Overload of the text send for binary payloads.
     */
    suspend fun sendMsg(msg:ByteArray):Boolean
    suspend fun register(info: NativeRawWsInfo, listener: NativeRawWsListener): Int
    suspend fun isConnected(): Boolean

}
