/*
 * Builds per-plugin payloads from a chat message and exposes, through a composition local, an
 * optional composable renderer for them.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.domain.conversation.ChatMessage

/**
 * Null unless a provider sets it; because the local is static, changing the provided value
 * recomposes the whole subtree beneath it.
 */
val LocalChatPluginMessageSurfaceRenderer = staticCompositionLocalOf<(@Composable (ChatPluginMessageSurfacePayload) -> Unit)?> { null }

/**
 * Gives one payload per plugin reference, so a message with no references yields an empty list.
 */
internal fun ChatMessage.toPluginMessageSurfacePayloads(): List<ChatPluginMessageSurfacePayload> {
    return pluginReferences.map { reference ->
        ChatPluginMessageSurfacePayload(
            messageId = id.value,
            sessionId = sessionId.value,
            conversationId = conversationId?.value,
            pluginId = reference.pluginId,
            content = content,
            attachments = attachments
        )
    }
}
