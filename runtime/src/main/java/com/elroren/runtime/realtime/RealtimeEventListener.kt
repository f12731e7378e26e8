package com.elroren.runtime.realtime

/**
 * Listener interface for realtime gateway events.
 */
fun interface RealtimeEventListener {
    /**
     * Called when an event from the remote server is published.
     */
    fun onEvent(event: RealtimeEvent)
}
