/*
 * Turns loosely typed reference message payloads into a normalized message, a null that clears the
 * reference, or an invalid marker. The payload function unwraps a typed payload, or a map with a
 * referenceMessage key. It passes everything else to normalizeReferenceMessage, which reads typed
 * data or a map and trims the fields.
 */
package com.elroren.inputarea

fun normalizeReferenceMessageSetPayload(payload: Any?): ReferenceMessageNormalization {
    return when (payload) {
        is ReferenceMessageSetPayload -> normalizeReferenceMessage(payload.referenceMessage)
        is Map<*, *> -> if (payload.containsKey("referenceMessage")) {
            normalizeReferenceMessage(payload["referenceMessage"])
        } else {
            normalizeReferenceMessage(payload)
        }
        else -> normalizeReferenceMessage(payload)
    }
}

fun normalizeReferenceMessage(value: Any?): ReferenceMessageNormalization {
    if (value == null) return NormalizedReferenceMessage(null)
    val id: String?
    val content: String
    val meetingId: String?
    when (value) {
        is ReferenceMessageData -> {
            id = value.id
            content = value.content
            // A blank meeting id becomes null, while the id is kept as given.
            meetingId = value.meetingId?.trim().orEmpty().ifEmpty { null }
        }
        is Map<*, *> -> {
            id = value["id"] as? String
            content = value["content"] as? String ?: ""
            // The camelCase key wins over the snake_case one, and numeric ids become strings.
            meetingId = normalizeReferenceMeetingId(value["meetingId"] ?: value["meeting_id"])
        }
        else -> return InvalidReferenceMessage
    }
    val trimmedContent = content.trim()
    // When both content and meeting id are empty, the result clears the reference instead of being
    // invalid; for example, {"content": "  "} clears it.
    if (trimmedContent.isEmpty() && meetingId == null) return NormalizedReferenceMessage(null)
    return NormalizedReferenceMessage(ReferenceMessageData(id, trimmedContent, meetingId))
}

private fun normalizeReferenceMeetingId(value: Any?): String? {
    val text = when (value) {
        is String -> value
        is Number -> value.toString()
        else -> null
    }?.trim().orEmpty()
    return text.ifEmpty { null }
}
