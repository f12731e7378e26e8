/*
 * Turns taps on rendered markdown text into link actions. Each press looks up the link under the
 * finger in the latest text layout, using a hit slop, and publishes it through the shared
 * pressed-link state. A long press or a tap then resolves the link, preferring the one captured on
 * press. It clears both the local and the shared pressed state and passes the URL to the current
 * callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult

private class ChatMarkdownLinkPointerHandler(
    private val onLongPressLink: ((String) -> Unit)?,
    private val currentLayoutResult: State<TextLayoutResult?>,
    private val currentLinkHitSlopPx: State<Float>,
    private val pressedLinkState: MutableState<ChatMarkdownLinkHit?>,
    private val currentLongPressLink: State<((String) -> Unit)?>,
    private val currentOpenLink: State<((String) -> Unit)?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Reads the states on every call, so new layouts and slop values apply without restarting
        // the gesture loop; yields null until a layout exists.
        fun linkAt(offset: Offset): ChatMarkdownLinkHit? =
            currentLayoutResult.value
                ?.markdownLinkAt(offset, currentLinkHitSlopPx.value)

        var pressedLink: ChatMarkdownLinkHit? = null
        detectTapGestures(
            onLongPress =
                onLongPressLink?.let {
                    {
                        offset: Offset ->
                        val link = pressedLink ?: linkAt(offset)
                        pressedLink = null
                        pressedLinkState.value = null
                        (link?.url)?.let { url -> currentLongPressLink.value?.invoke(url) }
                        Unit
                    }
                },
            onPress = { offset ->
                val link = linkAt(offset)
                pressedLink = link
                pressedLinkState.value = link
                try {
                    val consumed = tryAwaitRelease()
                    // A cancelled press drops the captured link so a later tap cannot reuse it.
                    if (!consumed) {
                        pressedLink = null
                    }
                } finally {
                    // Clears the highlight on release, cancellation or coroutine failure alike.
                    pressedLinkState.value = null
                }
            },
            onTap = { offset ->
                var tappedLink = linkAt(offset)
                val candidate = pressedLink
                // Prefer the link captured on press when nothing is hit or it points to the same URL.
                if (candidate != null && (tappedLink == null || tappedLink.url == candidate.url)) {
                    tappedLink = candidate
                }
                pressedLink = null
                pressedLinkState.value = null
                (tappedLink?.url)?.let { url -> currentOpenLink.value?.invoke(url) }
                Unit
            },
        )
    }
}
