/*
 * Callback for socket messages, registered through IDevSocketManager.registerMessageListener.
 */
package com.bytedance.pai.dev.socket

interface IDevSocketMessageListener {
    fun onMessage(message: IDevSocketMessage)
}
