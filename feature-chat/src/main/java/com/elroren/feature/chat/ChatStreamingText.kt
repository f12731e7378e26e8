/*
 * Reveals a message's text gradually, ten characters every 50 ms, while it streams.
 * rememberChatStreamingText takes a shared state from the registry provided through the
 * composition local, keyed by streamingTextIdentity, or makes a local state when no registry is
 * provided. It then runs an effect that advances state.renderedText with chatStreamingTextStep.
 * Each launch of the effect claims the state by storing a fresh presenter token, so an older loop
 * still running on the same state stops at its next check.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.conversation.ChatMessage
import kotlinx.coroutines.delay

internal val LocalChatStreamingTextRegistry = staticCompositionLocalOf<ChatStreamingTextRegistry?> {
    null
}

private const val ChatStreamingTextStepCharacters = 10
private const val ChatStreamingTextStepIntervalMillis = 50L

internal fun chatStreamingTextStep(
    current: String,
    target: String,
    stepCharacters: Int = ChatStreamingTextStepCharacters,
): String {
    // With the default step of 10, a 5-character current text that extends a 16-character target
    // yields the target's first 15 characters.
    if (current == target || stepCharacters <= 0) return current
    if (target.startsWith(current)) {
        val nextLength = minOf(current.length + stepCharacters, target.length)
        return target.take(nextLength)
    }

    // The target no longer extends the current text: keep the revealed length and advance one step
    // into the new target instead of jumping to its end.
    return target.take(current.length + stepCharacters)
}

/**
 * Keys by session and message id unless the frame has a non-blank event id.
 */
internal fun ChatMessage.streamingTextIdentity(): String {
    val frame = executionFrame
    return if (frame == null || frame.eventId.isBlank()) {
        "$sessionId:$id"
    } else {
        "$sessionId:${frame.turnId}:${frame.eventId}:${frame.event?.type}"
    }
}

@Composable
internal fun rememberChatStreamingText(
    identity: String,
    targetText: String,
    streaming: Boolean,
): String {
    val registry = LocalChatStreamingTextRegistry.current
    val state = remember(registry, identity) {
        registry?.getOrCreate(identity, targetText, streaming)
            ?: ChatStreamingTextState(targetText, streaming)
    }
    val latestTargetText = rememberUpdatedState(targetText)
    // Non-null only after streaming ends, so a changed final text restarts the effect.
    val terminalPresentationKey = targetText.takeUnless { streaming }

    LaunchedEffect(state, streaming, terminalPresentationKey) {
        val presenter = Any()
        state.presenter = presenter
        if (streaming) state.wasStreaming = true
        if (!state.wasStreaming) return@LaunchedEffect
        if (state.presenter != presenter) return@LaunchedEffect
        if (!streaming && state.renderedText == latestTargetText.value) return@LaunchedEffect

        delay(ChatStreamingTextStepIntervalMillis)
        while (true) {
            if (state.presenter != presenter) break

            val target = latestTargetText.value
            // While streaming, only text that does not already cover the target is advanced.
            if (!streaming || !state.renderedText.startsWith(target)) {
                val next = chatStreamingTextStep(state.renderedText, target)
                if (next != state.renderedText) {
                    state.renderedText = next
                }
            }

            if (state.presenter != presenter) break
            if (!streaming && state.renderedText == latestTargetText.value) break
            delay(ChatStreamingTextStepIntervalMillis)
        }
    }

    // Messages never seen streaming show their target text at once.
    return if (streaming || state.wasStreaming) state.renderedText else targetText
}
