/*
 * Turns an external route request into the chat's starting draft and scroll target. It builds a
 * draft, adds the request's attachments to it, and keeps the target message id only when a valid
 * time is present.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment

data class ChatExternalRouteContract(
    val initialDraft: InputDraft,
    val targetMessageId: String,
    val targetMessageTimeMillis: Long,
)

internal fun chatExternalRouteContract(
    request: ChatExternalRouteRequest
): ChatExternalRouteContract {
    /**
     * A draft in the request takes priority. Otherwise non-blank text becomes one text segment
     * with a fixed id, and blank text gives a draft with no segments.
     */
    val draft = request.inputDraft ?: InputDraft(
        bodySegments = listOfNotNull(
            request.inputText
                .takeIf { it.isNotBlank() }
                ?.let { text ->
                    InputSegment.Text(
                        id = "route-text",
                        text = text
                    )
                }
        )
    )
    /**
     * Any time that is zero or negative becomes 0, which means there is no target.
     */
    val targetTimeMillis = request.targetMessageTimeMillis.takeIf { it > 0L } ?: 0L
    /**
     * Request attachments are added after the draft's own attachments, and the message id becomes
     * empty unless the time is positive.
     */
    return ChatExternalRouteContract(
        initialDraft = draft.copy(
            attachments = draft.attachments + request.attachments.map { it.toInputAreaAttachment() }
        ),
        targetMessageId = request.targetMessageId.takeIf { targetTimeMillis > 0L }.orEmpty(),
        targetMessageTimeMillis = targetTimeMillis
    )
}
