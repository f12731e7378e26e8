/*
 * Turns a send request from the chat input into a plain function value. The class holds the
 * conversation id, the coroutine scope, the repository and the screen's message and loading state.
 * Each call hands all of that, plus the prompt blocks and the Boolean, to sendPreviewMessage.
 * Callers therefore pass only the blocks and a flag.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.inputarea.ChatInputPromptBlock

import kotlinx.coroutines.CoroutineScope

/**
 * Implementing (List<ChatInputPromptBlock>, Boolean) -> Unit lets an instance serve directly as
 * the send callback. The states are held as references, so any writes made while sending land in
 * the same objects the UI reads.
 */
internal class PreviewMessageSender(
    private val activeConversationId: String,
    private val scope: CoroutineScope,
    private val chatOpen: MutableState<Boolean>,
    private val sendingMessage: MutableState<Boolean>,
    private val codingChatRepository: CodingChatRepository,
    private val projectId: String,
    private val activeConversation: MutableState<CodingChatConversation?>,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectInfo: MutableState<CodingProjectInfo?>,
    private val messagesLoading: MutableState<Boolean>,
    private val messagesError: MutableState<String?>,
    private val messagesHasMore: MutableState<Boolean>,
    private val messagesBeforeCursor: MutableState<String?>,
    private val messages: SnapshotStateList<CodingChatMessage>,
    private val messageScrollToBottomKey: MutableState<Int>,
) : (List<ChatInputPromptBlock>, Boolean) -> Unit {
    /**
     * Nothing here reads sendingMessage or checks for an ongoing send, so two quick calls both
     * reach sendPreviewMessage. Any guard against overlapping sends has to live there.
     */
    override fun invoke(blocks: List<ChatInputPromptBlock>, isOfficialModel: Boolean) {
        sendPreviewMessage(
            activeConversationId = activeConversationId,
            scope = scope,
            sendTriggered = chatOpen,
            sendingMessage = sendingMessage,
            codingChatRepository = codingChatRepository,
            projectId = projectId,
            activeConversation = activeConversation,
            productTrackingReporterState = productTrackingReporterState,
            projectInfo = projectInfo,
            messagesLoading = messagesLoading,
            messagesError = messagesError,
            messagesHasMore = messagesHasMore,
            messagesBeforeCursor = messagesBeforeCursor,
            messages = messages,
            messageScrollToBottomKey = messageScrollToBottomKey,
            promptBlocks = blocks,
            fromVoice = isOfficialModel,
        )
    }
}
