/*
 * Holds the revealed text, whether streaming was ever seen, and the current presenter token.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class ChatStreamingTextState(
    target: String,
    streaming: Boolean,
) {
    /**
     * Starts at ten characters when streaming.
     */
    var renderedText by mutableStateOf(
        if (streaming) target.take(10) else target,
    )
    var wasStreaming by mutableStateOf(streaming)
    var presenter: Any? = null
}
