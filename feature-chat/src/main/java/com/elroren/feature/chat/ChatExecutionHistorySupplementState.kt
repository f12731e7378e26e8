/*
 * Holds the supplement tracker as Compose state so that reads recompose; each record call counts
 * one more fetched page and stores that window's signature.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class ChatExecutionHistorySupplementState {
    var tracker by mutableStateOf(ChatExecutionHistorySupplementTracker())
        private set

    fun record(signature: String) {
        tracker = tracker.copy(
            pagesLoaded = tracker.pagesLoaded + 1,
            previousSignature = signature,
        )
    }
}
