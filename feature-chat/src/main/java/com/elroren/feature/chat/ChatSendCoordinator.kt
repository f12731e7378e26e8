/*
 * Turns composer and secondary-entry submissions into repository send requests after running
 * preflight checks, and reports each outcome through the constructor callbacks and the tracker.
 * ChatSendCoordinator keeps no UI state of its own. It reads a snapshot through currentState and
 * writes through updateState, setting isValidatingSend during checks and isSending during the
 * repository call, and clearing both in finally blocks. The composer path, sendInputAreaPayload,
 * suspends and throws on any block or failure. The quick-reply and A2UI paths go through
 * sendPreservingDraft, which returns at once and does its checks and sending in a coroutine on
 * scope. Both paths record a ChatSendAttempt for tracking and call syncAgentOfflineState after the
 * repository call.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.conversation.ChatComposerFile
import com.elroren.domain.conversation.ChatComposerSendRequest
import com.elroren.domain.conversation.ChatMessageReferenceCard
import com.elroren.domain.conversation.ChatPluginReference
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatRuntimeStatus
import com.elroren.domain.conversation.ChatSendFailurePolicy
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.inputarea.hasVisibleInputText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Prefers payload.files when it is non-empty. Reference files are dropped, entries without a
 * non-blank fileUri are skipped, and each remaining file borrows its name, url, MIME type and size
 * from the attachments entry with the same fileUri. The name falls back from the file's own
 * non-blank name, to the matched attachment's name, to a fixed default. The size is 0 when no
 * attachment matches.
 */
internal fun ClawConversationSubmitPayload.toChatMessageAttachments(): List<MessageAttachment> {
    if (files.isNotEmpty()) {
        return files
            .filterNot { it.isReference }
            .mapNotNull { file ->
                val fileUri = file.fileUri?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val source = attachments.firstOrNull { it.fileUri == fileUri }
                MessageAttachment(
                    name = file.fileName?.takeIf { it.isNotBlank() } ?: source?.name ?: "附件",
                    uri = fileUri,
                    url = file.fileUrl ?: source?.fileUrl,
                    mimeType = source?.type,
                    thumbUrl = file.thumbUrl,
                    sizeBytes = source?.size ?: 0L
                )
            }
    }
    // Used only when payload.files is empty: each attachment maps field for field, and one without
    // a non-blank fileUri is dropped.
    return attachments.mapNotNull { attachment ->
        val uri = attachment.fileUri?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        MessageAttachment(
            name = attachment.name,
            uri = uri,
            url = attachment.fileUrl,
            mimeType = attachment.type,
            sizeBytes = attachment.size
        )
    }
}

/**
 * Keeps the order of atMembers. Agents becomes an Agent mention and every other AtMentionType
 * becomes a User mention.
 */
internal fun ClawConversationSubmitPayload.toChatMessageMembers(): List<ChatMessageMember> =
    atMembers.map { member ->
        ChatMessageMember(
            type = if (member.type == AtMentionType.Agents) {
                ChatMentionType.Agent
            } else {
                ChatMentionType.User
            },
            id = member.id,
            name = member.name,
            avatarUrl = member.avatarUrl
        )
    }

/**
 * A null reference gives null. The timestamp is fixed at 0, and meetingId becomes listeningMeetingId.
 */
private fun ReferenceMessageData?.toChatReferenceSnapshot(id: String, sessionId: String): ChatMessage? {
    val reference = this ?: return null
    // The snapshot is always attributed to MessageSender.User with Sent status. Only content and
    // meetingId come from the reference data.
    return ChatMessage(
        id = MessageId(id),
        sessionId = com.elroren.domain.conversation.SessionId(sessionId),
        sender = MessageSender.User,
        content = reference.content,
        createdAtMillis = 0,
        status = MessageStatus.Sent,
        listeningMeetingId = reference.meetingId
    )
}

/**
 * Counts Unicode code points, not UTF-16 chars. A valid high/low surrogate pair advances the index
 * by two but counts once, and anything else, including a lone surrogate, counts once. For example,
 * "a😀" has length 3 but returns 2.
 */
