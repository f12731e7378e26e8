package com.elroren.voice

import androidx.compose.ui.input.pointer.PointerInputScope

/** Consumes every pointer change it receives, for as long as it is attached. */
internal val ConsumePointerEvents: suspend PointerInputScope.() -> Unit = {
        awaitPointerEventScope {
            // Runs until the coroutine is cancelled when the handler detaches.
            while (true) {
                val event = awaitPointerEvent()
                // Gesture detectors that check consumption ignore changes consumed here.
                event.changes.forEach { it.consume() }
            }
        }
}
