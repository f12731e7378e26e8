/*
 * Runs a Frontier WsChannel as the app's realtime gateway: sending messages, routing incoming
 * messages to per-service listeners, reporting connection events and dropping the channel when the
 * account session ends. Channel creation and teardown happen under lifecycleLock, and each new
 * channel gets a new generation number. Callbacks and sends tied to an older generation are
 * ignored. A send is picked and checked under the lock, then handed to one IO thread that waits on
 * connectionMonitor for the connection and calls sendMsg; the SDK callback completes the request
 * in pendingSends. A missing device identity defers startup through a bounded backoff retry on
 * that same executor.
 */
package com.elroren.platform.android.realtime

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.bytedance.common.wschannel.ChannelInfo
import com.bytedance.common.wschannel.MsgSendListener
import com.bytedance.common.wschannel.WsChannel
import com.bytedance.common.wschannel.WsChannelSdk2
import com.bytedance.common.wschannel.app.OnMessageReceiveListener
import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.event.ConnectionState
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeGatewayAccountSessionTransport
import com.elroren.runtime.realtime.RealtimeGatewayConnectionEvent
import com.elroren.runtime.realtime.RealtimeGatewayConnectionListener
import com.elroren.runtime.realtime.RealtimeGatewayConnectionSource
import com.ss.android.common.util.ToolUtils
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/**
 * Realtime gateway backed by a Frontier WsChannel. It owns the WsChannel
 * lifecycle and the listener registry.
 *
 * The channel is only started in the main process and while logged in.
 */
