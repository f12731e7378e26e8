package com.elroren.runtime.realtime

import kotlinx.coroutines.flow.StateFlow

/**
 * connectionEvents and connectionState default to null, so a gateway opts in by overriding them.
 * Callers must treat null as meaning the gateway reports no socket events or recovery state. send
 * returns its failure as a Result value.
 */
interface RealtimeGateway {
    /** Start the gateway connection. */
    fun start()

    /** Release connection resources. */
    fun destroy()

    /** Ensure the underlying connection is established. */
    fun ensureConnected()

    /** Send a payload to the given service. */
    suspend fun send(
        serviceId: Int,
        payload: String,
        payloadType: String = "message"
    ): Result<Unit>

    /** Register a listener for events from specific service IDs. */
    fun addListener(serviceId: Int, listener: RealtimeEventListener)

    /** Remove a listener for specific service IDs. */
    fun removeListener(serviceId: Int, listener: RealtimeEventListener)

    /** Observe physical socket health changes. Null means this gateway has not opted in. */
    val connectionEvents: RealtimeGatewayConnectionSource?
        get() = null

    /** Optional snapshot of realtime recovery state. Null by default. */
    val connectionState: StateFlow<RealtimeConnectionState>?
        get() = null
}
