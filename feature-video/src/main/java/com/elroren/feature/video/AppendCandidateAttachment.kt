package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal suspend fun appendCandidateAttachment(
    candidate: VideoChatAttachmentCandidate,
    inputAreaModelState: MutableState<InputAreaModel?>
) {
    // With no model bound yet, the candidate is dropped rather than queued.
    val model = inputAreaModelState.value ?: return
    appendVideoInputAttachment(
        model = model,
        attachment = candidate.toVideoInputAttachment()
    )
}