class AndroidCozeFrontierGateway(
    context: Context,
    private val config: AndroidFrontierConfig,
    private val deviceIdProvider: () -> String?,
    private val installIdProvider: () -> String?,
    private val tokenProvider: () -> String?,
    private val isLoggedIn: () -> Boolean,
    private val monotonicTimeMillis: () -> Long = SystemClock::elapsedRealtime,
    private val sendConnectTimeoutMillis: Long = DEFAULT_SEND_CONNECT_TIMEOUT_MILLIS,
) : RealtimeGateway, RealtimeGatewayConnectionSource, RealtimeGatewayAccountSessionTransport {

    init {
        // Checked at construction because waitForRealtimeConnection also rejects a non-positive
        // timeout; without this the failure would only surface on the first send that has to wait.
        require(sendConnectTimeoutMillis > 0L) {
            "sendConnectTimeoutMillis must be positive"
        }
    }

    /**
     * Used for the main-process check and for WsChannelSdk2.registerChannel.
     */
    private val appContext = context.applicationContext
    /**
     * Guards wsChannel replacement, generation changes, the destroyed transition and both
     * identity-retry fields; every method ending in Locked expects the caller to hold it.
     */
    private val lifecycleLock = Any()
    /**
     * Starts at 0 and is only incremented, so the first channel gets generation 1 and 0 can mean
     * "no active channel", which is what retireChannelLocked stores.
     */
    private val connectionGenerationCounter = AtomicLong()

    /**
     * Volatile because the receive listener, currentConnectionGeneration and the IO thread read it
     * without taking lifecycleLock.
     */
    @Volatile
    private var activeConnectionGeneration: Long = 0L

    /**
     * Read without the lock by the submitRealtimeTask guards and by
     * runIfCurrentFrontierSendTarget's isDestroyed check.
     */
    @Volatile
    private var destroyed = false

    /**
     * Read without the lock by addListener, removeListener and the connect-event callback, which
     * only need a recent snapshot.
     */
    @Volatile
    private var wsChannel: WsChannel? = null

    /**
     * Maps a service id to its listeners, with -1 as the wildcard key; removeListener drops a key
     * once its list empties, so containsKey is used as "this service still has listeners".
     */
    private val serviceListeners =
        ConcurrentHashMap<Int, CopyOnWriteArrayList<RealtimeEventListener>>()
    /**
     * Ids already registered on the current channel; cleared whenever the channel is replaced so
     * the new channel registers them again.
     */
    private val registeredServices = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Waited on by the IO thread during a send; notified on connect events, on channel retirement
     * and on send cancellation so the waiter re-checks its conditions.
     */
    private val connectionMonitor = Object()
    private val connectionListeners =
        CopyOnWriteArrayList<RealtimeGatewayConnectionListener>()
    private val pendingSends = CancellableRealtimeSendRegistry()
    /**
     * A single daemon thread runs service (un)registration, send waits and identity retries in
     * order. A send waiting for a connection holds this thread for up to sendConnectTimeoutMillis,
     * and tasks queued behind it run afterwards.
     */
    private val channelIoExecutor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "CozeFrontierGateway-IO").apply { isDaemon = true }
    }
    /**
     * Number of identity retries scheduled since the device id was last read successfully; only
     * touched under lifecycleLock.
     */
    private var identityRetryAttempts = 0
    /**
     * Keeps at most one identity retry queued at a time.
     */
    private var identityRetryScheduled = false

    override val connectionEvents: RealtimeGatewayConnectionSource
        get() = this

    override val currentConnectionGeneration: Long
        get() = activeConnectionGeneration

    /**
     * Creates the channel if needed but does not push parameters or report a Connected event.
     */
    override fun start() {
        synchronized(lifecycleLock) {
            rearmIdentityRetryForExplicitRequestLocked()
            startLocked(onGenerationPrepared = null)
        }
    }

    /**
     * The callback gets the generation before any connect attempt. If ensureConnectedLocked has to
     * rebuild the channel, the callback is invoked a second time with the new generation.
     */
    override fun initiateConnection(onGenerationPrepared: (Long) -> Unit) {
        synchronized(lifecycleLock) {
            rearmIdentityRetryForExplicitRequestLocked()
            val channel = startLocked(onGenerationPrepared)
            if (channel != null) {
                ensureConnectedLocked(channel, onGenerationPrepared)
            }
        }
    }

    /**
     * Returns the existing channel, a newly registered one, or null when destroyed, outside the
     * main process, logged out or without a device identity. Caller must hold lifecycleLock.
     */
    private fun startLocked(onGenerationPrepared: ((Long) -> Unit)?): WsChannel? {
        if (destroyed) {
            return null
        }
        if (!ToolUtils.isMainProcess(appContext)) {
            Log.d(
                TAG,
                "skip start, non-main process=${ToolUtils.getCurProcessName(appContext)}",
            )
            return null
        }

        if (!isLoggedIn()) {
            return null
        }

        // Reuse path: reports the current generation and re-queues registration for listened
        // services, which registerServiceIfNeeded skips if they are already registered.
        wsChannel?.let { channel ->
            onGenerationPrepared?.invoke(activeConnectionGeneration)
            registerKnownServices(channel)
            return channel
        }
        // A null identity has already scheduled a retry, and it returns before a generation number
        // is used up.
        val identity = currentChannelIdentityOrNullLocked()
            ?: return null
        // The generation is fixed before registerChannel so the listener can capture it. Example:
        // the first channel gets 1; after retirement sets 0, the next start gets 2, and callbacks
        // still arriving from channel 1 fail the comparison and are dropped.
        val generation = connectionGenerationCounter.incrementAndGet()
        activeConnectionGeneration = generation
        onGenerationPrepared?.invoke(generation)
        val channelInfo = createChannelInfo(identity)

        val receiveListener = object : OnMessageReceiveListener {
            override fun onReceiveMsg(msg: WsChannelMsg) {
                if (generation == activeConnectionGeneration) {
                    dispatchMessage(msg)
                }
            }

            override fun onReceiveConnectEvent(
                connectEvent: ConnectEvent,
                eventJson: JSONObject?,
            ) {
                Log.d(
                    TAG,
                    "connect event=$connectEvent channel=${eventJson?.optInt("channel_id")} " +
                        "state=${eventJson?.optInt("state")} " +
                        "errorCode=${eventJson?.optInt("error_code")}",
                )
                // Waiters are woken whatever the generation, since they re-check the connection
                // state themselves; this reads the current wsChannel, not necessarily the one this
                // listener belongs to.
                val channel = wsChannel
                if (channel?.isConnected == true || connectEvent.connectionState == ConnectionState.CONNECTED) {
                    synchronized(connectionMonitor) {
                        connectionMonitor.notifyAll()
                    }
                }
                // Only the current generation's events reach connection listeners; the conversion
                // also drops other channel ids and the CONNECTING and CONNECTION_UNKNOWN states.
                if (generation == activeConnectionGeneration) {
                    connectEvent.toRealtimeGatewayConnectionEvent(generation)?.let(::dispatchConnectionEvent)
                }
            }
        }

        // Cleared before the new channel exists so none of the previous channel's registrations
        // are assumed to carry over.
        registeredServices.clear()
        wsChannel = WsChannelSdk2.registerChannel(
            appContext,
            channelInfo,
            receiveListener,
        )
        wsChannel?.let(::registerKnownServices)
        Log.d(TAG, "frontier channel started, channelId=${wsChannel?.channelId}")
        return wsChannel
    }

    /**
     * Starts the channel if missing, then pushes fresh parameters; no Connected event is emitted
     * if it is already connected.
     */
    override fun ensureConnected() {
        synchronized(lifecycleLock) {
            rearmIdentityRetryForExplicitRequestLocked()
            val channel = wsChannel
                ?: startLocked(onGenerationPrepared = null)
                ?: return
            ensureConnectedLocked(channel, connectionStartGeneration = null)
        }
    }

    /**
     * Runs synchronously under the lock despite being suspend. Unlike destroy it leaves destroyed
     * false, so a later start or send can open a new channel.
     */
    override suspend fun retireAccountSession() {
        synchronized(lifecycleLock) {
            if (destroyed) {
                return
            }
            retireChannelLocked()
        }
    }

    /**
     * When connected, emits Connected only if the caller passed a callback. Otherwise it rebuilds
     * ChannelInfo with the current identity and token and hands it to onParamChanged; if that
     * throws, the channel is retired and a new one started.
     */
    private fun ensureConnectedLocked(
        channel: WsChannel,
        connectionStartGeneration: ((Long) -> Unit)?,
    ) {
        // Captured before any restart so the non-restart branches report the generation of the
        // channel they were given.
        val generation = activeConnectionGeneration
        if (channel.isConnected) {
            if (connectionStartGeneration != null) {
                dispatchConnectionEvent(RealtimeGatewayConnectionEvent.Connected(generation))
            }
            return
        }
        var ensureError: Exception? = null
        // Without identity this returns and leaves the channel untouched; the lookup has already
        // scheduled a retry.
        val identity = currentChannelIdentityOrNullLocked() ?: return
        try {
            channel.onParamChanged(createChannelInfo(identity))
        } catch (e: Exception) {
            ensureError = e
        }
        if (ensureError != null) {
            Log.w(TAG, "ensureConnected failed, restart channel", ensureError)
            retireChannelLocked()

            // The restart passes the same callback, so an initiateConnection caller learns the
            // replacement generation.
            val channelToNotify =
                startLocked(onGenerationPrepared = connectionStartGeneration) ?: return
            // If the new channel is not yet connected, its listener's CONNECTED event will report
            // it instead.
            if (channelToNotify.isConnected) {
                dispatchConnectionEvent(
                    RealtimeGatewayConnectionEvent.Connected(activeConnectionGeneration),
                )
            }
        } else if (channel.isConnected) {
            connectionStartGeneration?.let {
                dispatchConnectionEvent(RealtimeGatewayConnectionEvent.Connected(generation))
            }
        }
    }

    /**
     * destroy is one-way: afterwards startLocked returns null. shutdownNow runs outside the lock,
     * discards queued tasks and interrupts a running send wait, which then returns false through
     * the InterruptedException handler.
     */
    override fun destroy() {
        synchronized(lifecycleLock) {
            if (destroyed) {
                return
            }
            destroyed = true
            retireChannelLocked()
        }
        channelIoExecutor.shutdownNow()
    }

    private fun retireChannelLocked() {
        // Zeroed first so callbacks from the old channel stop dispatching while unregister is
        // still running.
        activeConnectionGeneration = 0L
        // Outstanding sends are handed the closed error through invalidateAll before the channel
        // goes away.
        pendingSends.invalidateAll(frontierClosedError())
        try {
            wsChannel?.unregister()
        } catch (e: Exception) {
            Log.w(TAG, "destroy frontier channel failed", e)
        }
        wsChannel = null
        registeredServices.clear()
        // Wakes an IO-thread waiter so it re-checks its request instead of sleeping out the
        // timeout.
        synchronized(connectionMonitor) {
            connectionMonitor.notifyAll()
        }
    }

    private fun createChannelInfo(identity: FrontierChannelIdentity): ChannelInfo {
        // Channel id 1 here matches FRONTIER_CHANNEL_ID, which toRealtimeGatewayConnectionEvent
        // uses to filter connect events.
        val builder =
            ChannelInfo.Builder.create(1)
                .setAid(config.aid)
                .setFPID(config.fpid)
                .setDeviceId(identity.deviceId)
                .setInstallId(identity.installId)
                .extras(emptyMap())
                .setAppKey(config.appKey)

        // The token is read on every build, so onParamChanged picks up the latest one; a null
        // token becomes an empty string.
        buildFrontierChannelHeaders(
            config.environmentHeaders,
            tokenProvider().orEmpty(),
        ).forEach { (key, value) ->
            builder.header(key, value)
        }

        return builder
            .setAppVersion(config.appVersion)
            .urls(listOf(config.url))
            .builder()
    }

    /**
     * Two phases: under lifecycleLock the request is checked, the channel is started and nudged,
     * and the channel and generation are captured; then the IO thread waits for the connection and
     * sends. Each failure completes the request in pendingSends rather than throwing.
     */
    override suspend fun send(
        serviceId: Int,
        payload: String,
        payloadType: String,
    ): Result<Unit> = pendingSends.await(
        onCancellation = {
            synchronized(connectionMonitor) {
                // Wakes the IO thread so a cancelled send stops waiting at once; isPending then
                // turns false and the wait loop exits.
                connectionMonitor.notifyAll()
            }
        },
    ) { requestId ->
        val sendTarget = synchronized(lifecycleLock) {
            // The request may have been cancelled before the lock was acquired; then nothing is
            // done.
            if (!pendingSends.isPending(requestId)) {
                return@synchronized null
            }
            if (destroyed) {
                pendingSends.complete(requestId, Result.failure(frontierClosedError()))
                return@synchronized null
            }
            if (!isLoggedIn()) {
                pendingSends.complete(
                    requestId,
                    Result.failure(
                        frontierRuntimeError(
                            code = "FRONTIER_ACCOUNT_UNAVAILABLE",
                            message = "账号未登录，无法发送实时消息",
                            category = RuntimeErrorCategory.Unavailable,
                        ),
                    ),
                )
                return@synchronized null
            }
            rearmIdentityRetryForExplicitRequestLocked()
            val startedChannel = startLocked(onGenerationPrepared = null)
                ?: run {
                    pendingSends.complete(requestId, Result.failure(frontierUnavailableError()))
                    return@synchronized null
                }
            ensureConnectedLocked(startedChannel, connectionStartGeneration = null)
            // Re-read because ensureConnectedLocked may have retired and replaced the channel it
            // was given.
            val channel = wsChannel
                ?: run {
                    pendingSends.complete(requestId, Result.failure(frontierUnavailableError()))
                    return@synchronized null
                }
            // Channel and generation are captured together; runIfCurrentFrontierSendTarget later
            // requires both to be unchanged before sending.
            FrontierSendTarget(
                channel = channel,
                sourceGeneration = activeConnectionGeneration,
            )
        }
        // Null means the request was already completed or cancelled during the locked phase.
        if (sendTarget == null) {
            return@await
        }

        try {
            channelIoExecutor.execute {
                if (!pendingSends.isPending(requestId)) {
                    return@execute
                }
                try {
                    // False covers timeout, cancellation and interruption; only a request that is
                    // still pending turns into FRONTIER_CONNECT_TIMEOUT.
                    if (!waitUntilConnected(sendTarget.channel) { pendingSends.isPending(requestId) }) {
                        if (!pendingSends.isPending(requestId)) {
                            return@execute
                        }
                        throw frontierRuntimeError(
                            code = "FRONTIER_CONNECT_TIMEOUT",
                            message = "实时通道连接超时",
                            category = RuntimeErrorCategory.Timeout,
                        )
                    }
                    // The action runs under lifecycleLock only if not destroyed, the channel and
                    // generation match, and the request is still pending. requireListener=false
                    // lets a send register its service even when no one listens to it.
                    if (!runIfCurrentFrontierSendTarget(
                            lifecycleLock = lifecycleLock,
                            pendingSends = pendingSends,
                            requestId = requestId,
                            expectedChannel = sendTarget.channel,
                            expectedGeneration = sendTarget.sourceGeneration,
                            currentChannel = { wsChannel },
                            currentGeneration = { activeConnectionGeneration },
                            isDestroyed = { destroyed },
                            action = {
                                registerServiceIfNeeded(
                                    channel = sendTarget.channel,
                                    serviceId = serviceId,
                                    requireListener = false,
                                )
                                val msg =
                                    WsChannelMsg().apply {
                                        channelId = sendTarget.channel.channelId
                                        service = serviceId
                                        this.payloadType = payloadType
                                        this.payload = payload.toByteArray(StandardCharsets.UTF_8)
                                    }
                                Log.d(
                                    TAG,
                                    "send attempt service=$serviceId payloadType=$payloadType " +
                                        "connected=${sendTarget.channel.isConnected} bytes=${payload.length}",
                                )
                                sendTarget.channel.sendMsg(
                                    msg,
                                    object : MsgSendListener {
                                        override fun onSendResult(
                                            message: WsChannelMsg?,
                                            success: Boolean,
                                        ) {
                                            // Runs on whichever thread the SDK uses for send
                                            // results and settles the request in pendingSends.
                                            if (success) {
                                                Log.i(
                                                    TAG,
                                                    "send service=$serviceId payloadType=$payloadType " +
                                                        "bytes=${payload.length}",
                                                )
                                                pendingSends.complete(requestId, Result.success(Unit))
                                            } else {
                                                Log.w(
                                                    TAG,
                                                    "send callback failed service=$serviceId payloadType=$payloadType",
                                                )
                                                pendingSends.complete(
                                                    requestId,
                                                    Result.failure(
                                                        frontierRuntimeError(
                                                            code = "FRONTIER_SEND_FAILED",
                                                            message = "实时消息发送失败",
                                                            category = RuntimeErrorCategory.Transport,
                                                        ),
                                                    ),
                                                )
                                            }
                                        }
                                    },
                                )
                            },
                        )
                    ) {
                        // Reached when the target went stale (destroyed, retired or replaced); a
                        // still-pending request fails with the closed error.
                        if (pendingSends.isPending(requestId)) {
                            pendingSends.complete(
                                requestId,
                                Result.failure(frontierClosedError()),
                            )
                        }
                    }
                } catch (e: Exception) {
                    // The connect-timeout error is already a CozeRuntimeException, so
                    // toFrontierSendError keeps its code; other exceptions become
                    // FRONTIER_SEND_FAILED.
                    Log.w(TAG, "send realtime message failed: service=$serviceId", e)
                    pendingSends.complete(requestId, Result.failure(e.toFrontierSendError()))
                }
            }
        } catch (e: Exception) {
            // execute throws RejectedExecutionException once destroy has shut the executor down;
            // that is reported as a send failure.
            pendingSends.complete(requestId, Result.failure(e.toFrontierSendError()))
        }
    }

    override fun addListener(
        serviceId: Int,
        listener: RealtimeEventListener,
    ) {
        // compute updates the entry for this key atomically, and addIfAbsent makes a repeated add
        // a no-op.
        serviceListeners.compute(serviceId) { _, existing ->
            (existing ?: CopyOnWriteArrayList()).apply { addIfAbsent(listener) }
        }
        // Service -1 listens to every service and is never registered with the channel.
        if (serviceId == -1) {
            return
        }
        // With no channel yet, registration happens later through registerKnownServices when a
        // channel starts.
        wsChannel?.let { currentChannel ->
            submitRealtimeTask({ !destroyed }, channelIoExecutor) {
                registerServiceIfNeeded(currentChannel, serviceId)
            }
        }
    }

    /**
     * Only removing the last listener of a service leads to unregistering it from the channel.
     */
    override fun removeListener(
        serviceId: Int,
        listener: RealtimeEventListener,
    ) {
        // Set inside computeIfPresent, whose lambda runs before the call returns.
        var removedLast = false
        serviceListeners.computeIfPresent(serviceId) { _, listeners ->
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                removedLast = true
                null
            } else {
                listeners
            }
        }
        if (!removedLast) {
            return
        }

        if (serviceId == -1) {
            return
        }
        wsChannel?.let { currentChannel ->
            submitRealtimeTask({ !destroyed }, channelIoExecutor) {
                // Re-checked on the IO thread because a listener may have been added after this
                // task was queued; the id is forgotten only if unregisterService succeeds.
                if (!serviceListeners.containsKey(serviceId)) {
                    try {
                        currentChannel.unregisterService(serviceId)
                        registeredServices.remove(serviceId)
                    } catch (e: Exception) {
                        Log.w(TAG, "unregisterService failed: $serviceId", e)
                    }
                }
            }
        }
    }

    /**
     * Adding a listener that is already present has no effect.
     */
    override fun addConnectionListener(listener: RealtimeGatewayConnectionListener) {
        connectionListeners.addIfAbsent(listener)
    }

    override fun removeConnectionListener(listener: RealtimeGatewayConnectionListener) {
        connectionListeners.remove(listener)
    }

    /**
     * Runs on the caller's thread, which is either an SDK callback thread or a thread holding
     * lifecycleLock in ensureConnectedLocked. A throwing listener is logged and does not stop the
     * others.
     */
    private fun dispatchConnectionEvent(event: RealtimeGatewayConnectionEvent) {
        connectionListeners.forEach { listener ->
            try {
                listener.onConnectionEvent(event)
            } catch (e: Exception) {
                Log.e(TAG, "realtime connection listener failed", e)
            }
        }
    }

    private fun dispatchMessage(msg: WsChannelMsg) {
        val serviceId = msg.service
        // Service listeners come first, then wildcard ones, and distinct removes repeats. Example:
        // service 7 with [A, B] and wildcard [B] yields [A, B], so B gets one call.
        val listeners = buildList {
            addAll(serviceListeners[serviceId].orEmpty())
            addAll(serviceListeners[-1].orEmpty())
        }.distinct()
        if (listeners.isEmpty()) {
            return
        }

        // A null payload type becomes an empty string, and a null payload becomes an empty body.
        val event = RealtimeEvent(
            serviceId,
            msg.payloadType.orEmpty(),
            String(msg.payload ?: ByteArray(0), StandardCharsets.UTF_8),
        )
        Log.d(
            TAG,
            "receive service=$serviceId event=${event.event} bytes=${event.payload.length}",
        )
        // The builder service additionally logs a payload preview.
        if (serviceId == 33555726) {
            Log.d(TAG, "builder payload=${event.payload.logPreview()}")
        }
        listeners.forEach { listener ->
            try {
                listener.onEvent(event)
            } catch (e: Exception) {
                Log.e(TAG, "realtime listener failed: service=$serviceId", e)
            }
        }
    }

    /**
     * Runs on the IO thread, reading the listened service ids when it executes; the wildcard -1 is
     * never registered.
     */
    private fun registerKnownServices(channel: WsChannel) {
        if (serviceListeners.isEmpty()) {
            return
        }
        submitRealtimeTask({ !destroyed }, channelIoExecutor) {
            serviceListeners.keys.filter { it != -1 }.forEach { serviceId ->
                registerServiceIfNeeded(channel, serviceId)
            }
        }
    }

    /**
     * add reserves the id before the SDK call so duplicate calls do nothing; a failed registration
     * removes it again so a later call can retry.
     */
    private fun registerServiceIfNeeded(
        channel: WsChannel,
        serviceId: Int,
        requireListener: Boolean = true,
    ) {
        // Listener paths require a live listener; sends pass false to register regardless.
        if (requireListener && !serviceListeners.containsKey(serviceId)) {
            return
        }
        if (!registeredServices.add(serviceId)) {
            return
        }
        try {
            channel.registerService(serviceId)
            Log.d(TAG, "registerService: $serviceId")
        } catch (e: Exception) {
            registeredServices.remove(serviceId)
            Log.w(TAG, "registerService failed: $serviceId", e)
        }
    }

    private fun waitUntilConnected(
        channel: WsChannel,
        isActive: () -> Boolean,
    ): Boolean {
        // Fast path avoids taking the monitor when already connected.
        if (channel.isConnected) {
            return true
        }
        return try {
            // The monitor must be held for connectionMonitor.wait inside the loop; wait releases
            // it while sleeping.
            synchronized(connectionMonitor) {
                waitForRealtimeConnection(
                    timeoutMillis = sendConnectTimeoutMillis,
                    nowMillis = monotonicTimeMillis,
                    wait = { timeoutMillis -> connectionMonitor.wait(timeoutMillis) },
                    isConnected = { channel.isConnected },
                    isActive = isActive,
                )
            }
        } catch (_: InterruptedException) {
            // Restores the interrupt flag, which destroy's shutdownNow sets, and reports "not
            // connected".
            Thread.currentThread().interrupt()
            false
        }
    }

    private fun currentChannelIdentityOrNullLocked(): FrontierChannelIdentity? {
        // A throwing provider is logged and treated like a missing id. Values are trimmed, so a
        // blank device id also defers startup.
        val deviceId = runCatching(deviceIdProvider)
            .onFailure { Log.w(TAG, "read frontier device identity failed", it) }
            .getOrNull()
            ?.trim()
            .orEmpty()
        if (deviceId.isEmpty()) {
            // Warns only at the start of a retry sequence so repeated retries do not flood the
            // log.
            if (identityRetryAttempts == 0) {
                Log.w(TAG, "defer frontier channel start: device identity is not ready")
            }
            scheduleIdentityRetryLocked()
            return null
        }
        // The install id may end up empty; only the device id gates startup.
        val installId = runCatching(installIdProvider)
            .onFailure { Log.w(TAG, "read frontier install identity failed", it) }
            .getOrNull()
            ?.trim()
            .orEmpty()
        // A successful read resets the backoff so a later failure starts again at 100 ms.
        identityRetryAttempts = 0
        return FrontierChannelIdentity(deviceId = deviceId, installId = installId)
    }

    /**
     * Does nothing when destroyed, already scheduled or logged out. With the budget of 20
     * attempts, the delays are 100, 250, 500, then 1,000 ms for attempts 4 through 20, about
     * 17,850 ms in total.
     */
    private fun scheduleIdentityRetryLocked() {
        if (destroyed || identityRetryScheduled || !isLoggedIn()) return
        if (identityRetryAttempts >= MAX_IDENTITY_RETRY_ATTEMPTS) {
            Log.w(
                TAG,
                "frontier device identity remained unavailable after retry budget",
            )
            return
        }
        identityRetryAttempts += 1
        identityRetryScheduled = true
        try {
            channelIoExecutor.schedule(
                Runnable {
                    synchronized(lifecycleLock) {
                        // Cleared first so that a repeated identity failure inside startLocked can
                        // schedule the next attempt.
                        identityRetryScheduled = false
                        if (destroyed || !isLoggedIn()) return@Runnable
                        startLocked(onGenerationPrepared = null)
                            ?.let { channel -> ensureConnectedLocked(channel, null) }
                    }
                },
                identityRetryDelayMillis(identityRetryAttempts),
                TimeUnit.MILLISECONDS,
            )
        } catch (error: RejectedExecutionException) {
            // The executor rejects work after destroy; the warning is only logged if the gateway
            // is still alive.
            identityRetryScheduled = false
            if (!destroyed) {
                Log.w(TAG, "schedule frontier identity retry failed", error)
            }
        }
    }

    private fun rearmIdentityRetryForExplicitRequestLocked() {
        // Only an exhausted, idle budget is reset, so an explicit request restarts the backoff
        // from 100 ms without disturbing a retry already queued.
        if (!identityRetryScheduled && identityRetryAttempts >= MAX_IDENTITY_RETRY_ATTEMPTS) {
            identityRetryAttempts = 0
        }
    }

    private companion object {
        const val TAG = "CozeFrontierGateway"
        const val DEFAULT_SEND_CONNECT_TIMEOUT_MILLIS = 5_000L
        const val MAX_IDENTITY_RETRY_ATTEMPTS = 20
    }
}

