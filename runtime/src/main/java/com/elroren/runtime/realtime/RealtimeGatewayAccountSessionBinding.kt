package com.elroren.runtime.realtime

/**
 * Public account-session binding for gateways.
 */
interface RealtimeGatewayAccountSessionBinding {
    /**
     * Pass false when no account is available and true when one is.
     */
    suspend fun updateAccountSession(isAccountAvailable: Boolean)
}
