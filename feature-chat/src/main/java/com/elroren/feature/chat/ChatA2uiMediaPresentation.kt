/*
 * Module-internal value holding a media item's type, URL and description strings.
 */
package com.elroren.feature.chat

internal data class ChatA2uiMediaPresentation(
    val type: String,
    val url: String,
    val description: String,
)
