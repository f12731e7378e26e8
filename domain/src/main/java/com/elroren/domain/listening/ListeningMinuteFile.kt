/*
 * Holds one file attached to a minute: its id, name, kind, MIME type and description, plus
 * optional size text, preview and links.
 */
package com.elroren.domain.listening

data class ListeningMinuteFile(
    val fileId: String,
    val name: String,
    val kind: ListeningMinuteFileKind,
    val mimeType: String,
    val description: String,
    val sizeText: String = "",
    val contentPreview: String? = null,
    val url: String? = null,
    val downloadUrl: String? = null
)
