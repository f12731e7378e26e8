/*
 * Detects and clears three kinds of composer content: draft attachments, file-reference plugin
 * segments in the leading or body segments, and a message held by the reference-message plugin.
 * The public check reads the draft and plugin snapshot from the model and hands them to the draft
 * extension. The clearing function dispatches an attachments clear, a draft update without file
 * references, and a reference-message reset, each only when that content exists.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.ReferenceMessageInputAreaPlugin
import com.elroren.inputarea.setReferenceMessage

fun hasExecutionEnvironmentSwitchContent(model: InputAreaModel?): Boolean {
    // A null model counts as having no such content.
    if (model == null) return false
    val replySnapshot = (model.getPlugin("reference-message") as? ReferenceMessageInputAreaPlugin)
        ?.snapshot
    return model.store.state.draft.hasExecutionEnvironmentSwitchContent(replySnapshot != null)
}

suspend fun clearExecutionEnvironmentSwitchContent(model: InputAreaModel) {
    val draft = model.store.state.draft
    if (draft.attachments.isNotEmpty()) {
        model.dispatch(InputAreaAction.AttachmentsClear)
    }
    val cleanedDraft = draft.withoutExecutionEnvironmentFileReferences()
    // A smaller size in either list means filtering removed at least one reference, and only then
    // is an update dispatched.
    if (cleanedDraft.leadingSegments.size != draft.leadingSegments.size ||
        cleanedDraft.bodySegments.size != draft.bodySegments.size
    ) {
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    leadingSegments = cleanedDraft.leadingSegments,
                    bodySegments = cleanedDraft.bodySegments,
                ),
            ),
        )
    }
    if ((model.getPlugin("reference-message") as? ReferenceMessageInputAreaPlugin)?.snapshot != null) {
        setReferenceMessage(model, null)
    }
}

/**
 * For example, a draft with no attachments but one body file-reference segment returns true even
 * when no message is referenced.
 */
internal fun InputDraft.hasExecutionEnvironmentSwitchContent(hasReferenceMessage: Boolean): Boolean =
    attachments.isNotEmpty() ||
        leadingSegments.any(InputSegment::isExecutionEnvironmentFileReference) ||
        bodySegments.any(InputSegment::isExecutionEnvironmentFileReference) ||
        hasReferenceMessage

internal fun InputDraft.withoutExecutionEnvironmentFileReferences(): InputDraft =
    copy(
        leadingSegments = leadingSegments.filterNot(InputSegment::isExecutionEnvironmentFileReference),
        bodySegments = bodySegments.filterNot(InputSegment::isExecutionEnvironmentFileReference),
    )

// File references are plugin segments of type "file-reference.file".
private fun InputSegment.isExecutionEnvironmentFileReference(): Boolean =
    this is InputSegment.Plugin && type == "file-reference.file"
