package com.elroren.web.bridge

import com.elroren.runtime.account.CozeAccountSession

/** Reads the current account session. */
fun interface WebBridgeAccountSessionPort {
    /**
     * A null result means no account session is available.
     */
    suspend fun currentSession(): CozeAccountSession?
}
