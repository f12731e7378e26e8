package com.elroren.voice.utils

/**
 * Interface for providing network status information
 */
interface VoiceNetworkStatusProvider {
    /**
     * Get the current network connection status
     * @return Connection status or null if not supported
     */
    suspend fun getStatus(): ConnectionStatus?

    /**
     * Add a listener for status changes
     * @param listener Callback for status changes
     * @return Unsubscribe function, or empty lambda if not supported
     */
    fun addListener(listener: (ConnectionStatus) -> Unit): () -> Unit = { }
}
