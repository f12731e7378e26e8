/*
 * Contributes one banner slot, placed before the input area root with order 50, that shows a
 * VideoAccelerateCard for the current session and conversation ids.
 */
package com.elroren.inputarea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

const val VIDEO_ACCELERATE_RENDERER_ID = "video-accelerate.banner"

class VideoAcceleratePlugin(
    sessionId: String? = null,
    conversationId: String? = null,
    private val config: VideoAccelerateCardConfig = VideoAccelerateCardConfig(),
) : InputAreaPlugin {
    /**
     * Backed by Compose state, so setSessionId or setConversationId recomposes the banner with the
     * new ids.
     */
    private var currentSessionId by mutableStateOf(sessionId)
    private var currentConversationId by mutableStateOf(conversationId)

    override val id: String = ID

    /**
     * The slot id expands to "video-accelerate.banner", the same value as
     * VIDEO_ACCELERATE_RENDERER_ID.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "$ID.banner",
            position = InputAreaPluginPosition.RootBefore,
            order = 50,
        ) {
            VideoAccelerateCard(
                sessionId = currentSessionId,
                conversationId = currentConversationId,
                config = config,
            )
        },
    )

    /**
     * The setters take only non-null ids, so once an id is set it cannot be cleared back to null.
     */
    fun setSessionId(sessionId: String) {
        currentSessionId = sessionId
    }

    fun setConversationId(conversationId: String) {
        currentConversationId = conversationId
    }

    companion object {
        const val ID: String = "video-accelerate"
    }
}
