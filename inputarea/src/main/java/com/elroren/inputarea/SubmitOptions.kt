package com.elroren.inputarea

/**
 * SubmitOptions() resets the input after submit and does not await completion.
 * hostOwnedAttachmentHandoff marks a submit whose attachments the host takes over.
 */
data class SubmitOptions(
    val draft: InputDraft? = null,
    val payloadPatch: Map<String, Any?>? = null,
    val resetAfterSubmit: Boolean = true,
    val awaitCompletion: Boolean = false,
    val hostOwnedAttachmentHandoff: Boolean = false,
)
