/*
 * Caches the latest connection status from a provider: it is seeded by one getStatus call and then
 * kept current by a listener. Destroy removes the listener and clears all state, so the next
 * subscribe starts over.
 */
package com.elroren.voice.utils

class NetworkCache {
    private var cached: ConnectionStatus? = null
    private var unsubscribe: (() -> Unit)? = null
    private var subscribed: Boolean = false

    suspend fun ensureNetworkSubscribed(provider: VoiceNetworkStatusProvider) {
        if (subscribed) return
        // Set before suspending, so a repeat call made during getStatus returns early.
        subscribed = true

        runCatching { provider.getStatus() }.onSuccess { status ->
            cached = status
        }
        unsubscribe = provider.addListener { status ->
            cached = status
        }
    }

    fun update(status: ConnectionStatus) {
        cached = status
    }

    fun getCachedNetworkType(): String = cached?.connectionType ?: "unknown"

    fun getCachedNetworkConnected(): Boolean = cached?.connected ?: false

    fun destroy() {
        unsubscribe?.invoke()
        unsubscribe = null
        subscribed = false
        cached = null
    }
}
