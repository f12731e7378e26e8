package com.elroren.runtime.realtime

/**
 * Account-session reset boundary shared by managed realtime gateways.
 */
internal interface RealtimeGatewayAccountSessionTransport {
    /**
     * Retires this gateway's account session.
     */
    suspend fun retireAccountSession()
}
