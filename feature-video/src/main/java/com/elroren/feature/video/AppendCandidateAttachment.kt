package com.elroren.feature.video

import androidx.compose.runtime.State
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.InputAttachmentStatus
import kotlin.random.Random

internal suspend fun appendCandidateAttachment(
    candidate: VideoChatAttachmentCandidate,
    inputAreaModelState: State<InputAreaModel?>
) {
    // With no model bound yet, the candidate is dropped rather than queued.
    val model = inputAreaModelState.value ?: return
    appendVideoInputAttachment(
        model = model,
        attachment = candidate.toVideoInputAttachment()
    )
}

/** Adds the attachment to the draft; the input area's file manager then prepares and uploads it. */
internal suspend fun appendVideoInputAttachment(model: InputAreaModel, attachment: InputAttachment) {
    model.dispatch(InputAreaAction.AttachmentsSet(model.state.value.draft.attachments + attachment))
}

/** A local attachment whose source is the picked file's bytes; image MIME types show as images. */
internal fun VideoChatAttachmentCandidate.toVideoInputAttachment(): InputAttachment = InputAttachment(
    id = "video-attachment-${Random.nextLong(0, Long.MAX_VALUE).toString(36)}",
    kind = if (mimeType?.startsWith("image/") == true) InputAttachmentKind.Image else InputAttachmentKind.File,
    name = fileName,
    status = InputAttachmentStatus.Local,
    size = content.size.toLong(),
    mimeType = mimeType,
    source = content,
    meta = mapOf("width" to width, "height" to height),
)
