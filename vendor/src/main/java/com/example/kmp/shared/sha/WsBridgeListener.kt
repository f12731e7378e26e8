/*
 * Receives text or binary messages, JSON error strings and connection state changes.
 */
package com.example.kmp.shared.sha

interface WsBridgeListener {
    fun onTextMessage(data: String)
    fun onBinaryMessage(data: ByteArray)
    fun onError(json: String)
    fun onStateChanged(state: WsBridgeConnectionState)
}
