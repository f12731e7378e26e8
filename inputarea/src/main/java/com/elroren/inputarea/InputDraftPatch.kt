/*
 * Partially updates an InputDraft: each null list keeps the draft's current value when applied.
 */
package com.elroren.inputarea

data class InputDraftPatch(
    val leadingSegments: List<InputSegment>? = null,
    val bodySegments: List<InputSegment>? = null,
    val attachments: List<InputAttachment>? = null,
) {
    fun applyTo(draft: InputDraft): InputDraft {
        // An empty list is not null, so passing one clears that part of the draft.
        return draft.copy(
            leadingSegments = leadingSegments ?: draft.leadingSegments,
            bodySegments = bodySegments ?: draft.bodySegments,
            attachments = attachments ?: draft.attachments,
        )
    }
}
