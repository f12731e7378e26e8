/*
 * Builds the domain avatar for the built-in voiceprint picture by pairing the caller's bytes with
 * a fixed PNG file name and MIME type.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintAvatar

internal const val LISTENING_VOICEPRINT_DEFAULT_AVATAR_FILE_NAME = "voiceprint-avatar.png"

internal const val LISTENING_VOICEPRINT_DEFAULT_AVATAR_MIME_TYPE = "image/png"

internal fun createListeningVoiceprintDefaultAvatar(content: ByteArray): ListeningVoiceprintAvatar {
    return ListeningVoiceprintAvatar(
        fileName = LISTENING_VOICEPRINT_DEFAULT_AVATAR_FILE_NAME,
        mimeType = LISTENING_VOICEPRINT_DEFAULT_AVATAR_MIME_TYPE,
        content = content
    )
}
