/*
 * Declares the dev socket contract: callers check support for a manifest, connect or close per
 * manifest, push outgoing data, and subscribe to messages and per-manifest connection state.
 */
package com.bytedance.pai.dev.socket

import com.bytedance.pai.expo.api.bean.IManifestWrapper

interface IDevSocketManager {
    fun supportDevSocket(manifest: IManifestWrapper?): Boolean

    fun connectAppSocket(manifest: IManifestWrapper)

    fun closeAppSocket(manifest: IManifestWrapper)

    fun sendLog(data: Any?)

    fun modifyUI(data: Any?)

    /**
     * Only sendCdpMessage and requestCorrection return a Boolean result for the caller to check.
     */
    fun sendCdpMessage(data: Any?): Boolean

    fun requestCorrection(data: Any?): Boolean

    fun registerMessageListener(listener: IDevSocketMessageListener)

    fun unregisterMessageListener(listener: IDevSocketMessageListener)

    fun registerSocketStateListener(
        manifest: IManifestWrapper,
        listener: IDevSocketStateListener
    )

    fun unregisterSocketStateListener(
        manifest: IManifestWrapper,
        listener: IDevSocketStateListener
    )
}
