/*
 * Keeps a synchronized map from media id to owner callbacks, so code holding only an id can ask
 * whether playback may start or report a stop; callbacks run outside the lock.
 */
package com.elroren.ui.components.audio

internal object AndroidAudioPlaybackOwnerRegistry {
    data class Owner(
        val requestPlayback: () -> Boolean,
        val onStop: () -> Unit,
    )

    private val owners = mutableMapOf<String, Owner>()

    @Synchronized
    fun register(mediaId: String, requestPlayback: () -> Boolean, onStop: () -> Unit) {
        owners[mediaId] = Owner(requestPlayback, onStop)
    }

    @Synchronized
    fun unregister(mediaId: String) {
        owners.remove(mediaId)
    }

    fun requestPlayback(mediaId: String?): Boolean {
        val owner = synchronized(this) { mediaId?.let(owners::get) }
        // Null or unknown ids allow playback.
        return owner?.requestPlayback?.invoke() ?: true
    }

    fun notifyStop(mediaId: String?) {
        val owner = synchronized(this) { mediaId?.let(owners::get) }
        owner?.onStop?.invoke()
    }
}
