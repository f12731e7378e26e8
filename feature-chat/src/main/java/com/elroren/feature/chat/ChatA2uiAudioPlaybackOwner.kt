/*
 * Holds at most one active playback. Activating a different handle first calls the previous
 * handle's pause callback. Deactivating clears the slot only for the handle that holds it.
 */
package com.elroren.feature.chat

class ChatA2uiAudioPlaybackOwner {
    private var active: ActivePlayback? = null

    fun activate(
        handle: ChatA2uiAudioPlaybackHandle,
        pause: () -> Unit,
    ) {
        val current = active
        if (current?.handle !== handle) {
            current?.pause?.invoke()
        }
        active = ActivePlayback(handle, pause)
    }

    fun deactivate(handle: ChatA2uiAudioPlaybackHandle) {
        if (active?.handle === handle) {
            active = null
        }
    }

    data class ActivePlayback(
        val handle: ChatA2uiAudioPlaybackHandle,
        val pause: () -> Unit,
    )
}
