/*
 * Models message content as a closed set of parts: plain text, or a link to a named resource.
 */
package com.elroren.plugin.runtime.service

sealed interface PluginMessageContent {
    data class Text(val text: String) : PluginMessageContent

    data class ResourceLink(
        val name: String,
        val uri: String,
        val description: String? = null,
        val mimeType: String? = null,
    ) : PluginMessageContent
}
