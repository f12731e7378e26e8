package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

@Composable
internal fun rememberChatMessageListInteractionHandlers(
    callbacks: ChatMessageListInteractionCallbacks,
): ChatMessageListInteractionHandlers {
    // Created once so the handler identity stays stable. SideEffect gives it the latest callbacks
    // after each applied composition.
    val handlers = remember {
        ChatMessageListInteractionHandlers(callbacks)
    }
    SideEffect {
        handlers.update(callbacks)
    }
    return handlers
}
