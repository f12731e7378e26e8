package com.elroren.domain.conversation

/**
 * Plugin reference attached to a chat message.
 */
data class ChatMessagePluginReference(
    val pluginId: String
) {
    init {
        // Blank ids throw IllegalArgumentException at construction, including through copy().
        require(pluginId.isNotBlank()) { "Message Plugin id must not be blank" }
    }
}
