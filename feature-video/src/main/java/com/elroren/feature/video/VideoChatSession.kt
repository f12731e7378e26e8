/*
 * Declares what a video chat screen calls to read and refresh session state, bind an input area,
 * upload attachments, send payloads and finally close.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAttachment

interface VideoChatSession {
    fun snapshot(): VideoChatSessionState

    /**
     * When no argument is given, the refresh source is ManualRetry.
     */
    fun refresh(source: VideoSessionRefreshSource = VideoSessionRefreshSource.ManualRetry)

    fun bindInputAreaModel(model: InputAreaModel): () -> Unit

    suspend fun uploadInputAreaAttachments(files: List<InputAttachment>): List<InputAttachment>?

    suspend fun sendInputAreaPayload(
        payload: ClawConversationSubmitPayload,
        videoOptions: ChatVideoOptions? = null,
    ): Result<Unit>

    fun close()
}
