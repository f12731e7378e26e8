/*
 * Connects a chat screen's state and repository to whichever input-area model is currently bound,
 * and turns chat actions such as mention, quote, retry and in-message query actions into edits of
 * that model's draft. Each UI-facing method reads the bound model once and returns without effect
 * if none is bound. Most edits run in coroutines launched on the given scope, so they finish after
 * the call returns. Chat state is read through currentState and changed only through updateState
 * transforms. Attachments are uploaded through the repository, and a retry either resends directly
 * or rebuilds the draft for the user.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.InputAttachmentStatus
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertAtMentionOptions
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.inputarea.ReplaceTextRange
import com.elroren.inputarea.hasVisibleInputText
import com.elroren.inputarea.insertAtMention
import com.elroren.inputarea.setReferenceMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no ChatUiState of its own; updateState takes a transform, so each change is described
 * relative to whatever state the owner holds when it applies it.
 */
internal class ChatInputBindingCoordinator(
    private val sessionId: String,
    private val attachmentProjectId: String? = null,
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val resolveExecutionEnvironment: suspend () -> ConversationExecutionEnvironment?,
    private val onSendSuccess: () -> Unit,
) {
    /**
     * Only one model is bound at a time; binding another replaces this reference.
     */
    private var inputAreaModel: InputAreaModel? = null

    /**
     * The returned callback unbinds this model.
     */
    fun bindInputAreaModel(model: InputAreaModel): () -> Unit {
        inputAreaModel = model
        return {
            // Identity check keeps a stale callback from clearing a newer binding: bind A, bind B,
            // then A's callback runs, and B stays bound.
            if (inputAreaModel === model) {
                inputAreaModel = null
            }
        }
    }

    fun mentionMessageSender(message: ChatMessage) {
        // Returns silently when no member can be derived from the sender.
        val member = chatMentionMemberForMessageSender(message) ?: return
        mentionMember(member)
    }

    fun mentionMember(member: ChatMessageMember) {
        val model = inputAreaModel ?: return
        // The insert is launched, but the error clear below runs at once, so the error is cleared
        // before the mention appears; neither happens without a bound model.
        scope.launch {
            insertAtMention(model,
                member = member.toAtMember(),
                options = InsertAtMentionOptions(emitSelect = true),
            )
        }
        updateState {
            it.copy(
                errorMessage = null,
            )
        }
    }

    fun quoteMessage(message: ChatMessage) {
        val model = inputAreaModel ?: return
        scope.launch {
            setReferenceMessage(model,
                ReferenceMessageData(
                    id = message.id.value,
                    content = message.content,
                ),
            )
            // Runs in the same coroutine after the reference is set, so the mention always follows
            // it; nothing is inserted when no member is returned for this session type.
            chatMentionMemberForQuotedMessage(
                message = message,
                sessionType = chatSessionType(currentState().conversation),
            )?.let { member ->
                insertAtMention(model,
                    member = member.toAtMember(),
                    options = InsertAtMentionOptions(emitSelect = true),
                )
            }
        }
    }

    fun quoteMessageText(message: ChatMessage, text: String) {
        val model = inputAreaModel ?: return
        // A blank selection falls back to the whole message; text "  " quotes message.content.
        val quotedText = text.takeIf { it.isNotBlank() } ?: message.content
        scope.launch {
            setReferenceMessage(model,
                ReferenceMessageData(
                    id = message.id.value,
                    content = quotedText,
                ),
            )
        }
    }

    fun quoteAttachment(attachment: MessageAttachment, sourceMessageId: String) {
        val model = inputAreaModel ?: return
        scope.launch {
            // Adds to the model's referenced attachments instead of replacing the reference
            // message.
            model.appendReferencedAttachment(attachment, sourceMessageId)
        }
    }

    fun clearReferenceMessage() {
        val model = inputAreaModel ?: return
        scope.launch {
            setReferenceMessage(model, null)
        }
    }

    /**
     * Maps in order, uploading one attachment at a time; already uploaded entries pass through
     * unchanged. Any failure throws and discards the whole result, including uploads already
     * finished in this call.
     */
    suspend fun uploadInputAreaAttachments(files: List<InputAttachment>): List<InputAttachment> {
        return files.map { attachment ->
            if (attachment.status == InputAttachmentStatus.Uploaded) {
                attachment
            } else {
                // Only in-memory byte content can be uploaded; any other source throws
                // IllegalStateException naming the attachment.
                val bytes = attachment.source as? ByteArray
                    ?: error("无法读取附件 ${attachment.name}")
                check(bytes.isNotEmpty()) { "附件内容为空" }
                // Agent id of the current conversation, or the literal "0" when it is missing or
                // blank.
                val botId = currentState().conversation?.agentId
                    ?.takeIf { it.isNotBlank() }
                    ?: "0"
                val uploaded = repository.uploadAttachment(
                    sessionId = sessionId,
                    clawId = botId,
                    fileName = attachment.name,
                    mimeType = attachment.mimeType,
                    content = bytes,
                    projectId = resolvedAttachmentProjectId(),
                ).getOrThrow()
                // The local uri is kept in meta as localPath before uri is replaced by the
                // uploaded one.
                attachment.copy(
                    status = InputAttachmentStatus.Uploaded,
                    uri = uploaded.uri,
                    url = uploaded.url,
                    size = uploaded.sizeBytes,
                    mimeType = uploaded.mimeType,
                    progress = 100f,
                    meta = attachment.meta + mapOf(
                        "fileUri" to uploaded.uri,
                        "fileUrl" to uploaded.url,
                        "localPath" to attachment.uri,
                    ),
                )
            }
        }
    }

    /**
     * A non-blank constructor id wins after trimming; otherwise the conversation's project id is
     * used, or null if that is also blank or missing.
     */
    private fun resolvedAttachmentProjectId(): String? =
        attachmentProjectId?.trim()?.takeIf { it.isNotEmpty() }
            ?: chatProjectId(currentState().conversation)?.takeIf { it.isNotBlank() }

    fun retryMessage(message: ChatMessage) {
        // Nothing to retry when the message has no visible text, no attachments, no video assets
        // and no quick-reply submit name.
        if (
            !hasVisibleInputText(message.retryQuery) &&
            message.attachments.isEmpty() &&
            message.videoOptions?.assets.isNullOrEmpty() &&
            !message.quickReply.hasSubmitName()
        ) {
            return
        }

        // Messages with a local id are resent directly; others are loaded back into the draft.
        val localId = message.localId
        if (!localId.isNullOrBlank()) {
            // isSending is set before launching so the UI reacts at once; the finally block resets
            // it on every path, including the early return and cancellation.
            updateState { it.copy(isSending = true, errorMessage = null) }
            scope.launch {
                try {
                    val env = try {
                        resolveExecutionEnvironment()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (error: Throwable) {
                        updateState {
                            it.copy(
                                errorMessage = error.message ?: "运行设备不可用，请稍后重试",
                            )
                        }
                        return@launch
                    }
                    // The resolved environment, possibly null, goes on a copy; the given message
                    // is unchanged.
                    val source = message.copy(executionEnvironment = env)
                    repository.retryText(source)
                        .onSuccess {
                            // Runs only when the repository returns success.
                            onSendSuccess()
                        }
                        .onFailure { error ->
                            updateState {
                                it.copy(errorMessage = error.message ?: "发送失败")
                            }
                        }
                } finally {
                    updateState {
                        it.copy(
                            isSending = false,
                        )
                    }
                }
            }
            return
        }

        // The draft path needs a bound model; without one the retry does nothing.
        val model = inputAreaModel ?: return
        scope.launch {
            // Replaces whatever the user was typing. The body is one text segment with a fixed id
            // when the retry text is visible, otherwise empty. Attachments come back as Uploaded,
            // Image when the mime type starts with "image/", so uploadInputAreaAttachments passes
            // them through without re-uploading.
            model.dispatch(
                InputAreaAction.DraftReplace(
                    draft = InputDraft(
                        bodySegments = message.retryQuery
                            .takeIf { hasVisibleInputText(it) }
                            ?.let { text ->
                                listOf(
                                    InputSegment.Text(
                                        id = "retry-text",
                                        text = text,
                                    ),
                                )
                            }
                            .orEmpty(),
                        attachments = message.attachments.map { attachment ->
                            InputAttachment(
                                id = attachment.uri,
                                kind = if (
                                    attachment.mimeType.orEmpty().startsWith("image/")
                                ) InputAttachmentKind.Image else InputAttachmentKind.File,
                                name = attachment.name,
                                status = InputAttachmentStatus.Uploaded,
                                uri = attachment.uri,
                                url = attachment.url,
                                size = attachment.sizeBytes,
                                mimeType = attachment.mimeType,
                                meta = mapOf(
                                    "fileUri" to attachment.uri,
                                    "fileUrl" to attachment.url,
                                ),
                            )
                        },
                    ),
                ),
            )
            // Runs after the draft replace; a message without a reference passes null, clearing
            // any reference left in the input.
            setReferenceMessage(model,
                message.referenceMessage?.let { reference ->
                    ReferenceMessageData(
                        id = reference.id.value,
                        content = reference.content,
                    )
                },
            )
        }
    }

    fun applyA2uiInputQuery(action: ChatA2uiInputQueryAction) {
        val model = inputAreaModel ?: return
        scope.launch {
            // Captured before editing, so both ranges below refer to the text as it stood when the
            // coroutine ran.
            val currentText = model.editor.text
            // Focus only when the text is touched; an action that only clears attachments leaves
            // focus alone.
            val shouldFocus = action.isClearInput || action.content.isNotEmpty()
            when {
                // Clearing takes priority over appending and replaces the whole text with content,
                // leaving it empty when content is empty.
                action.isClearInput -> {
                    model.editor.replaceTextByRange(
                        range = ReplaceTextRange(
                            from = 0,
                            to = currentText.length,
                            text = action.content,
                        ),
                    )
                }

                // Appends through an empty range at the end: "hi" plus "there" uses range 2..2 and
                // gives "hithere".
                action.content.isNotEmpty() -> {
                    model.editor.replaceTextByRange(
                        range = ReplaceTextRange(
                            from = currentText.length,
                            to = currentText.length,
                            text = action.content,
                        ),
                    )
                }
            }
            // Applied independently of the text branches.
            if (action.isClearAttachment) {
                model.dispatch(InputAreaAction.AttachmentsSet(emptyList()))
            }
            // Focusing also closes the attachment panel and any active panel before moving the
            // caret to the bottom.
            if (shouldFocus) {
                model.dispatch(
                    InputAreaAction.UiUpdate { current ->
                        current.copy(
                            focused = true,
                            attachmentPanelOpen = false,
                            activePanelId = null,
                        )
                    },
                )
                model.editor.focusToBottom()
            }
        }
    }

}

/**
 * Agent maps to Agents; every other mention type maps to People.
 */
private fun ChatMessageMember.toAtMember(): AtMember =
    AtMember(
        id = id,
        type = if (type == ChatMentionType.Agent) AtMentionType.Agents else AtMentionType.People,
        name = name,
        avatar = avatarUrl,
    )
