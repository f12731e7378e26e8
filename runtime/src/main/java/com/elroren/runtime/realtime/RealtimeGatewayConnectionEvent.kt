/*
 * Sealed pair of socket events, each tagged with a generation that a listener can compare against
 * currentConnectionGeneration.
 */
package com.elroren.runtime.realtime

sealed interface RealtimeGatewayConnectionEvent {
    /** Connection generation this event belongs to. */
    val sourceGeneration: Long

    data class Connected(override val sourceGeneration: Long) : RealtimeGatewayConnectionEvent
    /**
     * Only a disconnect carries a reason string.
     */
    data class Disconnected(
        val reason: String,
        override val sourceGeneration: Long
    ) : RealtimeGatewayConnectionEvent
}
