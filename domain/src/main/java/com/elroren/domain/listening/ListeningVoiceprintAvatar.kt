/*
 * Avatar image bytes for a voiceprint; empty content throws IllegalArgumentException.
 */
package com.elroren.domain.listening

data class ListeningVoiceprintAvatar(
    val fileName: String,
    val mimeType: String?,
    val content: ByteArray
) {
    init {
        require(content.isNotEmpty()) { "声纹头像不能为空" }
    }
}