internal fun String.chatPlainTextCharacterCount(): Int {
    var count = 0
    var index = 0
    while (index < length) {
        val char = this[index]
        index += if (char.isHighSurrogate() && index + 1 < length && this[index + 1].isLowSurrogate()) {
            2
        } else {
            1
        }
        count += 1
    }
    return count
}

/**
 * 发送协调器：不直接持有 UI State，而是通过 current/update 入口读取和更新状态。
 *
 * 通过 repository 发出请求，并在成功/失败后更新状态、回调错误提示或上报 tracking。
 */
class ChatSendCoordinator(
    private val sessionId: String,
    private val conversationId: String?,
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val isNetworkConnected: suspend () -> Boolean,
    private val checkCreditBalance: suspend () -> Result<CreditBalanceCheckResult>,
    private val resolveAgentOffline: suspend (ConversationSummary) -> ChatAgentOfflineNotice?,
    private val resolveExecutionEnvironment: suspend () -> ConversationExecutionEnvironment?,
    private val tracker: ChatEventTracker?,
    private val onSendSuccess: () -> Unit,
    private val onSendPreflightError: (String) -> Unit,
    private val onQuickReplySendError: (String) -> Unit,
    private val onA2uiSendError: (String) -> Unit,
    private val onAgentOffline: (ChatAgentOfflineNotice) -> Unit,
    private val confirmBeforeQuickSend: suspend () -> Boolean = { true },
) {
    /** InputArea 提交入口，包含引用、@mention、视频选项、技能和附件汇总。 */
    suspend fun sendInputAreaPayload(
        payload: ClawConversationSubmitPayload,
        videoOptions: ChatVideoOptions? = null,
    ): SendMessageResult {
        // Both checks run before the try, so a rejected call throws IllegalStateException without
        // touching state or reaching the finally that resets the flags.
        val snapshot = currentState()
        check(!snapshot.isSubmitInFlight) { "消息正在发送" }
        check(chatInputEnabled(snapshot)) { "当前会话不可发送消息" }
        val attachments = payload.toChatMessageAttachments()
        val inputMentions = payload.toChatMessageMembers()
        // A reference id that is null or blank after trimming gives no reference. Otherwise the
        // message already in state with that id is preferred, keeping its real sender and
        // timestamp. A snapshot is built from the payload only when no such message is loaded.
        val referenceSnapshot = payload.referenceMessage?.id
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { referenceMessageId ->
                snapshot.messages.firstOrNull { it.id.value == referenceMessageId }
                    ?: payload.referenceMessage.toChatReferenceSnapshot(referenceMessageId, sessionId)
            }
        // The submitted reply is matched by name so the full offered option is sent. An unknown
        // name still goes out as a bare ChatQuickReply, and a null name becomes empty, which makes
        // hasSubmitName false.
        val matchedQuickReply = payload.quickReply?.let { submittedQuickReply ->
            snapshot.quickReplyOptions.firstOrNull { it.name == submittedQuickReply.name }
                ?: ChatQuickReply(submittedQuickReply.name.orEmpty())
        }
        val inputPluginReferences = payload.plugins.map { ChatPluginReference(pluginId = it.pluginId) }
        val attempt = ChatSendAttempt(
            query = payload.content,
            attachments = attachments,
            mentions = inputMentions,
            selectedSkillIds = payload.skillIds.orEmpty(),
            pluginIds = payload.plugins.map { it.pluginId },
            agentSkillOptions = snapshot.agentSkillOptions,
            quickReply = matchedQuickReply,
            referenceMessage = referenceSnapshot,
            referenceCards = payload.referenceCards.map { card ->
                ChatMessageReferenceCard(
                    sourcePluginName = card.sourcePluginName,
                    kind = card.kind,
                    title = card.title,
                    resourceUri = card.resourceUri,
                    content = card.content,
                    locator = card.locator,
                    metadata = card.metadata,
                )
            },
            listeningMeetingTitle = payload.listeningMeetingTitle,
        )

        // The error is cleared up front so a stale message doesn't linger while validating. Every
        // exit after this point passes through the finally below.
        updateState { it.copy(errorMessage = null, isValidatingSend = true) }
        // 前置校验拦截时已提示并上报，失败分支不再重复处理
        var blocked = false
        // Set only on the non-onboarding path, after the repository returns. When true,
        // onAgentOffline has already informed the user, so the catch suppresses the inline error
        // and onSendPreflightError and tracks agent_offline instead.
        var agentOfflineVisible = false

        return try {
            if (!attempt.hasSubmitContent) {
                blocked = true
                blockInputSend(attempt, message = "请输入内容后再发送", reason = "empty_input")
            }
            // Checked against code points. For example, 3,000 emoji pass although their UTF-16
            // length is 6,000. Because blockInputSend throws, the first failing check stops all
            // later ones.
            if (attempt.query.chatPlainTextCharacterCount() > 3_000) {
                blocked = true
                blockInputSend(
                    attempt,
                    message = chatInputTextLimitExceededMessage(3_000),
                    reason = "input_too_long",
                )
            }

            if (!chatNetworkAvailable(isNetworkConnected)) {
                blocked = true
                blockInputSend(
                    attempt,
                    message = "网络连接失败，请检查网络设置后重试",
                    reason = "network_unavailable",
                )
            }

            // runCreditCheck folds thrown errors into a failed Result, so chatCreditSendBlock
            // alone decides whether credit blocks the send.
            val creditSendBlock = chatCreditSendBlock(runCreditCheck())
            if (creditSendBlock != null) {
                blocked = true
                blockInputSend(
                    attempt,
                    message = creditSendBlock.message,
                    reason = creditSendBlock.reason,
                )
            }
            // Any non-cancellation failure becomes a blocked send, using the exception message or
            // a default text. blockInputSend returns Nothing, so the catch branch still
            // type-checks as the environment value. A null environment is passed on as is.
            val executionEnvironment = try {
                resolveExecutionEnvironment()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                blocked = true
                blockInputSend(
                    attempt,
                    message = throwable.message ?: "运行设备不可用，请稍后重试",
                    reason = "execution_environment_unavailable",
                )
            }

            updateState { it.copy(isSending = true, isValidatingSend = false) }
            // Unlike sendText, this request carries plugins, video options, the listening-meeting
            // fields and every payload file, including the reference files that
            // toChatMessageAttachments dropped. replaceAgentSkillOptions is true only when
            // skillIds is null; an empty list counts as a real selection.
            val result = repository.sendComposerText(
                ChatComposerSendRequest(
                    sessionId = sessionId,
                    query = attempt.query,
                    attachments = attempt.attachments,
                    referenceMessage = attempt.referenceMessage,
                    conversationId = conversationId,
                    mentions = attempt.mentions.toChatMentions(),
                    mentionMembers = attempt.mentions,
                    skillIds = attempt.selectedSkillIds,
                    pluginRefs = inputPluginReferences,
                    files = payload.files.map { file ->
                        ChatComposerFile(
                            fileName = file.fileName.orEmpty(),
                            fileUri = file.fileUri,
                            fileUrl = file.fileUrl,
                            thumbUrl = file.thumbUrl,
                            isReference = file.isReference,
                        )
                    },
                    referenceCards = attempt.referenceCards,
                    agentSkillOptions = attempt.agentSkillOptions,
                    replaceAgentSkillOptions = payload.skillIds == null,
                    quickReplyOption = attempt.quickReply,
                    videoOptions = videoOptions,
                    listeningMeetingId = payload.listeningMeetingId,
                    listeningMeetingTitle = attempt.listeningMeetingTitle,
                    executionEnvironment = executionEnvironment,
                    failurePolicy = if (payload.agentOnboardingSubmit) {
                        ChatSendFailurePolicy.RemoveOptimisticMessage
                    } else {
                        ChatSendFailurePolicy.KeepFailedMessage
                    },
                ),
            )
            // Onboarding sends use RemoveOptimisticMessage. A failed result throws from getOrThrow
            // into the catch below. An accepted one returns at once, with the offline check moved
            // to the background.
            if (payload.agentOnboardingSubmit) {
                completeAcceptedOnboardingSend(attempt, result.getOrThrow())
            } else {
                // Runs before getOrThrow so that a failed send already knows whether the agent is
                // offline when it picks its error text. It also runs after a success.
                agentOfflineVisible = syncAgentOfflineState() != null
                val sent = result.getOrThrow()
                trackSubmit(attempt, "success", result = sent)
                onSendSuccess()
                sent
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            // A preflight block lands here too. Here blocked prevents duplicate tracking and
            // reporting, but errorMessage is still set to the block's message. Every failure is
            // rethrown to the caller.
            val message = if (agentOfflineVisible) {
                "当前 Agent 已掉线，请重新连接"
            } else {
                throwable.message?.takeIf { it.isNotBlank() } ?: "发送失败"
            }
            updateState {
                it.copy(
                    errorMessage = if (agentOfflineVisible) null else message,
                )
            }
            if (!blocked) {
                trackSubmit(
                    attempt,
                    status = "failed",
                    errorMessage = message,
                    blockReason = if (agentOfflineVisible) "agent_offline" else null,
                )
                if (!agentOfflineVisible) {
                    onSendPreflightError(message)
                }
            }
            throw throwable
        } finally {
            updateState {
                it.copy(
                    isSending = false,
                    isValidatingSend = false,
                )
            }
        }
    }

    /** 发送快捷回复：不清空输入框草稿，失败时走快捷回复的错误提示。 */
    fun sendQuickReply(quickReply: ChatQuickReply): Boolean {
        val snapshot = currentState()
        // Rejects a reply the conversation doesn't offer, one with no visible name, or a state
        // where canSendQuickReply is false. A true result only means the send was launched.
        if (!supportsQuickReply(snapshot, quickReply) || !snapshot.canSendQuickReply) {
            return false
        }
        return sendPreservingDraft(quickReply = quickReply)
    }

    /** 发送消息气泡快捷回复：把原消息作为引用发送，并 @ 原发送人。 */
    fun sendMessageQuickReply(
        message: ChatMessage,
        quickReply: ChatQuickReply,
    ): Boolean {
        val snapshot = currentState()
        if (!supportsQuickReply(snapshot, quickReply) || !snapshot.canSendQuickReply) {
            return false
        }

        // When no mention is found for the quoted sender, the query stays empty, and the send
        // relies on the quick reply name plus the quote.
        val mention = chatMentionMemberForQuotedMessage(
            message = message,
            sessionType = chatSessionType(snapshot.conversation),
        )

        return sendPreservingDraft(
            quickReply = quickReply,
            query = mention?.let { chatInputTextWithMention(inputText = "", member = it) }.orEmpty(),
            mentions = listOfNotNull(mention),
            referenceMessage = message,
        )
    }

    /** 发送 A2UI 输入消息，不清空普通文本输入草稿。 */
    fun sendA2uiMessage(message: String): Boolean {
        // Text with no visible characters is rejected without touching state. Failures on this
        // path go to onA2uiSendError instead of the quick-reply callback.
        if (!hasVisibleInputText(message)) {
            return false
        }
        return sendPreservingDraft(
            quickReply = null,
            query = message,
            onSendError = onA2uiSendError,
        )
    }

    /** 次入口发送只使用次入口输入，不清空输入框草稿。 */
    private fun sendPreservingDraft(
        quickReply: ChatQuickReply?,
        query: String = "",
        mentions: List<ChatMessageMember> = emptyList(),
        referenceMessage: ChatMessage? = null,
        onSendError: (String) -> Unit = onQuickReplySendError,
    ): Boolean {
        // The synchronous gate runs in this order: banned project (shown as errorMessage),
        // disabled input, nothing to send, a submit in flight, then over-length text (shown as
        // errorMessage). Any rejection returns false with no tracking and no coroutine.
        val snapshot = currentState()
        if (snapshot.isProjectBanned) {
            updateState { it.copy(errorMessage = "此项目已被封禁，不支持继续发送消息") }
            return false
        }
        if (!chatInputEnabled(snapshot)) {
            return false
        }
        // Either visible query text or a named quick reply is enough. Plain quick replies send
        // with an empty query.
        if (!hasVisibleInputText(query) && !quickReply.hasSubmitName()) {
            return false
        }
        if (snapshot.isSubmitInFlight) {
            return false
        }
        if (query.chatPlainTextCharacterCount() > 3_000) {
            updateState { it.copy(errorMessage = chatInputTextLimitExceededMessage(3_000)) }
            return false
        }

        val attempt = ChatSendAttempt(
            query = query,
            mentions = mentions,
            agentSkillOptions = snapshot.agentSkillOptions,
            quickReply = quickReply,
            referenceMessage = referenceMessage,
        )
        // Set before launching so the UI shows validation at once. The coroutine's finally clears
        // it on every exit, including a declined confirmation or cancellation.
        updateState { it.copy(errorMessage = null, isValidatingSend = true) }
        // From here on the work is asynchronous. Results reach the user only through onSendError,
        // onSendSuccess and onAgentOffline. A declined confirmation ends with no error and no
        // tracking.
        scope.launch {
            try {
                if (!confirmBeforeQuickSend()) {
                    return@launch
                }

                // Blocks on this path don't throw. blockPreservedDraftSend reports the block and
                // the coroutine then returns.
                if (!chatNetworkAvailable(isNetworkConnected)) {
                    blockPreservedDraftSend(
                        attempt = attempt,
                        message = "网络连接失败，请检查网络设置后重试",
                        reason = "network_unavailable",
                        onSendError = onSendError,
                    )
                    return@launch
                }

                val creditSendBlock = chatCreditSendBlock(runCreditCheck())
                if (creditSendBlock != null) {
                    blockPreservedDraftSend(
                        attempt = attempt,
                        message = creditSendBlock.message,
                        reason = creditSendBlock.reason,
                        onSendError = onSendError,
                    )
                    return@launch
                }
                val executionEnvironment = try {
                    resolveExecutionEnvironment()
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (throwable: Throwable) {
                    blockPreservedDraftSend(
                        attempt = attempt,
                        message = throwable.message ?: "运行设备不可用，请稍后重试",
                        reason = "execution_environment_unavailable",
                        onSendError = onSendError,
                    )
                    return@launch
                }

                updateState { it.copy(isSending = true, isValidatingSend = false) }
                val result = sendText(attempt, executionEnvironment)
                // Runs whether or not the send succeeded, so onAgentOffline can fire alongside
                // onSendSuccess.
                val agentOfflineVisible = syncAgentOfflineState() != null
                if (result.isSuccess) {
                    trackSubmit(attempt, "success", result = result.getOrNull())
                    onSendSuccess()
                } else {
                    val message = if (agentOfflineVisible) {
                        "当前 Agent 已掉线，请重新连接"
                    } else {
                        result.exceptionOrNull()?.message ?: "发送失败"
                    }
                    // The error is shown through the callback, not errorMessage, so the inline
                    // error stays cleared. The callback is skipped when onAgentOffline has already
                    // informed the user.
                    updateState { it.copy(errorMessage = null) }
                    trackSubmit(
                        attempt,
                        status = "failed",
                        errorMessage = message,
                        blockReason = if (agentOfflineVisible) "agent_offline" else null,
                    )
                    if (!agentOfflineVisible) {
                        onSendError(message)
                    }
                }
            } finally {
                updateState {
                    it.copy(
                        isSending = false,
                        isValidatingSend = false,
                    )
                }
            }
        }
        return true
    }

    /** 底层纯文本发送，次入口发送复用这里。 */
    private suspend fun sendText(
        attempt: ChatSendAttempt,
        executionEnvironment: ConversationExecutionEnvironment?,
    ): Result<SendMessageResult> {
        // The request for secondary sends has no attachments and no skills, and
        // replaceAgentSkillOptions is always true. Any non-cancellation exception becomes a failed
        // Result, so sendPreservingDraft branches on the Result instead of catching.
        return try {
            repository.sendComposerText(
                ChatComposerSendRequest(
                    sessionId = sessionId,
                    query = attempt.query,
                    attachments = emptyList(),
                    referenceMessage = attempt.referenceMessage,
                    conversationId = conversationId,
                    mentions = attempt.mentions.toChatMentions(),
                    mentionMembers = attempt.mentions,
                    skillIds = emptyList(),
                    agentSkillOptions = attempt.agentSkillOptions,
                    replaceAgentSkillOptions = true,
                    quickReplyOption = attempt.quickReply,
                    executionEnvironment = executionEnvironment,
                ),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Cancellation still propagates. Any other thrown error becomes a failed Result, so both send
    // paths always receive a Result.
    private suspend fun runCreditCheck(): Result<CreditBalanceCheckResult> {
        return try {
            checkCreditBalance()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Returns null with no side effects when there is no conversation, when the resolver returns
    // null, or when it throws anything but cancellation. Otherwise it resets the runtime status,
    // tracks the event and calls onAgentOffline, in that order.
    private suspend fun syncAgentOfflineState(): ChatAgentOfflineNotice? {
        val notice = try {
            currentState().conversation?.let { resolveAgentOffline(it) }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            null
        } ?: return null

        // An offline agent cannot finish a reply, so the runtime returns to Idle.
        updateState {
            it.copy(
                runtimeState = it.runtimeState.copy(
                    status = ChatRuntimeStatus.Idle,
                ),
            )
        }
        trackAgentOffline(notice)
        onAgentOffline(notice)
        return notice
    }

    // Called only after the repository accepted an onboarding send. Tracking and onSendSuccess sit
    // in runCatching, so an exception from them cannot reach the caller's catch and report the
    // accepted send as failed. The offline check is launched on scope with its errors dropped, so
    // the result returns without waiting for it.
    private fun completeAcceptedOnboardingSend(
        attempt: ChatSendAttempt,
        result: SendMessageResult,
    ): SendMessageResult {
        runCatching {
            trackSubmit(attempt, "success", result = result)
        }
        runCatching { onSendSuccess() }
        scope.launch {
            try {
                syncAgentOfflineState()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Throwable) {
            }
        }
        return result
    }

    private fun trackAgentOffline(notice: ChatAgentOfflineNotice) {
        // Does nothing without a tracker. Otherwise the top-level suspend overload is launched on
        // scope, so callers needn't suspend.
        val tracker = tracker ?: return
        scope.launch {
            trackAgentOffline(tracker = tracker, notice = notice)
        }
    }

    // Used by every composer preflight block. It shows the message through onSendPreflightError,
    // tracks a blocked submit with its reason, then throws IllegalStateException with the same
    // message. sendInputAreaPayload's catch sees blocked set and does not report the block again.
    private fun blockInputSend(
        attempt: ChatSendAttempt,
        message: String,
        reason: String,
    ): Nothing {
        onSendPreflightError(message)
        trackSubmit(
            attempt = attempt,
            status = "blocked",
            errorMessage = message,
            blockReason = reason,
        )
        throw IllegalStateException(message)
    }

    // Non-throwing counterpart for secondary sends: it clears errorMessage, tracks the block and
    // passes the message to the given callback. The caller must return afterwards.
    private fun blockPreservedDraftSend(
        attempt: ChatSendAttempt,
        message: String,
        reason: String,
        onSendError: (String) -> Unit,
    ) {
        updateState { it.copy(errorMessage = null) }
        trackSubmit(
            attempt = attempt,
            status = "blocked",
            errorMessage = message,
            blockReason = reason,
        )
        onSendError(message)
    }

    private fun trackSubmit(
        attempt: ChatSendAttempt,
        status: String,
        result: SendMessageResult? = null,
        errorMessage: String? = null,
        blockReason: String? = null,
    ) {
        // Without a tracker nothing is built. The properties, including the current conversation,
        // are captured synchronously; only the tracker call is launched on scope.
        val tracker = tracker ?: return
        val properties = chatSendSubmitProperties(
            query = attempt.query,
            attachments = attempt.attachments,
            mentions = attempt.mentions,
            selectedSkillIds = attempt.selectedSkillIds,
            agentSkillOptions = attempt.agentSkillOptions,
            quickReply = attempt.quickReply,
            referenceMessage = attempt.referenceMessage,
            conversation = currentState().conversation,
            status = status,
            result = result,
            errorMessage = errorMessage,
            blockReason = blockReason,
        )
        scope.launch {
            trackSubmit(tracker = tracker, properties = properties)
        }
    }
}

/** A quick reply can be sent on its own name only when that name has visible text. */
internal fun ChatQuickReply?.hasSubmitName(): Boolean =
    this != null && hasVisibleInputText(name)

/** A quick reply is sendable when it is one the conversation offers and it has a name to send. */
private fun supportsQuickReply(snapshot: ChatUiState, quickReply: ChatQuickReply): Boolean =
    quickReply.hasSubmitName() && snapshot.quickReplyOptions.any { option -> option.name == quickReply.name }
