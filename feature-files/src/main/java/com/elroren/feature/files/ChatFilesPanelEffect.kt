/*
 * Defines the closed set of one-shot events the files panel sends to its host: leaving or
 * dismissing, opening transfers or a meeting's minute, quoting an attachment, downloading a
 * document, or showing a message.
 */
package com.elroren.feature.files

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileDocumentItem

sealed interface ChatFilesPanelEffect {
    data object ReturnToChat : ChatFilesPanelEffect
    data object Dismiss : ChatFilesPanelEffect
    data object OpenTransferList : ChatFilesPanelEffect
    data class OpenListeningMinute(
        val meetingId: String,
    ) : ChatFilesPanelEffect
    data class Quote(
        val attachment: MessageAttachment,
    ) : ChatFilesPanelEffect
    data class Download(
        val document: FileDocumentItem,
    ) : ChatFilesPanelEffect
    /**
     * Feedback and Error both carry only message text, so a receiver has to match on the subtype
     * to tell a notice from a failure.
     */
    data class Feedback(
        val message: String,
    ) : ChatFilesPanelEffect
    data class Error(
        val message: String,
    ) : ChatFilesPanelEffect
}
