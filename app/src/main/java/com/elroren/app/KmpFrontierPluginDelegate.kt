/*
 * Serves the shared realtime gateway as FrontierPlugin's delegate. Sends run on the given scope,
 * and connection status comes from the gateway's state or a tracked flag. Plugin listeners are
 * wrapped as RealtimeEventListener adapters. On construction it adds a connection listener and a
 * listener under id -1 to the gateway; this class never removes them. The listeners map records
 * each plugin listener's adapter and service id so that the same pair can be removed later.
 */
package com.elroren.app

import com.elroren.plugin.FrontierPlugin
import com.elroren.plugin.FrontierPlugin.FrontierServiceMessageListener
import com.elroren.runtime.realtime.RealtimeConnectionState
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeGatewayConnectionEvent
import com.elroren.runtime.realtime.RealtimeGatewayConnectionListener
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Adapts the shared realtime gateway to the Ionic Frontier plugin delegate.
 * A send that fails before suspending is reported as false; every send
 * failure is passed to [onSendFailure].
 */
internal class KmpFrontierPluginDelegate(
    private val gateway: RealtimeGateway,
    private val scope: CoroutineScope,
    onGatewayEvent: (RealtimeEvent) -> Unit,
    private val onSendFailure: (Throwable) -> Unit,
) : FrontierPlugin.FrontierPluginDelegate {
    /**
     * Updated by connectionListener: true after a Connected event, false after any other
     * connection event.
     */
    private val connected = AtomicBoolean(false)
    private val listeners = ConcurrentHashMap<FrontierServiceMessageListener, ListenerRegistration>()

    private val connectionListener = RealtimeGatewayConnectionListener { event ->
        connected.set(event is RealtimeGatewayConnectionEvent.Connected)
    }

    /**
     * Keeps the service id the adapter was added under, because the gateway needs that id to
     * remove it.
     */
    data class ListenerRegistration(
        val service: Int,
        val listener: RealtimeEventListener,
    )

    private val allServicesListener = RealtimeEventListener(onGatewayEvent)

    init {
        gateway.connectionEvents?.addConnectionListener(connectionListener)
        gateway.addListener(-1, allServicesListener)
    }

    override fun send(
        service: Int,
        payloadType: String,
        payload: String,
    ): Boolean {
        val dispatchResult = AtomicReference<Result<Unit>>()
        // UNDISPATCHED runs the block on the caller's thread up to its first suspension, so a send
        // that finishes or fails without suspending has set dispatchResult before the return
        // below.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                gateway.send(service, payload, payloadType)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops as cancelled instead of being
                // reported as a send failure.
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            dispatchResult.set(result)
            // Every failure reaches onSendFailure, including one the caller already saw as false.
            result.exceptionOrNull()?.let(onSendFailure)
        }
        // A null here means the send is still suspended, so the call returns true. A later failure
        // is reported only through onSendFailure.
        return dispatchResult.get()?.isSuccess ?: true
    }

    override fun isConnected(): Boolean =
        when (gateway.connectionState?.value) {
            is RealtimeConnectionState.Connected -> true
            // When the gateway exposes no connection state, the answer comes from the flag kept by
            // connectionListener.
            null -> connected.get()
            else -> false
        }

    override fun requestConnection() {
        gateway.ensureConnected()
    }

    override fun addServiceListener(service: Int, listener: FrontierServiceMessageListener) {
        val adapter = RealtimeEventListener { event ->
            listener.onMessage(event.serviceId, event.event, event.payload)
        }
        // For example, if listener L is added for service 5 and then for service 7, the entry for
        // 5 is replaced. Its adapter is removed from the gateway, and only the adapter for 7
        // stays.
        listeners.put(listener, ListenerRegistration(service, adapter))?.let { previous ->
            // One registration per listener: drop the adapter registered before
            // for the same listener.
            gateway.removeListener(previous.service, previous.listener)
        }
        gateway.addListener(service, adapter)
    }

    override fun removeServiceListener(service: Int, listener: FrontierServiceMessageListener) {
        // The service argument is not used: removal takes the service recorded at registration,
        // and an unknown listener does nothing.
        listeners.remove(listener)?.let { registration ->
            gateway.removeListener(registration.service, registration.listener)
        }
    }
}
