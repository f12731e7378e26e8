/*
 * Name, optional MIME type and raw bytes of one avatar image.
 */
package com.elroren.feature.agent

data class AgentAvatarFile(
    val fileName: String,
    val mimeType: String?,
    val content: ByteArray,
)
