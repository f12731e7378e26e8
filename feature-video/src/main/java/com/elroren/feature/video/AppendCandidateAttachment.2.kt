package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal suspend fun appendCandidateAttachment(
    candidate: VideoChatAttachmentCandidate,
    inputAreaModelRef: MutableState<InputAreaModel?>,
) {
    // With a null model, nothing happens and the candidate isn't converted.
    inputAreaModelRef.value?.appendVideoInputAttachment(candidate.toVideoInputAttachment())
}