/**
 * Must match the channel id given to ChannelInfo.Builder.create in createChannelInfo.
 */
internal const val FRONTIER_CHANNEL_ID = 1

/**
 * Checks destroyed, the generation and the channel identity (===) in order under the given lock;
 * it returns false on the first mismatch, otherwise whatever pendingSends.runIfPending returns for
 * the action.
 */
internal fun <Channel : Any> runIfCurrentFrontierSendTarget(
    lifecycleLock: Any,
    pendingSends: CancellableRealtimeSendRegistry,
    requestId: Long,
    expectedChannel: Channel,
    expectedGeneration: Long,
    currentChannel: () -> Channel?,
    currentGeneration: () -> Long,
    isDestroyed: () -> Boolean,
    action: () -> Unit,
): Boolean =
    synchronized(lifecycleLock) {
        if (isDestroyed()) return@synchronized false
        if (currentGeneration() != expectedGeneration) return@synchronized false
        if (currentChannel() !== expectedChannel) return@synchronized false
        pendingSends.runIfPending(requestId, action)
    }

/**
 * Loops until connected, inactive or past the deadline, and re-checks after each wait, so early
 * wakeups are harmless. The result is re-evaluated, so a cancelled request reports false even if
 * the channel did connect.
 */
internal fun waitForRealtimeConnection(
    timeoutMillis: Long,
    nowMillis: () -> Long,
    wait: (Long) -> Unit,
    isConnected: () -> Boolean,
    isActive: () -> Boolean,
): Boolean {
    require(timeoutMillis > 0) { "timeoutMillis must be positive" }
    val start = nowMillis()
    // Saturates instead of overflowing. Example: start 1,000 and timeout 5,000 give a deadline of
    // 6,000; a wake at 3,500 waits 2,500 more.
    val deadline = if (start <= Long.MAX_VALUE - timeoutMillis) start + timeoutMillis else Long.MAX_VALUE
    while (!isConnected() && isActive()) {
        val remainingMillis = deadline - nowMillis()
        if (remainingMillis <= 0) break
        wait(remainingMillis)
    }
    return isConnected() && isActive()
}

