/*
 * Callback for connection state changes, registered per manifest with the manager.
 */
package com.bytedance.pai.dev.socket

interface IDevSocketStateListener {
    fun onStateChanged(state: ConnectionState)
}
