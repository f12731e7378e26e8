/*
 * Sets up the native SDKs once per process and connects the Frontier plugin to the shared realtime
 * gateway. It also passes app foreground and background changes to a lifecycle object bound to
 * that connection. initialize builds a KmpFrontierPluginDelegate on a background scope and
 * installs it in FrontierPlugin and the lifecycle. It then initializes pay, ASR, Zlink, ByteBench,
 * account events and the WebView context provider. Gateway events return through
 * notifyFrontierPluginEvent as JS events. The ready flag stands apart: markReady is the only code
 * that sets it, and initialize never reads it.
 */
package com.elroren.app

import android.app.Application
import android.util.Log
import com.elroren.asr.ASRManager
import com.elroren.bytebench.ByteBenchInitializer
import com.elroren.common.UserSettings
import com.elroren.pay.PayManager
import com.elroren.plugin.ASRPlugin
import com.elroren.plugin.AccountPlugin
import com.elroren.plugin.Common
import com.elroren.plugin.FrontierPlugin
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.zlink.ZlinkSdkManager
import com.getcapacitor.JSObject
import com.getcapacitor.WebViewLocalServer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Android bridge for Ionic Capacitor: wires the native SDKs and the shared
 * realtime gateway into the Capacitor plugins.
 */
internal object GrayIonicSdkBridge {
    private const val TAG = "GrayIonicSdkBridge"
    private const val FRONTIER_MESSAGE_EVENT = "onMessageReceived"

    /**
     * Set only by markReady and read only by isReady; nothing here resets it.
     */
    private val ready = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failed child coroutine, such as a send, from cancelling the scope or
     * other sends.
     */
    private val processScope = CoroutineScope(SupervisorJob() + androidAppDispatchers.background)
    private val frontierLifecycle = GrayIonicFrontierLifecycle()

    fun markReady() {
        ready.set(true)
    }

    fun isReady(): Boolean = ready.get()

    @Synchronized
    fun initialize(application: Application) {
        // Repeat calls return here, and @Synchronized keeps two threads from running the steps
        // below together.
        if (initialized.get()) return

        val gateway = androidRealtimeGateway()
        val delegate = KmpFrontierPluginDelegate(
            gateway = gateway,
            scope = processScope,
            onGatewayEvent = ::notifyFrontierPluginEvent,
            onSendFailure = { error ->
                Log.e(TAG, "Shared Frontier gateway rejected an Ionic bridge send", error)
            },
        )
        // FrontierPlugin is served by the shared realtime gateway.
        FrontierPlugin.setDelegate(delegate)
        // Binding here means later onForeground and onBackground calls act on this delegate.
        frontierLifecycle.bind(delegate)

        PayManager.getInstance().init(application.applicationContext)

        ASRManager.getInstance().also { asrManager ->
            asrManager.init(application)
            ASRPlugin.setASRInterface(asrManager)
            asrManager.destroyAndReconnect()
        }

        ZlinkSdkManager.init(application)
        ByteBenchInitializer.initByteBench(application)
        // When getInstance returns null, the account listener setup is skipped without error.
        AccountPlugin.getInstance()?.setupBDEventListener()

        // Supplies the user and device ids for WebViewLocalServer's Slardar context.
        WebViewLocalServer.setSlardarContextProvider(
            GraySlardarContextProvider(
                userIdProvider = UserSettings::getCurrentUserId,
                deviceIdProvider = Common::getDeviceID,
            ),
        )

        // Set only after every step succeeds, so if one throws, a later call reruns all steps,
        // including building a new delegate.
        initialized.set(true)
    }

    fun onAppForeground() {
        frontierLifecycle.onForeground()
    }

    fun onAppBackground() {
        frontierLifecycle.onBackground()
    }

    private fun notifyFrontierPluginEvent(event: RealtimeEvent) {
        // With no JS listener for the event, no payload is built.
        if (!FrontierPlugin.hasJsListeners(FRONTIER_MESSAGE_EVENT)) return

        // Any Throwable is caught so that a bad event can't throw back into the gateway's listener
        // call.
        try {
            val payload = JSObject()
            payload.put("service", event.serviceId)
            payload.put("payloadType", event.event)
            payload.put("payload", event.payload)
            FrontierPlugin.notifyFrontierEvent(FRONTIER_MESSAGE_EVENT, payload)
        } catch (throwable: Throwable) {
            // Forwarding failures are logged and not rethrown to the gateway.
            Log.e(TAG, "Unable to forward shared Frontier event to Ionic", throwable)
        }
    }
}

/**
 * These wrappers each forward to the matching bridge method.
 */
internal fun markGrayIonicSdkBridgeReady() {
    GrayIonicSdkBridge.markReady()
}

internal fun isGrayIonicSdkBridgeReady(): Boolean = GrayIonicSdkBridge.isReady()

internal fun initializeGrayIonicSdkBridge(application: Application) {
    GrayIonicSdkBridge.initialize(application)
}

internal fun onGrayIonicAppForeground() {
    GrayIonicSdkBridge.onAppForeground()
}

internal fun onGrayIonicAppBackground() {
    GrayIonicSdkBridge.onAppBackground()
}
