package com.elroren.web.bridge

/** Completes the account unregistration. */
fun interface WebBridgeAccountUnregisterPort {
    /**
     * This returns nothing, so any failure can only surface by throwing.
     */
    suspend fun complete()
}