internal fun frontierRuntimeError(
    code: String,
    message: String,
    category: RuntimeErrorCategory,
    cause: Throwable? = null,
): CozeRuntimeException =
    CozeRuntimeException(code, message, cause, category)

/**
 * Used when the gateway is destroyed, the channel is retired or a send target went stale.
 */
internal fun frontierClosedError(): CozeRuntimeException =
    frontierRuntimeError("FRONTIER_CLOSED", "实时通道已关闭", RuntimeErrorCategory.Unavailable)

/**
 * Used when no channel could be started or none exists after the connect attempt.
 */
internal fun frontierUnavailableError(): CozeRuntimeException =
    frontierRuntimeError("FRONTIER_UNAVAILABLE", "实时通道未启动", RuntimeErrorCategory.Unavailable)

/**
 * A CozeRuntimeException is passed through unchanged; anything else is wrapped as a transport
 * failure, using its message or the default text.
 */
internal fun Exception.toFrontierSendError(): CozeRuntimeException = when (this) {
    is CozeRuntimeException -> this
    else -> frontierRuntimeError(
        code = "FRONTIER_SEND_FAILED",
        message = message ?: "实时消息发送失败",
        category = RuntimeErrorCategory.Transport,
        cause = this,
    )
}

/**
 * isActive is checked both when submitting and when the task runs. True only means the task was
 * queued, and false means the gateway was inactive or the executor rejected the task.
 */
