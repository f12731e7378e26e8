package com.elroren.runtime.realtime

/**
 * Optional transport capability that reports physical connection events.
 */
interface RealtimeGatewayConnectionSource {
    /** Generation of the current physical connection. */
    val currentConnectionGeneration: Long

    /**
     * initiateConnection passes the new generation to onGenerationPrepared, so callers can tell
     * its events apart from those of older connections.
     */
    fun addConnectionListener(listener: RealtimeGatewayConnectionListener)
    fun removeConnectionListener(listener: RealtimeGatewayConnectionListener)

    /** Ask the source to open a new connection generation. */
    fun initiateConnection(onGenerationPrepared: (Long) -> Unit)
}
