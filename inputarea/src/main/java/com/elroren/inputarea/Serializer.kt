/*
 * Holds helpers for turning input into a submission: pulling composer reference cards out of
 * segments, joining content chunks, deriving attachment URIs and names, and patching payload
 * flags. Serializer pairs a validation step with serialization of an InputDraft under a
 * SerializeContext.
 */
package com.elroren.inputarea

/**
 * Walks the segments in order, returning the kept segments and the extracted cards separately. A
 * segment becomes a card only if it is a plugin with FileReferenceSegmentData whose meta holds a
 * ClawConversationReferenceCard under cozePluginComposerReference.
 */
internal fun List<InputSegment>.projectPluginComposerReferences(): PluginComposerReferenceSubmission {
    val filtered = mutableListOf<InputSegment>()
    val cards = mutableListOf<ClawConversationReferenceCard>()

    forEach { segment ->
        when (segment) {
            is InputSegment.Plugin -> {
                when (val data = segment.data) {
                    is FileReferenceSegmentData -> {
                        val reference = data.meta?.get("cozePluginComposerReference") as? ClawConversationReferenceCard
                        if (reference != null) {
                            cards.add(reference)
                        } else {
                            filtered.add(segment)
                        }
                    }
                    else -> filtered.add(segment)
                }
            }
            else -> filtered.add(segment)
        }
    }

    return PluginComposerReferenceSubmission(
        filtered,
        cards
    )
}

internal fun appendClawContentChunk(prefix: String, chunk: String): String {
    // Returning early on an empty prefix also keeps prefix.last() below from throwing.
    if (prefix.isEmpty()) return chunk
    // No space is added when either side already has whitespace or the prefix ends in the &nbsp;
    // entity. For example, "a" and "b" give "a b".
    if (prefix.endsWith("&nbsp;") || prefix.last().isWhitespace() || chunk.firstOrNull()?.isWhitespace() == true) {
        return prefix + chunk
    }
    return "$prefix $chunk"
}

internal fun InputAttachment.metaString(key: String): String? {
    return meta[key] as? String
}

internal fun InputAttachment.submitFileUri(): String? {
    // The camelCase key is checked first, then the snake_case one; non-string values count as
    // absent.
    return metaString("fileUri") ?: metaString("file_uri")
}

internal fun InputAttachment.submitName(): String {
    // Blank names become the fallback label.
    val trimmed = name.trim().ifBlank { "未命名文件" }
    val dotIndex = trimmed.lastIndexOf('.')
    val mimeType = mimeType?.lowercase()
    val imageExt = when (mimeType) {
        "image/png" -> "png"
        "image/gif" -> "gif"
        "image/webp" -> "webp"
        "image/bmp" -> "bmp"
        else -> if (mimeType?.startsWith("image/") == true) "jpg" else null
    }
    // The extension is appended only for image MIME types when the name has no dot or only a
    // leading one. For example, "photo" with image/heic gives "photo.jpg", since unlisted image
    // types fall back to jpg.
    return if (imageExt != null && (dotIndex <= 0 || dotIndex >= trimmed.lastIndex)) {
        "$trimmed.$imageExt"
    } else {
        trimmed
    }
}

fun ClawConversationSubmitPayload.applyPayloadPatch(
    patch: Map<String, Any?>?
): ClawConversationSubmitPayload {
    // A null or empty patch returns this same instance.
    if (patch.isNullOrEmpty()) return this
    return copy(
        fromVoice = if (patch.containsKey("fromVoice")) {
            // A present key whose value is not a Boolean, null included, sets the flag to false;
            // an absent key keeps the current value.
            patch["fromVoice"] as? Boolean ?: false
        } else {
            fromVoice
        },
        agentOnboardingSubmit = if (patch.containsKey("agentOnboardingSubmit")) {
            patch["agentOnboardingSubmit"] as? Boolean ?: false
        } else {
            agentOnboardingSubmit
        }
    )
}

interface Serializer<TPayload> {
    fun validate(draft: InputDraft, context: SerializeContext): ValidationResult

    fun serialize(draft: InputDraft, context: SerializeContext): TPayload
}
