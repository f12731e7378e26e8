/*
 * Keeps one OkHttp WebSocket to a dev server, opening it on construction and marking it CONNECTED
 * only after the server acknowledges registration. Until then, logs, correction requests and UI
 * edits are queued, and the acknowledgement flushes them. Listener callbacks write a StateFlow,
 * and a coroutine on the main scope relays each change to registered listeners. Closes and
 * failures schedule reconnects with backoff up to an attempt cap, after which the scope is
 * cancelled. Server messages not handled here are passed to the socket manager.
 */
package com.bytedance.pai.dev.socket

import com.bytedance.pai.base.logger.PAILogger
import com.bytedance.pai.base.utils.GsonUtil
import com.bytedance.pai.monitor.IAppEventMonitor
import host.exp.exponent.experience.ExperienceActivity
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

class DevSocket (private val options: DevSocketOptions,
                           private val socketManager: DevSocketManager
)  : KoinComponent {
    companion object {
        private const val TAG = "DevSocket"
        /**
         * Fixed delay used after a close; the backoff also starts from this and doubles.
         */
        private const val RECONNECT_DELAY_BASE = 1000L // 1 second
        private const val RECONNECT_DELAY_MAX = 30000L // 30 seconds
        /**
         * The counter is reset only by REGISTER_ACK, so attempts add up across failures until a
         * registration succeeds.
         */
        private const val MAX_RECONNECT_ATTEMPTS = 10
    }
    /**
     * Resolved lazily and null when nothing is bound, in which case reload timing is simply not
     * recorded.
     */
    private val appEventMonitor: IAppEventMonitor? by KoinJavaComponent.injectOrNull(IAppEventMonitor::class.java)
    /**
     * While non-null, initialize returns early; scheduled reconnects clear it first so a new
     * socket can be opened.
     */
    private var ws: WebSocket? = null

    // OkHttp client
    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    // Flow for state management
    private val state = MutableStateFlow(ConnectionState.DISCONNECTED)
    private val connectionStateFlow = state.asStateFlow()
    /**
     * Snapshot read of the same state the collector relays to listeners.
     */
    val connectionState: ConnectionState get() = state.value

    /**
     * Listeners are notified both on registration and by the collector for later changes.
     */
    private val stateListeners = mutableListOf<IDevSocketStateListener>()

    // Coroutine scope
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Reconnection state
    private var reconnectAttempts = 0
    private var reconnectJob: Job? = null
    private var stateCollectJob: Job? = null
    /**
     * Set by disconnect and checked in onClosed to suppress reconnection; initialize resets it on
     * each new connect.
     */
    private var doNotReconnect = false

    /**
     * Payloads queued while not CONNECTED, each guarded by its own lock and drained in insertion
     * order on REGISTER_ACK.
     */
    private val tmpLogs = mutableListOf<Any?>()
    private val tmpErrors = mutableListOf<Any?>()
    private val tmpModifyUI = mutableListOf<Any?>()

    init {
        // Connecting starts as soon as the object is built.
        initialize()
    }

    private fun initialize() {
        PAILogger.d(TAG, "initialize ws=$ws")
        // Drops any pending scheduled reconnect so a direct call and a delayed one do not both
        // open sockets.
        reconnectJob?.cancel()

        if (ws != null) {
            return
        }

        try {
            PAILogger.d(TAG, "connecting")
            doNotReconnect = false

            val request = Request.Builder()
                .url(options.url)
                .build()

            // Returns at once; the handshake runs asynchronously and results arrive through the
            // listener callbacks.
            ws = client.newWebSocket(request, WebSocketListener())
            // Stays CONNECTING through onOpen and REGISTER sending; only REGISTER_ACK moves it to
            // CONNECTED.
            state.value = ConnectionState.CONNECTING

        } catch (e: Exception) {
            PAILogger.e(TAG, "initialize websocket error", e)
        }

        // Start state monitoring
        if (stateCollectJob == null) stateCollectJob = scope.launch {
            connectionStateFlow.collect { newState ->
                stateListeners.forEach { listener ->
                    listener.onStateChanged(newState)
                }
            }
        }
    }

    /**
     * Cancelling the scope stops the listener relay and any pending reconnect job.
     */
    private fun onDestroy() {
        PAILogger.d(TAG, "onDestroy")
        stateListeners.clear()
        scope.cancel()
    }

// Message sending
    fun send(type: MessageType, data: Any? = null) {
        // Outside CONNECTED the message is dropped, not queued; only the three buffering methods
        // queue.
        if (state.value != ConnectionState.CONNECTED) {
            return
        }

        sendUnchecked(type, data)
    }

    /**
     * Skips the state check so REGISTER can go out while still CONNECTING.
     */
    private fun sendUnchecked(type: MessageType, data: Any? = null) {

        val message = DevSocketMessage(
            type = type,
            from = options.from,
            to = EndPoint.WEBSOCKET_SERVER,
            uuid = options.uuid,
            deviceId = options.deviceId,
            data = data
        )

        try {
            val messageString = GsonUtil.toJson(message)
            PAILogger.d(TAG, "sendUnchecked ${messageString}")
            ws?.send(messageString)
        } catch (e: Exception) {
            PAILogger.e(TAG, "Failed to send message to WebSocket server", e)
        }
    }

    fun disconnect() {
        PAILogger.i(TAG, "disconnect")
        // Nothing to close here, so it only blocks and cancels a pending reconnect.
        if (state.value == ConnectionState.DISCONNECTED) {
            doNotReconnect = true
            reconnectJob?.cancel()
            return
        }
        // Set before close so the resulting onClosed does not schedule a reconnect.
        doNotReconnect = true
        // Goes out only if currently CONNECTED, because send checks the state.
        send(MessageType.DISCONNECT)
        ws?.close(1000, "Disconnected by user")
        // Tears down immediately rather than waiting for onClosed.
        onDestroy()
    }

    fun modifyUI(data: Any?) {
        // Checking and queuing under the same lock the REGISTER_ACK drain takes means an item is
        // either sent directly or queued before the drain, never left behind.
        synchronized(tmpModifyUI) {
            if (state.value == ConnectionState.CONNECTED) {
                send(MessageType.MODIFY_UI_REQUEST, data)
            } else {
                tmpModifyUI.add(data)
            }
        }
    }

    fun registerStateListener(listener: IDevSocketStateListener) {
        // Duplicates are ignored; a new listener gets the current state at once.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
            // Immediately notify with current state
            listener.onStateChanged(connectionState)
        }
    }

    fun requestCorrection(data: Any?) {
        // Same send-or-queue pattern as modifyUI, using tmpErrors.
        synchronized(tmpErrors) {
            if (state.value == ConnectionState.CONNECTED) {
                send(MessageType.CORRECTION_REQUEST, data)
            } else {
                tmpErrors.add(data)
            }
        }
    }

    fun unregisterStateListener(listener: IDevSocketStateListener) {
        stateListeners.remove(listener)
    }

    fun uploadAppletLog(log: Any?) {
        // Same send-or-queue pattern as modifyUI, using tmpLogs.
        synchronized(tmpLogs) {
            if (state.value == ConnectionState.CONNECTED) {
                send(MessageType.UPLOAD_APPLET_LOG, log)
            } else {
                tmpLogs.add(log)
            }
        }
    }

    inner class WebSocketListener : okhttp3.WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            PAILogger.d(TAG, "onOpen")
            // Registration request; the server answers with REGISTER_ACK or REGISTER_FAILED.
            sendUnchecked(MessageType.REGISTER, mapOf("userAgent" to "Expo"))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            PAILogger.d(TAG, "onMessage ${text}")
            try {
                // A null parse result logs a parse error; exceptions are caught below.
                GsonUtil.fromJson(text, DevSocketMessage::class.java)?.let { message ->
                    when (message.type) {
                        MessageType.REGISTER_ACK -> {
                            // Resetting attempts here means the backoff restarts at its base only
                            // after a full registration.
                            reconnectAttempts = 0
                            state.value = ConnectionState.CONNECTED
                            synchronized(tmpLogs) {
                                // State was set to CONNECTED above, so send does not drop these;
                                // order is logs, then corrections, then UI edits.
                                tmpLogs.forEach { data ->
                                    send(MessageType.UPLOAD_APPLET_LOG, data)
                                }
                                tmpLogs.clear()
                            }
                            synchronized(tmpErrors) {
                                tmpErrors.forEach { errorData ->
                                    send(MessageType.CORRECTION_REQUEST, errorData)
                                }
                                tmpErrors.clear()
                            }
                            synchronized(tmpModifyUI) {
                                tmpModifyUI.forEach { modifyUI ->
                                    send(MessageType.MODIFY_UI_REQUEST, modifyUI)
                                }
                                tmpModifyUI.clear()
                            }
                        }

                        MessageType.HEARTBEAT_PING -> {
                            // Answered through send, so no pong goes out unless CONNECTED.
                            send(MessageType.HEARTBEAT_PONG)
                        }

                        // Deliberately ignored.
                        MessageType.RETRY_IN_PROGRESS -> {

                        }

                        MessageType.RETRY_SUCCESS -> {
                            PAILogger.i(TAG, "RETRY_SUCCESS ${message.data}")
                            // Reload needs the current activity's dev support manager; without it
                            // only an error is logged.
                            val currentActivity = ExperienceActivity.getCurrentActivity()
                            val devSupportManager = currentActivity?.getDevSupportManager()
                            if (devSupportManager != null) {
                                appEventMonitor?.recordPaiAppReloadStart()
                                devSupportManager.handleReloadJS()
                            } else {
                                PAILogger.e(
                                    TAG,
                                    "devSupportManager is null, currentActivity=${ExperienceActivity.getCurrentActivity()}"
                                )
                            }
                        }

                        MessageType.REGISTER_FAILED -> {
                            // Normal close code; when the close completes, onClosed schedules a
                            // reconnect unless disconnect set doNotReconnect.
                            webSocket.close(1000, "Registration failed")
                        }

                        else -> {
                            socketManager.dispatchMessage(message)
                        }
                    }
                } ?: PAILogger.e(TAG, "onMessage parse error ${text}")
            } catch (e: Exception) {
                PAILogger.e(TAG, "Error parsing WebSocket message", e)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            PAILogger.d(TAG, "onClosed")
            state.value = ConnectionState.DISCONNECTED

            if (!doNotReconnect) {
                // Passed explicitly, so a close always waits one second instead of the growing
                // backoff.
                scheduleReconnection(RECONNECT_DELAY_BASE)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            PAILogger.e(TAG, "onFailure error: ${t}")
            try {
                // Close attempt after failure; any error it throws is only logged.
                webSocket.close(1006, "Connection failed")
            } catch (e: Exception) {
                PAILogger.e(TAG, "onFailure close webSocket error: ${e}")
            }
            state.value = ConnectionState.DISCONNECTED

            when {
                // 1. 明确的网络问题 - 应该重连
                t is ConnectException || t is SocketTimeoutException || t is SocketException || t is UnknownHostException -> {
                    PAILogger.d(TAG, "Network issue, scheduling reconnection")
                    scheduleReconnection()
                }

                // 2. 服务器5xx状态码 - 服务器问题，可能恢复，缓慢重连
                response?.code in 500..599 -> {
                    PAILogger.d(TAG, "Server error, delaying reconnection")
                    scheduleReconnection(10000L)
                }

                // 3. 未知错误 - 不重连
                else -> {
                    PAILogger.w(TAG, "onFailure without reconnection")
                    // Any other failure stops reconnection for good by cancelling the scope.
                    onDestroy()
                }
            }
        }

        private fun scheduleReconnection(delay: Long? = null) {
            PAILogger.d(TAG, "scheduleReconnection delay=${delay}")
            // Only one reconnect can be pending; a newer schedule replaces the older one.
            reconnectJob?.cancel()

            // Once the cap is hit, the scope is cancelled and no further reconnects are made.
            if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
                PAILogger.e(TAG, "Max reconnection attempts reached")
                onDestroy()
                return
            }

            // Calculate backoff delay if not specified
            fun calculateBackoffDelay(): Long {
                val baseDelay = RECONNECT_DELAY_BASE
                // Shift is capped at 5: attempts 0 gives 1000 ms, 3 gives 8000 ms, 5 or more gives
                // 32000 ms, clipped to 30000.
                val exponentialBackoff = (baseDelay * (1 shl min(reconnectAttempts, 5))).toLong()
                return min(exponentialBackoff, RECONNECT_DELAY_MAX)
            }

            // An explicit delay bypasses backoff but the attempt still counts toward the cap.
            val actualDelay = delay ?: calculateBackoffDelay()

            PAILogger.i(TAG, "scheduleReconnection actualDelay=${actualDelay}")
            reconnectJob = scope.launch {
                delay(actualDelay)
                // Incremented just before reconnecting, so the cap counts attempts started since
                // the last REGISTER_ACK.
                reconnectAttempts++
                withContext(Dispatchers.Main) {
                    PAILogger.d(TAG, "scheduling reconnect ${reconnectAttempts}")
                    // Cleared so initialize does not return early on the old socket.
                    ws = null
                    initialize()
                }
            }
        }
    }
}
