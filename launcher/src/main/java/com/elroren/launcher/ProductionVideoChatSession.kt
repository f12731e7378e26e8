/*
 * Adapts a ChatViewModel to the video feature's VideoChatSession interface, forwarding each call
 * to that view model.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.feature.chat.ChatViewModel
import com.elroren.feature.video.VideoChatSession
import com.elroren.feature.video.VideoChatSessionState
import com.elroren.feature.video.VideoSessionRefreshSource
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAttachment

internal class ProductionVideoChatSession(
    val viewModel: ChatViewModel
) : VideoChatSession {
    /**
     * Reads uiState's current value at call time and converts it, so each snapshot is a one-off
     * copy of the latest state rather than a stream.
     */
    override fun snapshot(): VideoChatSessionState = viewModel.uiState.value.toVideoState()
    override fun bindInputAreaModel(model: InputAreaModel) = viewModel.bindInputAreaModel(model)
    /**
     * Any exception thrown while sending becomes a failed Result, and on success the view model's
     * return value is dropped in favour of Unit.
     */
    override suspend fun sendInputAreaPayload(payload: ClawConversationSubmitPayload, videoOptions: ChatVideoOptions?) =
        runCatching { viewModel.sendInputAreaPayload(payload, videoOptions) }.map { }
    override suspend fun uploadInputAreaAttachments(files: List<InputAttachment>) = viewModel.uploadInputAreaAttachments(files)
    /**
     * The video refresh source is converted to the chat view model's own source type before
     * delegating.
     */
    override fun refresh(source: VideoSessionRefreshSource) = viewModel.refresh(source.toChatSource())
    override fun close() = viewModel.close()
}
