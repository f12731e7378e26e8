/*
 * Sends toast text through a shared flow with no replay, so messages emitted before collection
 * starts are lost.
 */
package com.elroren.feature.podcast

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

object PodcastToastManager {
    private val messages = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 16,
    )

    fun showText(message: String) {
        messages.tryEmit(message)
    }

    fun showError(message: String) {
        messages.tryEmit(message)
    }

    /**
     * collectLatest cancels an unfinished block once a newer message arrives.
     */
    internal suspend fun collectMessages(block: suspend (String) -> Unit) {
        messages.collectLatest(block)
    }
}
