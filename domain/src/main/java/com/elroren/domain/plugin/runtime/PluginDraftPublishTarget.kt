/*
 * Holds the conversation scope and account generation that a plugin draft is published into.
 */
package com.elroren.domain.plugin.runtime

data class PluginDraftPublishTarget(
    val conversationScopeId: String,
    val accountGeneration: Long,
) {
    init {
        // Construction throws IllegalArgumentException for a blank or whitespace-only scope id, or
        // for a negative generation such as -1; zero is allowed.
        require(conversationScopeId.isNotBlank())
        require(accountGeneration >= 0)
    }
}