internal fun submitRealtimeTask(
    isActive: () -> Boolean,
    executor: Executor,
    task: () -> Unit,
): Boolean {
    if (!isActive()) return false
    return try {
        executor.execute {
            if (isActive()) task()
        }
        true
    } catch (_: RejectedExecutionException) {
        false
    }
}

internal fun ConnectEvent.toRealtimeGatewayConnectionEvent(
    sourceGeneration: Long,
): RealtimeGatewayConnectionEvent? {
    // Events for any channel other than the Frontier channel are ignored.
    if (mChannelId != FRONTIER_CHANNEL_ID) return null
    return when (connectionState) {
        ConnectionState.CONNECTED -> RealtimeGatewayConnectionEvent.Connected(sourceGeneration)
        ConnectionState.CONNECT_FAILED, ConnectionState.CONNECT_CLOSED ->
            RealtimeGatewayConnectionEvent.Disconnected(
                reason = "Frontier ${connectionState.name}",
                sourceGeneration = sourceGeneration,
            )
        // Intermediate states produce no gateway event.
        ConnectionState.CONNECTING, ConnectionState.CONNECTION_UNKNOWN -> null
    }
}

/**
 * Newlines become spaces so the preview stays on one log line, cut to 2,000 characters.
 */
private fun String.logPreview(): String = replace('\n', ' ').take(2_000)

/**
 * Attempt 0 or any attempt above 3 falls into the 1,000 ms case.
 */
internal fun identityRetryDelayMillis(attempt: Int): Long = when (attempt) {
    1 -> 100
    2 -> 250
    3 -> 500
    else -> 1_000
}
