/*
 * Describes a plugin download either as a linked resource by URI or as an embedded resource that
 * carries its own content.
 */
package com.elroren.plugin.runtime.service

sealed interface PluginDownloadContent {
    val name: String?

    data class ResourceLink(
        val uri: String,
        override val name: String? = null,
        val mimeType: String? = null,
    ) : PluginDownloadContent

    data class Resource(
        val uri: String,
        override val name: String? = null,
        val mimeType: String? = null,
        val text: String? = null,
        val blobBase64: String? = null,
    ) : PluginDownloadContent {
        init {
            // Exactly one of text or blobBase64 must be set; passing both or neither throws
            // IllegalArgumentException.
            require((text == null) != (blobBase64 == null)) {
                "Plugin embedded download must contain exactly one text or blob value"
            }
        }
    }
}
