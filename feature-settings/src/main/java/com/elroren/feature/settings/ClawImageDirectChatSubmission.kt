/*
 * Sends the prompt and its images as a chat message, wrapped in image-edit diagnostics, and
 * returns the repository's result.
 */
package com.elroren.feature.settings

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.conversation.SessionId

internal suspend fun submitDirectImageChat(
    reporter: ImageEditTechnicalReporter,
    chatRepository: ChatRepository,
    sessionId: String,
    prompt: String,
    files: List<ClawImageItem>
): Result<SendMessageResult> =
    executeImageEditResultWithDiagnostics(
        reporter = reporter,
        surface = ImageEditTechnicalSurface.ClawImageDetail,
        operation = ImageEditTechnicalOperation.DirectMessageSend
    ) {
        // Each image becomes a message attachment in list order, so an empty list sends a
        // text-only message.
        chatRepository.sendText(
            sessionId = sessionId,
            text = prompt,
            attachments = files.map { image -> image.toMessageAttachment() }
        )
    }
