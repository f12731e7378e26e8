/*
 * Suspend action that appends the converted candidate to whatever input area model is current,
 * doing nothing while the model is null.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState

import com.elroren.inputarea.InputAreaModel

private class AppendPlatformAttachment(
    private val candidate: ChatAttachmentCandidate,
    private val inputAreaModel: MutableState<InputAreaModel?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        inputAreaModel.value?.appendInputAttachment(candidate.toInputAreaAttachment())
    }
}
