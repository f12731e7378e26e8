package com.elroren.runtime.realtime

/** Observe raw socket health events. */
fun interface RealtimeGatewayConnectionListener {
    /**
     * Receives both Connected and Disconnected events, each tagged with its generation.
     */
    fun onConnectionEvent(event: RealtimeGatewayConnectionEvent)
}
