package com.elroren.feature.email

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide toast stream; tryEmit never suspends, so a message is lost when no one collects or the
 * 16-slot buffer is full.
 */
object EmailToastManager {
    internal val messages = MutableSharedFlow<String>(extraBufferCapacity = 16)

    fun showText(message: String) {
        messages.tryEmit(message)
    }
}
