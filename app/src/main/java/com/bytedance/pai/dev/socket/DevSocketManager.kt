/*
 * Keeps one development socket per applet id taken from a manifest's origin URL, and routes
 * outgoing calls and incoming messages through it. connectAppSocket reads the aipa_id and uuid
 * query parameters, disconnects any socket already stored for that id, then builds a new DevSocket
 * with this manager as its second argument and stores it. The send methods look up the socket for
 * the injected expo controller's current manifest and forward data only when its state is
 * CONNECTED. dispatchMessage hands each message to every registered listener. Only manifests whose
 * origin URL scheme is "aipa" are handled, and connectAppSocket must run for a manifest before any
 * lookup can find its socket.
 */
package com.bytedance.pai.dev.socket

import android.net.Uri
import com.bytedance.pai.base.PAIBase
import com.bytedance.pai.base.logger.PAILogger
import com.bytedance.pai.base.utils.DeviceUtils
import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import java.util.concurrent.CopyOnWriteArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DevSocketManager : IDevSocketManager, KoinComponent {
    /**
     * Keyed by the aipa_id query parameter. A reconnect for the same id overwrites the entry.
     * closeAppSocket disconnects without removing it, so a closed socket is still found later and
     * is then refused by the CONNECTED checks.
     */
    private val socketRecords = mutableMapOf<String, DevSocket>() // aipaId -> DevSocket

    /**
     * Resolved lazily through Koin on first access. Only the send methods use it, and they act on
     * whatever manifest is current rather than one passed in.
     */
    private val expoController: IExpoController by inject()

    // 消息监听器列表
    private val messageListeners = CopyOnWriteArrayList<IDevSocketMessageListener>()

    private fun getAipaId(manifest: IManifestWrapper?): String? {
        return manifest?.originUrl?.let { Uri.parse(it) }?.getQueryParameter("aipa_id")
    }

    /**
     * Returns null for a non-aipa scheme, a missing or empty id, or an id with no stored socket.
     * Only the missing-id case is logged here.
     */
    private fun getSocketByManifest(manifest: IManifestWrapper?): DevSocket? {
        if (!supportDevSocket((manifest))) {
            return null
        }
        val aipaId = getAipaId(manifest)
        if (aipaId.isNullOrEmpty()) {
            PAILogger.e(TAG, "getSocketByManifest aipaId is null")
            return null
        }
        return socketRecords[aipaId]
    }

    private fun getUuid(manifest: IManifestWrapper?): String? {
        return manifest?.originUrl?.let { Uri.parse(it) }?.getQueryParameter("uuid")
    }

    override fun closeAppSocket(manifest: IManifestWrapper) {
        if (!supportDevSocket((manifest))) {
            return
        }
        PAILogger.d(TAG, "closeAppSocket ${manifest.hostUri}")
        val socket = getSocketByManifest(manifest)
        if (socket == null) {
            PAILogger.e(TAG, "closeAppSocket socket is null")
            return
        }
        socket.disconnect()
    }

    override fun connectAppSocket(manifest: IManifestWrapper) {
        if (!supportDevSocket((manifest))) {
            return
        }
        PAILogger.d(TAG, "connectAppSocket url=${manifest.originUrl}")

        // Both parameters must be non-empty, because the socket options need them and the map is
        // keyed by aipa_id.
        val uuid = getUuid(manifest)
        val aipaId = getAipaId(manifest)
        if (uuid.isNullOrEmpty() || aipaId.isNullOrEmpty()) {
            PAILogger.e(TAG, "connectAppSocket uuid=$uuid aipaId=$aipaId")
            return
        }
        try {
            // 断开已有的 socket 后重新创建
            val existSocket = getSocketByManifest(manifest)
            if (existSocket != null) {
                PAILogger.d(TAG, "connectAppSocket existSocket=$existSocket")
                existSocket.disconnect()
            }
            val deviceId = DeviceId(
                "android",
                PAIBase.did,
                DeviceUtils.getFriendlyDeviceName()
            )
            val options = DevSocketOptions(
                URL_ONLINE,
                aipaId,
                uuid,
                deviceId,
                EndPoint.APPLET_CLIENT
            )
            val socket = DevSocket(options, this)
            // The map is only updated after construction succeeds. If DevSocket throws, the old
            // socket stays stored even though it was already disconnected.
            socketRecords[aipaId] = socket
        } catch (e: Exception) {
            PAILogger.e(TAG, "connectAppSocket error", e)
        }
    }

    /**
     * 分发消息到所有注册的监听器
     */
    fun dispatchMessage(message: DevSocketMessage) {
        PAILogger.d(TAG, "dispatchMessage to ${messageListeners.size} listeners: type=${message.type}")
        
        // 转换为只包含 type 和 data 的接口类型
        val wrappedMessage = object : IDevSocketMessage {
            override val type: String = message.type.name
            override val data: Any? = message.data
        }
        
        messageListeners.forEach { listener ->
            try {
                listener.onMessage(wrappedMessage)
            } catch (e: Exception) {
                PAILogger.e(TAG, "Error dispatching message to listener ${listener::class.java.simpleName}", e)
            }
        }
    }

    override fun modifyUI(data: Any?) {
        val manifest = expoController.getCurrentManifest()
        // No scheme check is needed first, because getSocketByManifest already returns null for
        // non-aipa manifests. Data is dropped silently unless the socket is connected.
        val socket = getSocketByManifest(manifest)
        if (socket == null) {
            PAILogger.e(TAG, "sendLog socket is null, url=${manifest?.originUrl}")
            return
        }
        if (socket.connectionState != ConnectionState.CONNECTED) {
            PAILogger.e(TAG, "sendLog socket is ${socket.connectionState}, url=${manifest?.originUrl}")
            return
        }
        socket.modifyUI(data)
    }

    override fun registerMessageListener(listener: IDevSocketMessageListener) {
        // Duplicates are ignored, so each listener receives a given message once.
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener)
            PAILogger.d(TAG, "registerMessageListener: ${listener::class.java.simpleName}")
        }
    }

    override fun registerSocketStateListener(manifest: IManifestWrapper, listener: IDevSocketStateListener) {
        // The socket must already exist, so this has to run after connectAppSocket. Listeners on a
        // socket that a reconnect replaces are not passed to the new DevSocket here.
        val socket = getSocketByManifest(manifest)
        PAILogger.d(TAG, "registerSocketStateListener url=${manifest.originUrl} socket=$socket")
        if (socket == null) {
            PAILogger.e(TAG, "registerSocketStateListener socket is null")
            return
        }
        socket.registerStateListener(listener)
    }

    override fun requestCorrection(data: Any?): Boolean {
        val manifest = expoController.getCurrentManifest()
        val socket = getSocketByManifest(manifest)
        if (socket == null) {
            PAILogger.e(TAG, "requestCorrection socket is null, url=${manifest?.originUrl}")
            return false
        }
        if (socket.connectionState != ConnectionState.CONNECTED) {
            PAILogger.e(TAG, "requestCorrection socket is ${socket.connectionState}, url=${manifest?.originUrl}")
            return false
        }
        // True means the data was handed to the socket, not that it was delivered.
        socket.requestCorrection(data)
        return true
    }

    override fun sendCdpMessage(data: Any?): Boolean {
        val manifest = expoController.getCurrentManifest()
        if (!supportDevSocket(manifest)) {
            return false
        }
        val socket = getSocketByManifest(manifest)
        if (socket == null) {
            PAILogger.e(TAG, "sendCdpMessage socket is null, url=${manifest?.originUrl}")
            return false
        }
        if (socket.connectionState != ConnectionState.CONNECTED) {
            PAILogger.w(TAG, "sendCdpMessage socket is ${socket.connectionState}, url=${manifest?.originUrl}")
            return false
        }
        // Uses the generic send with the CDP_MESSAGE type, unlike the other methods, which call
        // dedicated DevSocket methods.
        socket.send(MessageType.CDP_MESSAGE, data)
        return true
    }

    override fun sendLog(data: Any?) {
        val manifest = expoController.getCurrentManifest()
        val socket = getSocketByManifest(manifest)
        if (socket == null) {
            PAILogger.e(TAG, "sendLog socket is null, url=${manifest?.originUrl}")
            return
        }
        if (socket.connectionState != ConnectionState.CONNECTED) {
            PAILogger.e(TAG, "sendLog socket is ${socket.connectionState}, url=${manifest?.originUrl}")
            return
        }
        socket.uploadAppletLog(data)
    }

    override fun supportDevSocket(manifest: IManifestWrapper?): Boolean {
        val scheme = manifest?.originUrl?.let { Uri.parse(it) }?.scheme
        return scheme == "aipa"
    }

    override fun unregisterMessageListener(listener: IDevSocketMessageListener) {
        // Removing a listener that was never registered changes nothing, but the call is still
        // logged.
        messageListeners.remove(listener)
        PAILogger.d(TAG, "unregisterMessageListener: ${listener::class.java.simpleName}")
    }

    override fun unregisterSocketStateListener(manifest: IManifestWrapper, listener: IDevSocketStateListener) {
        val socket = getSocketByManifest(manifest)
        PAILogger.d(TAG, "unregisterSocketStateListener url=${manifest.originUrl} socket=$socket")
        if (socket == null) {
            PAILogger.e(TAG, "unregisterSocketStateListener socket is null")
            return
        }
        socket.unregisterStateListener(listener)
    }

    companion object {
        /**
         * This is the only endpoint that connectAppSocket puts into the options.
         */
        private const val URL_ONLINE = "wss://devsocket-online.example"

        private const val URL_BOE = "wss://devsocket-test.example"

        private const val TAG = "DevSocketManager"
    }
}
