/*
 * Implements the coding-chat repository on top of the build-agent HTTP API, an optional IDE API, a
 * raw HTTP client for multipart uploads and a realtime gateway for pushed server messages.
 * Outgoing chat messages are built as ClientClientMessage objects. They go out over the gateway
 * or, when the server queue looks busy, are enqueued and the queue resumed over HTTP. A local copy
 * of the user's message is put into the shared realtime state before sending and removed if the
 * send fails. Incoming gateway events pass through a payload parser, a protocol consumer that
 * checks their sequence, and a reducer that writes the single MutableStateFlow exposed as
 * realtimeState; listMessagePage merges HTTP history into that same flow. Events are applied only
 * after activateRealtime has set a non-blank project and conversation, and top-level helpers below
 * the class convert queue, prompt and commit payloads and parse commit timestamps.
 */
package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.ide_api.IdeApiApi
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeProtocolClassification
import com.elroren.runtime.realtime.RealtimeProtocolIssueReporter
import com.elroren.runtime.realtime.RealtimeProtocolState
import com.elroren.runtime.realtime.toProtocolIssue
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.elroren.api.build_agent_api.ConversationCreateConversationRequest
import com.elroren.domain.coding.CodingChatAgentToolOption
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingProjectType
import com.elroren.api.build_agent_api.ChatGetHistoryRequest
import com.elroren.api.build_agent_api.ConversationUpdateConversationRequest
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.ide_api.SandboxUploadProjectFileResp
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.coding.CodingProjectUploadedFile
import com.elroren.domain.coding.hasCodingChatPromptContent
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.api.ide_api.ProjectUploadFileResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import com.elroren.api.build_agent_api.ClientClientMessageContent
import com.elroren.api.build_agent_api.ClientEditDetail
import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.api.build_agent_api.ClientPromptBlockContent
import com.elroren.api.build_agent_api.QueueEnqueueMessageRequest
import com.elroren.api.build_agent_api.QueueGetProjectQueueRequest
import com.elroren.api.build_agent_api.QueuePauseProjectQueueRequest
import com.elroren.domain.coding.CodingChatQueue
import kotlinx.datetime.Clock
import com.elroren.api.build_agent_api.ClientInputDetail
import com.elroren.api.build_agent_api.QueueClearProjectQueueRequest
import com.elroren.api.build_agent_api.QueueDeleteQueueMessageRequest
import com.elroren.api.build_agent_api.QueueResumeProjectQueueRequest
import com.elroren.api.build_agent_api.ConversationAgentTools
import com.elroren.api.build_agent_api.ConversationSelectSkill
import com.elroren.api.build_agent_api.ConversationSkillSettingPatch
import com.elroren.api.build_agent_api.ConversationUpdateConversationSettingRequest
import com.elroren.api.build_agent_api.ConversationWizards
import com.elroren.api.build_agent_api.QueueProjectQueueData
import com.elroren.domain.coding.CodingChatConversationSettingsPatch
import kotlin.math.abs
import com.elroren.api.getWireText
import com.elroren.api.build_agent_api.ChatCancelMessageRequest
import com.elroren.api.ide_api.JsonrpcJsonrpcMethod
import com.elroren.api.ide_api.ProjectGetCommitScreenshotRequest
import com.elroren.api.ide_api.RepoVersionProxySandboxMessageRequest
import com.elroren.domain.coding.CodingCheckpointSnapshot
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.api.build_agent_api.AgentGetModelListRequest
import com.elroren.api.build_agent_api.ConversationDeleteConversationRequest
import com.elroren.domain.coding.CodingChatModelCatalog
import com.elroren.domain.coding.CodingChatModelOption
import com.elroren.api.build_agent_api.ConversationConversation
import com.elroren.api.build_agent_api.ConversationConversationMode
import com.elroren.api.build_agent_api.ConversationConversationStatus
import com.elroren.api.build_agent_api.ConversationModelSetting
import com.elroren.api.ide_api.SandboxGetProjectStatusReq
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatSelectedSkill
import com.elroren.domain.coding.CodingModelQuotaExhaustedException
import com.elroren.domain.coding.CodingProjectWizards
import java.util.concurrent.CancellationException
import com.elroren.api.build_agent_api.ChatHistory
import com.elroren.api.build_agent_api.ChatRoleType
import com.elroren.api.build_agent_api.ConversationGetProjectDefaultConversationRequest
import com.elroren.api.build_agent_api.ConversationListConversationsRequest
import com.elroren.api.build_agent_api.ServerContentGenerateImageDetail
import com.elroren.domain.coding.CodingChatGeneratedImage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.api.build_agent_api.ServerServerMessage
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.api.build_agent_api.ClientQueryDetail
import com.elroren.api.build_agent_api.ServerContentAskUserDetail
import com.elroren.api.build_agent_api.ServerContentSelectDesignStyleDetail
import com.elroren.api.build_agent_api.ServerServerMessageContent
import com.elroren.domain.coding.CodingChatAskUserOption
import com.elroren.domain.coding.CodingChatAskUserQuestion
import com.elroren.domain.coding.CodingChatDesignStyle
import com.elroren.domain.coding.CodingChatEnvSetting
import com.elroren.domain.coding.CodingChatPermission
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import com.elroren.domain.coding.CodingChatWebResult
import com.elroren.api.build_agent_api.ServerDiffBlockItem
import com.elroren.api.build_agent_api.ServerGenerateImage
import com.elroren.domain.coding.CodingChatImageRequest
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.api.build_agent_api.ServerCommonContent
import com.elroren.api.build_agent_api.ServerContentEnvDetail
import com.elroren.api.build_agent_api.ServerContentIntegrationDetail
import com.elroren.api.build_agent_api.ServerSkillAuthType
import com.elroren.api.build_agent_api.ServerToolParameters
import com.elroren.domain.coding.CodingChatIntegration
import com.elroren.api.build_agent_api.ClientUploadFileBlockDetail
import com.elroren.api.build_agent_api.QueueQueueItem
import com.elroren.api.ide_api.CommonEnumVibeProjectType
import com.elroren.api.ide_api.RepoVersionJsonrpcCommit
import com.elroren.api.ide_api.RepoVersionJsonrpcRetrieveCommitResp
import com.elroren.api.ide_api.RepoVersionJsonrpcRetrieveCommitResult
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingChatQueueItem
import com.elroren.domain.coding.CodingChatQueueStatus

/**
 * Constructor dependencies. ideApi and httpClient are optional: the methods that need them fail
 * with an error message when they are null, and uploads also fail while webBaseUrl is blank. A
 * blank id from currentUserIdProvider makes queue device ids use the project id instead.
 * localMessageIdProvider by default yields "local-" plus a random non-negative long. It names
 * local copies of messages and is the last fallback id for mapped server messages. The two
 * initial-message settings must be positive or sendInitialPromptMessage fails. currentTimeMillis
 * is only handed to the protocol consumer.
 */
class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val ideApi: IdeApiApi? = null,
    private val logger: CozeLogger? = null,
    private val realtimeGateway: RealtimeGateway = NoopRealtimeGateway,
    private val httpClient: CozeNetworkService? = null,
    private val webBaseUrl: String = "",
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val currentUserIdProvider: suspend () -> String = { "" },
    private val currentUserInfoProvider: () -> UserInfo = ::UserInfo,
    private val localMessageIdProvider: () -> String = { "local-${Random.nextLong(0L, Long.MAX_VALUE)}" },
    private val initialMessageAckTimeoutMillis: Long = INITIAL_MESSAGE_ACK_TIMEOUT_MILLIS,
    private val initialMessageMaxSendAttempts: Int = INITIAL_MESSAGE_MAX_SEND_ATTEMPTS,
    currentTimeMillis: () -> Long = { System.currentTimeMillis() },
    private val realtimeProtocolIssueReporter: RealtimeProtocolIssueReporter =
        RealtimeProtocolIssueReporter.None,
) : CodingChatRepository {
    // True from a successful registration of realtimeListener on the gateway until its removal.
    // activateRealtime reads it to decide whether this call must reset state and register the
    // listener, and deactivateRealtime reads it to avoid removing a listener that was never added.
    private var realtimeListenerRegistered = false

    // Computes each next CodingChatRealtimeState: activation for a context, deactivation, applying
    // an accepted event and merging an HTTP history snapshot. This class stores every result it
    // returns in mutableRealtimeState.
    private val realtimeReducer = CodingChatRealtimeReducer()

    // Tracks sequence numbers per protocol stream and sorts each event into Accepted, Gap,
    // Duplicate or Malformed. It is reset on every activation, deactivation and detected gap, so
    // sequence expectations from one conversation never apply to the next.
    private val realtimeProtocolConsumer = CodingChatRealtimeProtocolConsumer(
        currentTimeMillis = currentTimeMillis,
    )

    // The one realtime chat state for observers. Writers are the gateway listener, the local copy
    // add and remove, listMessagePage merges, activation, deactivation and
    // markConversationNeedsRefresh; readers use realtimeState.
    private val mutableRealtimeState = MutableStateFlow(CodingChatRealtimeState())

    // Last non-blank session id seen per sessionKey, filled from history responses and sent as
    // sessionId in outgoing messages. Entries are only added or overwritten, never removed, not
    // even by resetForAccountSwitch.
    private val latestSessionIds = mutableMapOf<String, String>()

    // Runs for each gateway event delivered under CodingChatRealtimeEventPayload. It parses the
    // payload, maps it to a chat message and an event descriptor, drops it unless it matches the
    // active project and conversation, and then lets the protocol consumer decide whether the
    // reducer applies it.
    private val realtimeListener = RealtimeEventListener { event ->
        val payload = event.toCodingChatRealtimePayload() ?: run {
            // A payload that cannot be parsed is still classified, with a null value, so the
            // consumer can produce a protocol issue to report before the event is dropped and
            // logged with a preview of its raw payload.
            val issue = realtimeProtocolConsumer.classify(
                event = event,
                value = null,
            ).toProtocolIssue(streamKey = null)
            if (issue != null) {
                // Exceptions from the reporter are caught and discarded, so a reporting error
                // never stops the handling of this or later events.
                runCatching { realtimeProtocolIssueReporter.report(issue) }
            }
            logWarn("coding realtime payload ignored event=${event.event} payload=${event.payloadPreview()}")
            return@RealtimeEventListener
        }
        // Fields are read from the envelope message first and from its content blocks as fallbacks
        // below.
        val message = payload.message
        val content = message.content
        val conversationChanged = content?.conversationChanged
        // defaultFinished is false here because a streamed message counts as finished only when
        // the server sets its finish flag; history mapping passes true instead. The result is null
        // when the message has no content at all.
        val chatMessage = message.toChatMessage(
            conversationId = message.conversationId.orEmpty(),
            fallbackRoundNo = message.roundNo.orEmpty(),
            fallbackQueryMsgId = message.queryMsgId.orEmpty(),
            defaultFinished = false,
        )
        // Ids fall back through the envelope and content blocks. A message with no projectId but a
        // messageStart naming project P is attributed to P, and one with neither uses its session
        // id. localMessageId ties a server event to the local copy sent with the same id.
        // conversationChanged is set for conversation changes, enqueued messages and queue
        // changes. conversationDeleted is set only when the change type equals "deleted", ignoring
        // case, and then replacementConversationId carries the new default conversation id or is
        // empty.
        val realtimeEvent = CodingChatRealtimeMessageEvent(
            projectId = message.projectId
                ?: content?.messageStart?.content?.projectId
                ?: message.sessionId
                ?: "",
            conversationId = message.conversationId
                ?: content?.messageStart?.content?.conversationId
                ?: content?.conversationChanged?.conversationId
                ?: "",
            sequenceId = message.sequenceId,
            message = chatMessage,
            localMessageId = content?.messageStart?.localMsgId
                ?: content?.messageEnqueued?.localMsgId
                ?: content?.ack?.localMsgId
                ?: "",
            messageId = content?.messageStart?.msgId
                ?: content?.messageEnqueued?.msgId
                ?: message.msgId.orEmpty(),
            startsMessage = content?.messageStart != null,
            endsMessage = content?.messageEnd != null,
            conversationChanged = conversationChanged != null ||
                content?.messageEnqueued != null ||
                content?.queueChanged != null,
            conversationDeleted = conversationChanged?.type
                .equals("deleted", ignoreCase = true),
            replacementConversationId = conversationChanged?.newDefaultConversationId.orEmpty(),
        )
        // Only events for the current project and conversation reach the reducer.
        val contextState = mutableRealtimeState.value
        // Events with a blank project or conversation id count as matching, while events naming
        // another project or conversation are dropped without a log. Nothing passes while either
        // id in the current state is blank.
        if (
            contextState.projectId.isNotBlank() &&
            contextState.conversationId.isNotBlank() &&
            (
                realtimeEvent.projectId.isBlank() ||
                    realtimeEvent.projectId == contextState.projectId
                ) &&
            (
                realtimeEvent.conversationId.isBlank() ||
                    realtimeEvent.conversationId == contextState.conversationId
                )
        ) {
            val streamKey = with(realtimeProtocolConsumer) { realtimeEvent.protocolStreamKey() }
            val expectedSequence = streamKey?.let {
                realtimeProtocolConsumer.state.value.recoveryNeeded[it]?.expectedSequence
            }
            val observedEvent = realtimeEvent.copy(
            )
            // Classifies the mapped event against the consumer's sequence tracking; only an
            // Accepted result, or a Gap that re-classifies as Accepted, changes the state below.
            val classification = realtimeProtocolConsumer.classify(event, observedEvent)
            // toProtocolIssue returns null when there is nothing to report, and the report call is
            // then skipped; the issue is tagged with the event's stream key.
            val issue = classification.toProtocolIssue(
                streamKey = with(realtimeProtocolConsumer) { observedEvent.protocolStreamKey() },
            )
            if (issue != null) {
                runCatching { realtimeProtocolIssueReporter.report(issue) }
            }
            // Duplicate and Malformed events are dropped after any issue report, leaving the state
            // as it was.
            when (classification) {
                is RealtimeProtocolClassification.Accepted -> {
                    // previous is kept so the log can show how the reducer changed the state, e.g.
                    // messages=3->4 running=false->true.
                    val previous = mutableRealtimeState.value
                    val next = realtimeReducer.reduce(previous, classification.value)
                    mutableRealtimeState.value = next
                    val summary = message.debugSummary(observedEvent, chatMessage)
                    logInfo(
                        "coding realtime message $summary " +
                            "stateChanged=${next != previous} " +
                            "messages=${previous.messages.size}->${next.messages.size} " +
                            "running=${previous.running}->${next.running}",
                    )
                    // An accepted event that leaves the state equal to the previous one is logged
                    // again as a warning with the active context, to help trace events the reducer
                    // ignored.
                    if (next == previous) {
                        logWarn(
                            "coding realtime state unchanged $summary " +
                                "current=${previous.projectId}/${previous.conversationId}",
                        )
                    }
                }
                is RealtimeProtocolClassification.Gap -> {
                    // Restart the protocol stream and re-apply the event that revealed the gap.
                    realtimeProtocolConsumer.reset()
                    // The same event is classified again on the freshly reset consumer; only an
                    // Accepted result is applied, and any other result drops the event without a
                    // state change.
                    val recoveryClassification = realtimeProtocolConsumer.classify(
                        event = classification.event,
                        value = classification.value,
                    )
                    if (recoveryClassification is RealtimeProtocolClassification.Accepted) {
                        val previous = mutableRealtimeState.value
                        val next = realtimeReducer.reduce(previous, recoveryClassification.value)
                        // conversationRevision is raised by one, e.g. 7 becomes 8, as
                        // markConversationNeedsRefresh does, so every gap recovery yields a state
                        // that differs from the one before it.
                        val recovered = next.copy(
                            conversationRevision = next.conversationRevision + 1L,
                        )
                        mutableRealtimeState.value = recovered
                        logWarn(
                            "coding realtime gap recovered project=${classification.value.projectId} " +
                                "conversation=${classification.value.conversationId} " +
                                "expected=${classification.expectedSequence} " +
                                "actual=${classification.actualSequence} " +
                                "messages=${previous.messages.size}->${recovered.messages.size} " +
                                "running=${previous.running}->${recovered.running}",
                        )
                    }
                }
                is RealtimeProtocolClassification.Duplicate,
                is RealtimeProtocolClassification.Malformed -> Unit
            }
        }
    }

    // Read-only view of mutableRealtimeState; as with any StateFlow, a new collector first
    // receives the current value.
    override val realtimeState: StateFlow<CodingChatRealtimeState> = mutableRealtimeState.asStateFlow()

    // Exposes the consumer's protocol state, including the streams it has marked as needing
    // recovery and their expected sequence.
    internal val realtimeProtocolState: StateFlow<RealtimeProtocolState>
        get() = realtimeProtocolConsumer.state

    private companion object {
        const val TAG = "CozeCodingChatRepository"
        const val MAX_LOG_PAYLOAD = 2_000

        /** Code indicating the coding-model quota has been exhausted. */
        const val CODING_MODEL_QUOTA_EXHAUSTED_CODE = 120_000_058.0

        /**
         * Queue statuses, compared in lowercase, that make a new message go through the queue
         * instead of a direct gateway send. For example "Paused" counts as busy, so a message sent
         * while the queue is paused is enqueued and the queue then resumed.
         */
        val BusyQueueStatuses = setOf(
            "running",
            "processing",
            "pending",
            "paused",
        )
        /**
         * Tool names treated as file tools. For these, process data fills codeContent (edit_file
         * from the body text, the others from the file field), and merges keep their first
         * non-blank subtitle.
         */
        val CodeFileToolNames = setOf(
            "edit_file",
            "read_file",
            "write_file",
        )
        const val DJB2_INITIAL = 5381
        const val DJB2_SHIFT = 5
        /**
         * With these defaults an unacknowledged initial message is sent at most 5 times, each
         * followed by a wait of up to 1,500 ms, so about 7.5 s of waiting before it fails.
         */
        const val INITIAL_MESSAGE_ACK_TIMEOUT_MILLIS = 1_500L
        const val INITIAL_MESSAGE_MAX_SEND_ATTEMPTS = 5
        /**
         * Service id under which the realtime listener is added and removed; the send calls in
         * this class pass the same value as a literal.
         */
        private const val CodingChatRealtimeEventPayload = 33555726
    }

    // Binds realtime state to one project and conversation. On the first call, or the first after
    // deactivation, the consumer is reset and the state activated before the listener is
    // registered, so no event is applied against an old context. On later calls the context
    // switches only after start and ensureConnected succeed, so a failed connection leaves the
    // previous context in place.
    override fun activateRealtime(projectId: String, conversationId: String) {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val shouldBootstrapRealtime = !realtimeListenerRegistered
        if (shouldBootstrapRealtime) {
            realtimeProtocolConsumer.reset()
            mutableRealtimeState.value = realtimeReducer.activate(
                projectId = projectId,
                conversationId = conversationId,
            )
        }
        try {
            if (shouldBootstrapRealtime) {
                realtimeGateway.addListener(CodingChatRealtimeEventPayload, realtimeListener)
                realtimeListenerRegistered = true
            }
            // start and ensureConnected run on every call, also when the listener was already
            // registered, so a later activation can revive a dropped connection.
            realtimeGateway.start()
            realtimeGateway.ensureConnected()
        } catch (throwable: Throwable) {
            // Roll back the listener and state set up by this call before rethrowing.
            if (shouldBootstrapRealtime) {
                runCatching {
                    realtimeGateway.removeListener(CodingChatRealtimeEventPayload, realtimeListener)
                }
                realtimeListenerRegistered = false
                mutableRealtimeState.value = realtimeReducer.deactivate()
            }
            // The caller sees the gateway's own exception after the rollback; on a
            // non-bootstrapping call nothing was changed, so nothing is rolled back.
            throw throwable
        }
        if (!shouldBootstrapRealtime) {
            realtimeProtocolConsumer.reset()
            mutableRealtimeState.value = realtimeReducer.activate(
                projectId = projectId,
                conversationId = conversationId,
            )
        }
    }

    // Loads the tool options offered for one project type from the build-agent API, wrapped in a
    // Result.
    override suspend fun getAgentTools(projectType: CodingProjectType): Result<List<CodingChatAgentToolOption>> = runCatching {
        val response = buildAgentApi.getTools().getOrThrow()
        // code arrives as text and is parsed to a number; a missing or non-numeric code becomes
        // null, which ensureSuccess treats as success.
        ensureSuccess(response.code?.toDoubleOrNull(), response.msg, "工具列表加载失败")
        // Picks the project-type entry whose value equals modelApiValue, e.g. 6.0 for Web. When no
        // entry matches, the list is empty rather than a failure.
        val matchedTools = response.projectTypes
            ?.firstOrNull { item -> item.projectType == projectType.modelApiValue() }
            ?.tools
            .orEmpty()
        // Tools with a blank trimmed name are dropped. The trimmed name becomes the id, the
        // trimmed display name falls back to it when empty, and a missing enabled flag counts as
        // enabled.
        matchedTools.mapNotNull { tool ->
            val name = tool.name?.trim().orEmpty()
            if (name.isEmpty()) return@mapNotNull null
            CodingChatAgentToolOption(
                name = tool.displayName?.trim()?.takeIf(String::isNotEmpty) ?: name,
                id = name,
                iconUrl = tool.icon.orEmpty(),
                description = tool.description.orEmpty(),
                enabled = tool.enabled != false,
            )
        }
    }

    // Removes the listener only when it is registered, but always resets the consumer and state,
    // so a repeated call just resets again.
    override fun deactivateRealtime() {
        if (realtimeListenerRegistered) {
            realtimeGateway.removeListener(CodingChatRealtimeEventPayload, realtimeListener)
            realtimeListenerRegistered = false
        }
        realtimeProtocolConsumer.reset()
        mutableRealtimeState.value = realtimeReducer.deactivate()
    }

    // Performs the same teardown as deactivateRealtime; remembered session ids in latestSessionIds
    // are kept.
    fun resetForAccountSwitch() {
        deactivateRealtime()
    }

    fun close() {
        deactivateRealtime()
    }

    // Wraps loadConversationList, so an error from its default-conversation fallback becomes a
    // failed Result.
    override suspend fun listConversations(projectId: String): Result<List<CodingChatConversation>> = runCatching {
        loadConversationList(projectId)
    }

    // Creates an empty conversation with the given title; the title is sent as given, without
    // trimming or checks.
    override suspend fun createConversation(
        projectId: String,
        title: String,
    ): Result<CodingChatConversation> = runCatching {
        val response = buildAgentApi.createConversation(
            ConversationCreateConversationRequest(
                projectId = projectId,
                title = title,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "新建会话失败")
        // A success code with no data, or data whose id is blank, fails with the same fallback
        // message, because toChatConversation returns null for a blank id.
        response.data?.toChatConversation() ?: error("新建会话失败")
    }

    // Creates a new conversation from source, titled with the source title plus a suffix and
    // referring back to the source id.
    override suspend fun copyConversation(
        projectId: String,
        source: CodingChatConversation,
    ): Result<CodingChatConversation> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(source.id.isNotBlank()) { "会话 ID 为空" }
        // newWorktree is requested only when the source is not the project's default conversation.
        val response = buildAgentApi.createConversation(
            ConversationCreateConversationRequest(
                projectId = projectId,
                title = "${source.title} 副本",
                newWorktree = !source.isDefault,
                sourceConversationId = source.id,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "复制会话失败")
        response.data?.toChatConversation() ?: error("复制会话失败")
    }

    // Renames a conversation. The title is checked for non-blank and sent trimmed; the response
    // has no payload to map, so the body ends with Unit.
    override suspend fun renameConversation(
        projectId: String,
        conversationId: String,
        title: String
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        require(title.isNotBlank()) { "会话名称不能为空" }
        buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                title = title.trim()
            )
        ).getOrThrow().also {
            ensureSuccess(it.code, it.msg, "重命名会话失败")
        }

        Unit
    }

    // Delegates to listMessagePage, so it also remembers the session id and merges into realtime
    // state; only the messages of the page are returned.
    override suspend fun listMessages(
        projectId: String,
        conversationId: String,
        before: String?,
        limit: Int
    ): Result<List<CodingChatMessage>> = listMessagePage(projectId, conversationId, before, limit)
        .map { page -> page.messages }

    // Loads one history page. before is the beforeCursor of an earlier page, or null for the first
    // request, and limit is sent as text.
    override suspend fun listMessagePage(
        projectId: String,
        conversationId: String,
        before: String?,
        limit: Int
    ): Result<CodingChatMessagePage> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.getHistory(
            ChatGetHistoryRequest(
                projectId = projectId,
                conversationId = conversationId,
                before = before,
                limit = limit.toString()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "消息加载失败")
        // Keeps the returned session id so later sends in this conversation use it instead of the
        // conversation id.
        rememberChatSessionId(projectId, conversationId, response.sessionId)
        val histories = response.histories.orEmpty()
        // History entries are reversed before mapping and each entry yields zero or more messages.
        // For example entries [h3, h2, h1] are mapped in the order h1, h2, h3; a user entry with
        // an empty prompt yields none and an assistant entry may yield several.
        val messages = histories.asReversed().flatMap { history -> history.toChatMessages(conversationId) }
        logInfo(
            "listMessagePage projectId=$projectId conversationId=$conversationId before=${before.orEmpty()} sessionId=${response.sessionId.orEmpty()} histories=${histories.size} messages=${messages.size} hasMore=${response.hasMore == true}"
        )
        // The cursor comes from the last entry of the server list, which is the entry mapped first
        // after the reversal; it is null when the page is empty or that entry has no usable id.
        val page = CodingChatMessagePage(
            messages = messages,
            hasMore = response.hasMore == true,
            beforeCursor = histories.lastOrNull()?.paginationCursor()
        )
        // The page is merged into the shared state for this project and conversation.
        // conversationRunning is true for status "processing" in any case, false for any other
        // status and null when the response has no status.
        mutableRealtimeState.value = realtimeReducer.mergeSnapshot(
            current = mutableRealtimeState.value,
            projectId = projectId,
            conversationId = conversationId,
            remoteMessages = messages,
            conversationRunning = response.status?.equals("processing", ignoreCase = true)
        )
        page
    }

    // Wraps the plain text in a single Text block and takes the normal path, which sends once
    // without waiting for an acknowledgement.
    override suspend fun sendMessage(
        projectId: String,
        conversationId: String,
        content: String
    ): Result<Unit> = sendPromptMessage(
        projectId = projectId,
        conversationId = conversationId,
        prompt = listOf(CodingChatPromptBlock.Text(content))
    )

    // Sends once through sendPromptMessageInternal without waiting for an acknowledgement; the
    // request carries no mode.
    override suspend fun sendPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        mode: CodingProjectMode
    ): Result<Unit> = sendPromptMessageInternal(
        projectId = projectId,
        conversationId = conversationId,
        prompt = prompt
    )

    // Same path as sendPromptMessage, but a direct gateway send is repeated until the server
    // acknowledges the local message or the attempts run out; a busy queue still takes the enqueue
    // path.
    override suspend fun sendInitialPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>
    ): Result<Unit> = sendPromptMessageInternal(
        projectId = projectId,
        conversationId = conversationId,
        prompt = prompt,
        retryUntilAcknowledged = true
    )

    // Uploads one file into the project's sandbox through a multipart POST, asking the server not
    // to overwrite an existing file, and reports upload progress.
    override suspend fun uploadProjectFile(
        projectId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit,
    ): Result<CodingProjectUploadedFile> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(fileName.isNotBlank()) { "文件名为空" }
        require(content.isNotEmpty()) { "文件内容为空" }

        // Needs both httpClient and a non-blank webBaseUrl; trailing slashes are trimmed first so
        // the path joins with a single slash.
        val client = checkNotNull(httpClient) { "项目文件上传服务不可用" }
        val baseUrl = webBaseUrl.trimEnd('/').takeIf { it.isNotBlank() }
            ?: error("项目文件上传地址为空")
        // Content-Type is removed from the default headers in any letter case so it cannot
        // override the multipart type set by the body.
        val response = client.execute(
            CozeHttpRequest(
                url = "$baseUrl/api/ideserver_api/sandbox/file/upload",
                method = CozeHttpMethod.POST,
                headers = defaultHeaders().filterKeys { !it.equals("Content-Type", ignoreCase = true) },
                body = CozeHttpBody.Multipart(
                    listOf(
                        CozeHttpMultipartPart("project_id", projectId.encodeToByteArray()),
                        CozeHttpMultipartPart("file_name", fileName.encodeToByteArray()),
                        CozeHttpMultipartPart(
                            name = "file_content",
                            value = content,
                            fileName = fileName,
                            contentType = mimeType ?: "application/octet-stream",
                        ),
                        CozeHttpMultipartPart("avoid_overwrite", "true".encodeToByteArray()),
                    ),
                ),
                onUploadProgress = { sentBytes, totalBytes ->
                    // Report the sent fraction of the upload.
                    if (totalBytes != null && totalBytes > 0) {
                        // For example 512 of 2,048 bytes reports 0.25; an unknown or zero total
                        // reports nothing.
                        onProgress(sentBytes.toFloat() / totalBytes.toFloat())
                    }
                },
            ),
        )
        // Any status outside 200 to 299 fails before the body is read.
        if (response.statusCode !in 200..299) {
            error("文件上传失败：HTTP ${response.statusCode}")
        }

        // The body must parse as a JSON object; anything else fails with the invalid-response
        // message.
        val root = (response.body.decodeToString().parseDataJsonObjectOrNull()?.toIdeBamObject())
            ?: error("文件上传响应无效")
        // Accepts the response either wrapped in an object "data" field or at the root, and fails
        // when neither maps to SandboxUploadProjectFileResp.
        val data = ((root.fields["data"] as? BamValue.ObjectValue) ?: root).let(SandboxUploadProjectFileResp::fromJson)
            ?: error("文件上传响应无效")
        ensureSuccess(data.code, data.msg, "文件上传失败")
        val uploadedFile = data.file ?: error("文件上传失败：缺少文件信息")
        // The server's file name wins unless blank; size is null when fileSize is missing or not a
        // whole number, and path and url become empty when absent.
        CodingProjectUploadedFile(
            name = uploadedFile.name?.takeIf { it.isNotBlank() } ?: fileName,
            path = uploadedFile.filePath.orEmpty(),
            url = uploadedFile.url.orEmpty(),
            size = uploadedFile.fileSize?.toLongOrNull(),
        )
    }

    // Shared send path. Checks, id creation, message building and the local copy run in their own
    // try, so an invalid prompt fails before any send and without state to roll back; after that,
    // any failure removes the local copy again.
    private suspend fun sendPromptMessageInternal(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        retryUntilAcknowledged: Boolean = false,
    ): Result<Unit> {
        val localMessageId: String
        val message: ClientClientMessage
        try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            require(prompt.hasCodingChatPromptContent()) { "消息内容不能为空" }
            localMessageId = localMessageIdProvider()
            message = buildQueryMessage(projectId, conversationId, prompt, localMessageId)
            // The local copy is added before sending so observers show it at once, and so
            // awaitMessageAcknowledgment has a message with this local id to watch.
            appendLocalUserMessage(projectId, conversationId, localMessageId, prompt)
        } catch (throwable: Throwable) {
            return Result.failure(throwable)
        }
        return runCatching {
            // The queue is checked on every send; when the queue cannot be loaded it counts as not
            // busy and the message is sent directly.
            if (shouldEnqueue(projectId, conversationId)) {
                enqueueAndResume(projectId, conversationId, message)
                // After a queued send the conversation is marked changed with a raised revision,
                // but only if it is still the active one.
                markConversationNeedsRefresh(projectId, conversationId)
            } else if (retryUntilAcknowledged) {
                sendInitialMessageUntilAcknowledged(
                    projectId = projectId,
                    conversationId = conversationId,
                    localMessageId = localMessageId,
                    payload = message.toJson().toJsonText(),
                )
            } else {
                // Only the gateway's send result is checked here; no acknowledgement from the
                // server is awaited.
                realtimeGateway.send(33555726, message.toJson().toJsonText(), "message").getOrThrow()
            }
        }.recoverCatching {
            // recoverCatching rethrows, so after the local copy is removed the Result stays failed
            // with the original exception.
            removeLocalMessage(projectId, conversationId, localMessageId)
            throw it
        }
    }

    // Uploads an attachment for the welcome page through a multipart POST with a fixed biz_type,
    // and reports upload progress.
    override suspend fun uploadWelcomeFile(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit
    ): Result<CodingProjectUploadedFile> = runCatching {
        require(fileName.isNotBlank()) { "文件名为空" }
        require(content.isNotEmpty()) { "文件内容为空" }
        val client = httpClient ?: error("欢迎页文件上传服务不可用")
        val baseUrl = webBaseUrl.trimEnd('/').takeIf { it.isNotBlank() } ?: error("欢迎页文件上传地址为空")
        // The extension is the text after the last dot, e.g. "report.final.pdf" gives "pdf" and
        // "README" gives an empty extension.
        val extension = fileName.substringAfterLast('.', "")
        val request = CozeHttpRequest(
            url = "$baseUrl/api/ideserver_api/project/upload_file",
            method = CozeHttpMethod.POST,
            headers = defaultHeaders().filterNot { it.key.equals("Content-Type", ignoreCase = true) },
            body = CozeHttpBody.Multipart(
                parts = listOf(
                    CozeHttpMultipartPart(
                        name = "file_content",
                        value = content,
                        fileName = fileName,
                        contentType = mimeType ?: "application/octet-stream"
                    ),
                    CozeHttpMultipartPart(
                        name = "file_name",
                        value = fileName.encodeToByteArray()
                    ),
                    CozeHttpMultipartPart(
                        name = "file_extension",
                        value = extension.encodeToByteArray()
                    ),
                    CozeHttpMultipartPart(
                        name = "biz_type",
                        value = "create_attachment".encodeToByteArray()
                    )
                )
            ),
            onUploadProgress = { sentBytes, totalBytes ->
                if (totalBytes != null && totalBytes > 0L) {
                    // Same progress rule as uploadProjectFile: sent bytes divided by total,
                    // skipped when the total is unknown or zero.
                    onProgress(sentBytes.toFloat() / totalBytes.toFloat())
                }
            }
        )
        val response = client.execute(request)
        if (response.statusCode !in 200..299) {
            error("文件上传失败：HTTP ${response.statusCode}")
        }
        // The body must parse as a JSON object that maps to ProjectUploadFileResponse; otherwise
        // the invalid-response message is thrown.
        val bamResponse = parseDataJsonObjectOrNull(response.body.decodeToString())
            ?.let { it.toIdeBamObject() }
            ?: error("文件上传响应无效")
        val payload = ProjectUploadFileResponse.fromJson(bamResponse) ?: error("文件上传响应无效")
        ensureSuccess(payload.code, payload.msg, "文件上传失败")
        val uploaded = payload.data ?: error("文件上传失败：缺少文件信息")
        val fileUri = uploaded.fileUri.orEmpty()
        val fileUrl = uploaded.fileUrl.orEmpty()
        // Fails only when both uri and url are blank; one of them alone is enough.
        if (fileUri.isBlank() && fileUrl.isBlank()) error("文件上传失败：缺少文件地址")
        // Name and size come from the local input rather than the response; path holds the uri and
        // url the url.
        CodingProjectUploadedFile(
            name = fileName,
            path = fileUri,
            url = fileUrl,
            size = content.size.toLong()
        )
    }

    // Resends the same payload, and so the same local id, until an acknowledgement arrives or the
    // attempts run out. A failed gateway send throws at once and ends the loop without further
    // attempts.
    private suspend fun sendInitialMessageUntilAcknowledged(
        projectId: String,
        conversationId: String,
        localMessageId: String,
        payload: String
    ) {
        // Non-positive settings fail here, after the local copy was added; the caller's
        // recoverCatching then removes it.
        require(initialMessageAckTimeoutMillis > 0L) { "首条消息确认超时必须大于 0" }
        require(initialMessageMaxSendAttempts > 0) { "首条消息发送次数必须大于 0" }
        repeat(initialMessageMaxSendAttempts) { attempt ->
            realtimeGateway.send(
                serviceId = 33555726,
                payload = payload,
                payloadType = "message"
            ).getOrThrow()
            val acknowledged = awaitMessageAcknowledgment(projectId, conversationId, localMessageId)
            if (acknowledged) {
                // Non-local return from the inline repeat block: the first acknowledged attempt
                // ends the whole function.
                return
            }
            logWarn(
                "initial message ack timeout " +
                    "projectId=$projectId " +
                    "conversationId=$conversationId " +
                    "attempt=${attempt + 1}/$initialMessageMaxSendAttempts"
            )
        }
        // Reached only after every attempt timed out without an acknowledgement.
        error("消息发送后未收到服务端确认，请重试")
    }

    // Waits for the realtime state to acknowledge the local message; false when the timeout elapses first.
    private suspend fun awaitMessageAcknowledgment(
        projectId: String,
        conversationId: String,
        localMessageId: String
    ): Boolean =
        withTimeoutOrNull(initialMessageAckTimeoutMillis) {
            // first suspends until a matching state arrives. Because a StateFlow hands its current
            // value to a new collector first, an acknowledgement that landed between the send and
            // this call is still seen.
            realtimeState.first { state ->
                state.projectId == projectId &&
                    state.conversationId == conversationId &&
                    // The local echo carries its local id as id until the server's id replaces it.
                    state.messages.any { it.localMessageId == localMessageId && it.id.isNotBlank() && it.id != localMessageId }
            }
        } != null


    // Sends an edit message that points at rawMessageId and replaces its text with the trimmed
    // content. Unlike the prompt sends, it adds no local copy and makes no queue check.
    override suspend fun regenerateMessage(
        projectId: String,
        conversationId: String,
        rawMessageId: String,
        content: String
    ): Result<Unit> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            require(rawMessageId.isNotBlank()) { "找不到原始消息" }
            require(content.isNotBlank()) { "消息内容不能为空" }

            // The same new id is used as the envelope's localMsgId and inside the edit detail.
            val messageId = localMessageIdProvider()
            val message = ClientClientMessage(
                type = "edit",
                projectId = projectId,
                sessionId = chatSessionId(projectId, conversationId),
                localMsgId = messageId,
                conversationId = conversationId,
                content = ClientClientMessageContent(
                    edit = ClientEditDetail(
                        rawMsgId = rawMessageId,
                        localMsgId = messageId,
                        prompt = listOf(
                            ClientPromptBlock(
                                type = "text",
                                content = ClientPromptBlockContent(text = content.trim())
                            )
                        )
                    )
                )
            )
            val payload = message.toJson()
            realtimeGateway.send(
                serviceId = 33555726,
                payload = payload.toJsonText(),
                payloadType = "message"
            ).getOrThrow()
        }
    }

    // Loads the queue of one conversation. A missing data block maps to a Running queue with no
    // items.
    override suspend fun getMessageQueue(projectId: String, conversationId: String): Result<CodingChatQueue> {
        return runCatching {
            requireQueueIds(projectId, conversationId)
            val response = buildAgentApi.getProjectQueue(
                QueueGetProjectQueueRequest(
                    projectId = projectId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            // ensureQueueSuccess accepts only "0" or "200", so a missing code fails here, unlike
            // the ensureSuccess overloads, which accept null.
            ensureQueueSuccess(response.code, response.msg, "消息队列加载失败")
            response.data.toCodingChatQueue()
        }
    }

    // Enqueues a prompt without touching realtime state and without resuming the queue.
    override suspend fun enqueuePrompt(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>
    ): Result<CodingChatQueue> {
        return runCatching {
            val clientMessage = buildQueryMessage(projectId, conversationId, prompt)
            val userId = currentUserIdProvider()
            // Without a signed-in user the project id stands in for the user id.
            val deviceId = queueDeviceId(userId.ifBlank { projectId }, projectId)
            val response = buildAgentApi.enqueueMessage(
                QueueEnqueueMessageRequest(
                    projectId = projectId,
                    message = clientMessage,
                    deviceId = deviceId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "消息入队失败")
            // Returns only the item just enqueued, not the whole queue; a missing item gives an
            // empty list and a missing status gives Running.
            CodingChatQueue(
                status = response.data?.queueStatus.toCodingChatQueueStatus(),
                items = listOfNotNull(response.data?.queueItem?.toCodingChatQueueItem())
            )
        }
    }

    // Pauses the queue of one conversation and returns the queue state from the response.
    override suspend fun pauseMessageQueue(projectId: String, conversationId: String): Result<CodingChatQueue> {
        return runCatching {
            requireQueueIds(projectId, conversationId)
            val response = buildAgentApi.pauseProjectQueue(
                QueuePauseProjectQueueRequest(projectId = projectId, conversationId = conversationId)
            ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "暂停消息队列失败")
            response.data.toCodingChatQueue()
        }
    }

    // Builds a "query" message. Query messages carry the local id in messageId, while edit and
    // input messages use localMsgId. Blocks that cannot be converted, such as blank text or a file
    // with neither path nor url, are dropped from the prompt.
    private fun buildQueryMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        localMessageId: String = localMessageIdProvider()
    ): ClientClientMessage {
        requireQueueIds(projectId, conversationId)
        require(prompt.hasCodingChatPromptContent()) { "消息内容不能为空" }
        val sessionId = chatSessionId(projectId, conversationId)
        val promptBlocks = prompt.mapNotNull { block -> block.toApiPromptBlock() }
        return ClientClientMessage(
            type = "query",
            sessionId = sessionId,
            projectId = projectId,
            conversationId = conversationId,
            messageId = localMessageId,
            content = ClientClientMessageContent(
                query = ClientQueryDetail(prompt = promptBlocks)
            )
        )
    }

    // Shared id checks for the queue calls and buildQueryMessage; blank ids throw
    // IllegalArgumentException.
    private fun requireQueueIds(projectId: String, conversationId: String) {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
    }

    // Falls back to the conversation id when no session id has been remembered.
    private fun chatSessionId(
        projectId: String,
        conversationId: String,
    ): String {
        return latestSessionIds[sessionKey(projectId, conversationId)]
            .orEmpty()
            .ifBlank { conversationId }
    }

    // djb2-style hash of "userId:projectId", rendered as a non-negative decimal string.
    private fun queueDeviceId(userId: String, projectId: String): String {
        val source = "$userId:$projectId"
        var hash = 5381
        for (index in 0 until source.length) {
            // Each step computes hash * 33 + character code with Int wrap-around. For "u:p": 5381
            // becomes 177690, then 5863828, then 193506436.
            hash = (hash shl 5) - hash + source[index].code
        }
        // The wrapped hash may be negative and its absolute value is returned, e.g. -5 gives "5";
        // the Int minimum gives "2147483648".
        val value = hash.toLong()
        return if (value == -2147483648L) "2147483648" else abs(value).toString()
    }

    private fun ensureQueueSuccess(code: String?, message: String?, fallback: String) {
        if (code != "0" && code != "200") {
            error(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    // Deletes one queued message. Every failure, including the blank message id check, is returned
    // as a failed Result instead of thrown.
    override suspend fun deleteQueuedMessage(
        projectId: String,
        conversationId: String,
        messageId: String,
    ): Result<CodingChatQueue> {
        return try {
            requireQueueIds(projectId, conversationId)
            if (messageId.isBlank()) {
                throw IllegalArgumentException("消息 ID 为空")
            }
            val response =
                buildAgentApi.deleteQueueMessage(
                    QueueDeleteQueueMessageRequest(
                        projectId = projectId,
                        messageId = messageId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "删除队列消息失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    // Resumes the queue of one conversation and returns the queue state from the response; every
    // failure becomes a failed Result.
    override suspend fun resumeMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue> {
        return try {
            requireQueueIds(projectId, conversationId)
            val response =
                buildAgentApi.resumeProjectQueue(
                    QueueResumeProjectQueueRequest(
                        projectId = projectId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "恢复消息队列失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    // Removes all queued messages of one conversation and returns the queue state from the
    // response; every failure becomes a failed Result.
    override suspend fun clearMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue> {
        return try {
            requireQueueIds(projectId, conversationId)
            val response =
                buildAgentApi.clearProjectQueue(
                    QueueClearProjectQueueRequest(
                        projectId = projectId,
                        conversationId = conversationId,
                    ),
                ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "清空消息队列失败")
            Result.success(response.data.toCodingChatQueue())
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    // Sends an "input" message that answers a checkpoint, e.g. a confirmation request; data and
    // operation are passed on unchanged and are not checked.
    override suspend fun sendCommandMessage(
        projectId: String,
        conversationId: String,
        checkpointId: String,
        data: String,
        operation: String,
    ): Result<Unit> {
        return try {
            if (projectId.isBlank()) {
                throw IllegalArgumentException("项目 ID 为空")
            }
            if (conversationId.isBlank()) {
                throw IllegalArgumentException("会话 ID 为空")
            }
            if (checkpointId.isBlank()) {
                throw IllegalArgumentException("确认点 ID 为空")
            }
            // Uses the remembered session id, or the conversation id when none is stored.
            val sessionId = chatSessionId(projectId, conversationId)
            val payload = ClientClientMessage(
                type = "input",
                projectId = projectId,
                sessionId = sessionId,
                localMsgId = localMessageIdProvider(),
                conversationId = conversationId,
                content = ClientClientMessageContent(
                    input = ClientInputDetail(
                        checkpointId = checkpointId,
                        operation = operation,
                        data = data,
                    ),
                ),
            ).toJson().toJsonText()
            realtimeGateway.send(33555726, payload, "message").getOrThrow()
            Result.success(Unit)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    // Missing or blank ids are ignored, so an earlier session id stays in place.
    private fun rememberChatSessionId(
        projectId: String,
        conversationId: String,
        sessionId: String?,
    ) {
        val normalized = sessionId?.takeIf { it.isNotBlank() } ?: return
        latestSessionIds[sessionKey(projectId, conversationId)] = normalized
    }

    // Key for latestSessionIds: the project id and conversation id joined by a colon.
    private fun sessionKey(
        projectId: String,
        conversationId: String,
    ): String = "$projectId:$conversationId"

    // Enqueue when messages are already waiting or the queue reports a busy status.
    private suspend fun shouldEnqueue(
        projectId: String,
        conversationId: String,
    ): Boolean {
        // Returns false when loadQueueState gave null, so a queue that cannot be loaded never
        // blocks a direct send.
        val state = loadQueueState(projectId, conversationId) ?: return false
        val status = state.status.orEmpty()
        val queued = state.queuedMessages.orEmpty().size
        logInfo("queue state projectId=$projectId conversationId=$conversationId status=$status queued=$queued")
        // For example status "Running" with nothing queued enqueues because running is busy,
        // "idle" with 2 queued enqueues because items wait, and "idle" with none sends directly.
        return queued > 0 || status.lowercase() in BusyQueueStatuses
    }

    // This file shows part of the class CozeCodingChatRepository: its queue loading,
    // conversation settings update, message enqueueing and device id helpers.
    // Members used here but declared in other parts of the class:
    //   companion val BusyQueueStatuses: Set<String>
    //   companion val CodeFileToolNames: Set<String>
    //   private fun CodingProjectMode.toApiConversationMode(): ConversationConversationMode
    //   private fun logInfo(message: String)
    //   private fun logWarn(message: String)
    //   private fun ensureSuccess(code: Double, message: String, fallback: String)
    //   private fun ensureSuccess(code: String, message: String, fallback: String)

    private suspend fun loadQueueState(projectId: String, conversationId: String): QueueProjectQueueData? {
        // Errors, including a non-success code, are logged and turned into null instead of failing
        // the send.
        return runCatching {
            val response = buildAgentApi.getProjectQueue(
                QueueGetProjectQueueRequest(
                    projectId = projectId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            ensureQueueSuccess(response.code, response.msg, "消息队列加载失败")
            response.data
        }.getOrElse { throwable ->
            logWarn("load queue state failed projectId=$projectId conversationId=$conversationId error=${throwable.message.orEmpty()}")
            null
        }
    }

    // Sends only the settings present in the patch; a null mode, wizards or agentTools stays null
    // in the request.
    override suspend fun updateConversationSettings(
        projectId: String,
        conversationId: String,
        patch: CodingChatConversationSettingsPatch
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val nextSkills = patch.skills
        val previousSkills = patch.previousSkills
        val previousById = previousSkills.associateBy { it.id }
        val nextById = nextSkills.orEmpty().associateBy { it.id }
        // Skills are sent as a diff of previousSkills and skills by id. Previous {a, b} and next
        // {b, c} add c and remove a. When skills is null no skill patch is sent, and a skill kept
        // on both sides is not resent even if its preload flag changed.
        val skillPatch = nextSkills?.let {
            ConversationSkillSettingPatch(
                addSkills = nextById.values
                    .filter { it.id !in previousById }
                    .map { ConversationSelectSkill(skillId = it.id, isPreload = it.preload) },
                removeSkills = previousById.values
                    .filter { it.id !in nextById }
                    .map { ConversationSelectSkill(skillId = it.id, isPreload = it.preload) }
            )
        }
        val response = buildAgentApi.updateConversationSetting(
            ConversationUpdateConversationSettingRequest(
                projectId = projectId,
                conversationId = conversationId,
                skillSetting = skillPatch,
                mode = patch.mode?.toApiConversationMode(),
                wizards = patch.wizards?.let { ConversationWizards(design = it.design) },
                agentTools = patch.agentTools?.let {
                    ConversationAgentTools(
                        enableWebSearch = it.enableWebSearch,
                        enableImageGen = it.enableImageGen
                    )
                }
            )
        ).getOrThrow()
        // A success response has no payload to map, so the Result holds Unit.
        ensureSuccess(response.code, response.msg, "更新会话设置失败")
    }

    // Enqueues the message and then resumes the queue. Each step checks its code, and the resume
    // runs only after a successful enqueue; any failure throws to the caller, which removes the
    // local copy.
    private suspend fun enqueueAndResume(
        projectId: String,
        conversationId: String,
        message: ClientClientMessage
    ) {
        val userId = currentUserIdProvider().ifBlank { projectId }
        val deviceId = queueDeviceId(
            userId = userId,
            projectId = projectId
        )
        val enqueueResponse = buildAgentApi.enqueueMessage(
            QueueEnqueueMessageRequest(
                deviceId = deviceId,
                projectId = projectId,
                conversationId = conversationId,
                message = message
            )
        ).getOrThrow()
        ensureQueueSuccess(enqueueResponse.code, enqueueResponse.msg, "加入消息队列失败")
        logInfo(
            "enqueueMessage projectId=$projectId conversationId=$conversationId deviceId=$deviceId " +
                "status=${enqueueResponse.data?.queueStatus.orEmpty()} messageId=${enqueueResponse.data?.queueItem?.messageId.orEmpty()}"
        )
        val resumeResponse = buildAgentApi.resumeProjectQueue(
            QueueResumeProjectQueueRequest(
                projectId = projectId,
                conversationId = conversationId
            )
        ).getOrThrow()
        ensureQueueSuccess(resumeResponse.code, resumeResponse.msg, "恢复消息队列失败")
        logInfo(
            "resumeProjectQueue projectId=$projectId conversationId=$conversationId " +
                "status=${resumeResponse.data?.status.orEmpty()} queued=${resumeResponse.data?.queuedMessages?.size ?: 0}"
        )
    }

    // Skipped when another conversation became active meanwhile, so a late queued send cannot flag
    // the wrong conversation.
    private fun markConversationNeedsRefresh(projectId: String, conversationId: String) {
        val current = mutableRealtimeState.value
        if (current.projectId != projectId || current.conversationId != conversationId) return
        mutableRealtimeState.value = current.copy(
            conversationRevision = current.conversationRevision + 1L,
            conversationChanged = true
        )
    }

    // Local message bookkeeping and the commit screenshot, retrieval and cancel calls.
    // Members used here but declared elsewhere in the class:
    //   private val BusyQueueStatuses: Set<String>
    //   private val CodeFileToolNames: Set<String>
    //   private fun UserInfo.displayName(): String
    //   private fun ensureSuccess(code: Double?, message: String?, fallback: String)
    //   private fun ensureSuccess(code: String?, message: String?, fallback: String)

    override suspend fun getCommitScreenshot(
        projectId: String,
        commitId: String
    ): Result<CodingCheckpointSnapshot> {
        // Only the first 7 characters of the commit id are logged; a missing url becomes an empty
        // screenshotUrl.
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(commitId.isNotBlank()) { "版本 ID 为空" }
            requireNotNull(ideApi) { "版本截图接口未接入" }
            val response = ideApi.getCommitScreenshot(
                ProjectGetCommitScreenshotRequest(
                    projectId = projectId,
                    commitId = commitId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "版本截图加载失败")
            CodingCheckpointSnapshot(
                screenshotUrl = response.url.orEmpty()
            ).also { snapshot ->
                logger?.log(
                    level = CozeLogLevel.Info,
                    tag = "CozeCodingChatRepository",
                    message = "getCommitScreenshot projectId=$projectId commitId=${commitId.take(7)} urlPresent=${snapshot.screenshotUrl.isNotBlank()}"
                )
            }
        }
    }

    // Asks the IDE API to forward a JSON-RPC commit retrieve call to the project's sandbox; params
    // is JSON text built from the two ids.
    override suspend fun retrieveCommitScreenshot(
        projectId: String,
        commitId: String
    ): Result<CodingCheckpointSnapshot> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(commitId.isNotBlank()) { "版本 ID 为空" }
            requireNotNull(ideApi) { "版本截图接口未接入" }
            val response = ideApi.proxySandboxMessage(
                RepoVersionProxySandboxMessageRequest(
                    projectID = projectId,
                    method = getWireText(JsonrpcJsonrpcMethod.RepoCommitRetrieve.wireValue),
                    params = """{"project_id":${projectId.jsonQuoted()},"commit_id":${commitId.jsonQuoted()}}"""
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "版本详情加载失败")
            // parseRetrieveCommitSnapshot throws when the RPC response carries an error message,
            // so such a response becomes a failed Result.
            response.data.parseRetrieveCommitSnapshot().also { snapshot ->
                logger?.log(
                    level = CozeLogLevel.Info,
                    tag = "CozeCodingChatRepository",
                    message = "retrieveCommitScreenshot projectId=$projectId commitId=${commitId.take(7)} urlPresent=${snapshot.screenshotUrl.isNotBlank()} committedAt=${snapshot.committedAtMillis != null}"
                )
            }
        }
    }

    // Asks the server to stop the current generation; the error text uses msg, else message, else
    // the fallback.
    override suspend fun cancelMessage(
        projectId: String,
        conversationId: String
    ): Result<Unit> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            val response = buildAgentApi.cancelChatCLIMessage(
                ChatCancelMessageRequest(
                    projectId,
                    conversationId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg ?: response.message, "停止生成失败")
        }
    }

    // When the state belongs to another conversation it is replaced by a fresh state for this one,
    // dropping that conversation's messages.
    private fun appendLocalUserMessage(
        projectId: String,
        conversationId: String,
        localMessageId: String,
        prompt: List<CodingChatPromptBlock>
    ) {
        val latestState = mutableRealtimeState.value
        val currentUser = currentUserInfoProvider()
        val normalizedState = if (latestState.projectId != projectId || latestState.conversationId != conversationId) {
            CodingChatRealtimeState(projectId = projectId, conversationId = conversationId)
        } else {
            latestState
        }
        // The local copy uses the local id as both id and localMessageId, with time 0;
        // awaitMessageAcknowledgment waits until the id becomes a different, non-blank one.
        val localUserMessage = CodingChatMessage(
            localMessageId,
            "user",
            prompt.codingChatUserText(),
            0L,
            prompt,
            localMessageId,
            senderId = currentUser?.userId.orEmpty(),
            senderName = currentUser?.displayName().orEmpty(),
            senderAvatarUrl = currentUser?.avatarUrl.orEmpty()
        )
        // Any earlier message with the same local id is removed before appending, so a repeated id
        // never shows twice; running and activeQueryMsgId mark the query as in progress.
        mutableRealtimeState.value = normalizedState.copy(
            running = true,
            activeQueryMsgId = localMessageId,
            messages = normalizedState.messages.filterNot { it.localMessageId == localMessageId } + localUserMessage
        )
    }

    // Undoes appendLocalUserMessage when the send fails. It does nothing if another conversation
    // is now active; otherwise it also clears running and activeQueryMsgId, whatever set them.
    private fun removeLocalMessage(
        projectId: String,
        conversationId: String,
        localMessageId: String
    ) {
        val latestState = mutableRealtimeState.value
        if (latestState.projectId != projectId || latestState.conversationId != conversationId) {
            return
        }
        mutableRealtimeState.value = latestState.copy(
            running = false,
            activeQueryMsgId = "",
            messages = latestState.messages.filterNot { it.localMessageId == localMessageId }
        )
    }


    // Reports how far the user has read. Blank sequence or round values are sent as null, leaving
    // that field unset in the request.
    override suspend fun ackConversation(
        projectId: String,
        conversationId: String,
        latestChatSequenceId: String,
        latestRoundNo: String,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                ackSequenceId = latestChatSequenceId.takeIf { it.isNotBlank() },
                ackRoundNo = latestRoundNo.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "会话已读同步失败")
    }

    // Sets or clears the pinned flag; the fallback error text depends on the direction.
    override suspend fun updateConversationPinned(
        projectId: String,
        conversationId: String,
        pinned: Boolean,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                isPinned = pinned,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, if (pinned) "置顶会话失败" else "取消置顶失败")
    }

    // Deletes on the server only; realtime state still points at the deleted conversation until
    // activateRealtime or deactivateRealtime is called.
    override suspend fun deleteConversation(
        projectId: String,
        conversationId: String,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.deleteConversation(
            ConversationDeleteConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "删除会话失败")
    }

    // Loads built-in and custom models for the project, optionally filtered by project type
    // through modelApiValue.
    override suspend fun getModelCatalog(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingChatModelCatalog> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }

        val response = buildAgentApi.getModelList(
            AgentGetModelListRequest(
                projectId = projectId,
                projectType = projectType?.modelApiValue(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code?.toDoubleOrNull(), response.msg, "模型列表加载失败，请稍后重试")

        // Models with a blank trimmed name are dropped. The trimmed display name falls back to the
        // name, and a missing availability flag counts as available.
        val models = response.modelList.orEmpty().mapNotNull { item ->
            val modelName = item.name?.trim().orEmpty()
            if (modelName.isEmpty()) {
                return@mapNotNull null
            }

            CodingChatModelOption(
                id = modelName,
                name = item.displayName?.trim().takeIf { !it.isNullOrEmpty() } ?: modelName,
                available = item.isAvailable != false,
                remainingQuotaPercent = item.remainingQuotaPercent,
                tags = item.modelTags.orEmpty(),
                hasAccess = item.hasModelAccess,
                minRequiredBenefit = item.minRequiredBenefit,
            )
        }
        // Custom models map like built-in ones but carry no quota, tags or access data, and are
        // marked custom.
        val customModels = response.customModelList.orEmpty().mapNotNull { item ->
            val modelName = item.name?.trim().orEmpty()
            if (modelName.isEmpty()) {
                return@mapNotNull null
            }

            CodingChatModelOption(
                id = modelName,
                name = item.displayName?.trim().takeIf { !it.isNullOrEmpty() } ?: modelName,
                available = item.isAvailable != false,
                custom = true,
            )
        }

        CodingChatModelCatalog(
            builtin = models,
            custom = customModels,
            // The banner is only taken when the extra entry holds a string value.
            modelListBanner = (response.extra?.get("model_list_banner") as? BamValue.StringValue)?.value,
        )
    }

    // Switches the conversation's model to the trimmed name and reports a used-up quota as its own
    // exception type.
    override suspend fun updateConversationModel(
        projectId: String,
        conversationId: String,
        modelName: String,
    ): Result<Unit> {
        val result = runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            val resp = buildAgentApi.updateConversationSetting(
                ConversationUpdateConversationSettingRequest(
                    projectId = projectId,
                    conversationId = conversationId,
                    modelSetting = ConversationModelSetting(modelName = modelName.trim()),
                ),
            ).getOrThrow()
            // Checked before ensureSuccess so this code, equal to
            // CODING_MODEL_QUOTA_EXHAUSTED_CODE, yields CodingModelQuotaExhaustedException instead
            // of a generic failure.
            if (resp.code == 120_000_058.0) {
                throw CodingModelQuotaExhaustedException(resp.msg?.takeIf { it.isNotBlank() } ?: "模型额度已用尽")
            }
            ensureSuccess(resp.code, resp.msg, "切换模型失败")
        }
        val error = result.exceptionOrNull()
        // runCatching also catches cancellation; rethrowing it lets coroutine cancellation reach
        // the caller instead of becoming a failed Result.
        if (error is CancellationException) {
            throw error
        }
        return result
    }

    // Answers whether uploadBytes more would stay below the project's storage block line. Call and
    // argument errors return early as failures; the response is checked in a second step.
    override suspend fun hasProjectUploadCapacity(
        projectId: String,
        uploadBytes: Long,
    ): Result<Boolean> {
        val resp = runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(uploadBytes >= 0L) { "上传文件大小无效" }
            val api = ideApi
                ?: error("项目状态接口不可用")
            api.getProjectStatus(
                SandboxGetProjectStatusReq(
                    projectId = projectId,
                ),
            ).getOrThrow()
        }.getOrElse { error ->
            return Result.failure(error)
        }

        return runCatching {
            ensureSuccess(resp.code, resp.msg, "项目容量校验失败")
            val projectUsage = resp.status?.fileUsage?.projectUsage
            // When the status has no project usage, the upload is allowed.
            if (projectUsage == null) {
                true
            } else {
                val used = projectUsage.used?.toLongOrNull() ?: 0L
                val blockLine = projectUsage.blockLine?.toLongOrNull() ?: 0L
                // Missing or non-numeric values count as 0, and a block line of 0 or less means no
                // limit. Used 900 plus 99 against 1000 is allowed; plus 100 is not, since the sum
                // must stay strictly below.
                blockLine <= 0L || used + uploadBytes < blockLine
            }
        }
    }

    private fun uploadProjectFileProgress(
        onProgress: (Float) -> Unit,
        bytesDownloaded: Long,
        contentLength: Long,
    ) {
        if (contentLength <= 0L) return
        val fraction = (bytesDownloaded.toDouble() / contentLength)
            .toFloat()
            .coerceIn(0f, 1f)
        onProgress(fraction)
    }

    private fun uploadWelcomeFileProgress(
        onProgress: (Float) -> Unit,
        bytesDownloaded: Long,
        contentLength: Long,
    ) {
        if (contentLength <= 0L) return
        val fraction = (bytesDownloaded.toDouble() / contentLength)
            .toFloat()
            .coerceIn(0f, 1f)
        onProgress(fraction)
    }

    // Maps a server conversation to the domain model; an entry with a blank id is dropped by
    // returning null.
    private fun ConversationConversation.toChatConversation(): CodingChatConversation? {
        val id = id?.takeIf { it.isNotBlank() } ?: return null
        // Rounds are parsed as numbers, non-numeric ones as 0, and the conversation is unread when
        // the latest round exceeds the acked one, e.g. 5 against 3.
        val latestRound = latestRoundNo.orEmpty().toLongOrNull().orZero()
        val ackRound = ackRoundNo.orEmpty().toLongOrNull().orZero()
        return CodingChatConversation(
            id = id,
            title = title?.takeIf { it.isNotBlank() } ?: "未命名会话",
            unread = latestRound > ackRound,
            running = status == ConversationConversationStatus.Running,
            pinned = isPinned == true,
            isDefault = isDefault == true,
            worktree = !worktreeName.isNullOrBlank(),
            latestChatSequenceId = latestChatSequenceId.orEmpty(),
            latestRoundNo = latestRoundNo.orEmpty(),
            settings = CodingChatConversationSettings(
                modelName = conversationSetting?.modelSetting?.modelName.orEmpty(),
                skills = conversationSetting?.skillSetting?.skills
                    .orEmpty()
                    .mapNotNull { skill ->
                        val skillId = skill.skillId?.trim().orEmpty()
                        // Skills with a blank trimmed id are dropped.
                        skillId.takeIf { it.isNotEmpty() }?.let { trimmedId ->
                            CodingChatSelectedSkill(
                                id = trimmedId,
                                preload = skill.isPreload == true,
                            )
                        }
                    },
                mode = when (conversationSetting?.mode) {
                    // Ask, DangerousConfirm and Plan map by name; Agent, a missing setting and any
                    // other value all become Agent.
                    ConversationConversationMode.Ask -> CodingProjectMode.Ask
                    ConversationConversationMode.DangerousConfirm -> CodingProjectMode.DangerousConfirm
                    ConversationConversationMode.Plan -> CodingProjectMode.Plan
                    else -> CodingProjectMode.Agent
                },
                wizards = CodingProjectWizards(
                    design = conversationSetting?.wizards?.design == true,
                ),
                agentTools = CodingAgentTools(
                    enableWebSearch = conversationSetting?.agentTools?.enableWebSearch == true,
                    enableImageGen = conversationSetting?.agentTools?.enableImageGen == true,
                ),
            ),
        )
    }

    // Matches numbered checklist lines such as "1. [x] task".
    private fun String.hasTodoLines(): Boolean =
        lineSequence().any { line ->
            line.matches(Regex("""\s*\d+\.\s+\[[^]]+]\s+.+"""))
        }

    // Treats a missing or unparsed number as 0.
    private fun Long?.orZero(): Long = this ?: 0L

    // Numeric project-type codes sent to the tools and model list requests.
    private fun CodingProjectType.modelApiValue(): Double =
        when (this) {
            CodingProjectType.Skill -> 5.0
            CodingProjectType.Web -> 6.0
            CodingProjectType.Mobile -> 4.0
            CodingProjectType.MiniApp -> 7.0
        }

    // Maps each domain mode to the API mode of the same name for settings updates.
    private fun CodingProjectMode.toApiConversationMode(): ConversationConversationMode =
        when (this) {
            CodingProjectMode.Ask -> ConversationConversationMode.Ask
            CodingProjectMode.Agent -> ConversationConversationMode.Agent
            CodingProjectMode.Plan -> ConversationConversationMode.Plan
            CodingProjectMode.DangerousConfirm -> ConversationConversationMode.DangerousConfirm
        }

    // Returns the conversation list, or the default conversation when the list is empty or fails
    // to load.
    private suspend fun loadConversationList(projectId: String): List<CodingChatConversation> {
        // Requests up to 100 conversations. Errors are swallowed here and an empty result also
        // falls through to the default-conversation request.
        runCatching {
            val response = buildAgentApi.listConversations(
                ConversationListConversationsRequest(projectId, null, null, "100", true),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "\u4f1a\u8bdd\u5217\u8868\u52a0\u8f7d\u5931\u8d25")
            val conversations = response.conversations.orEmpty().mapNotNull { it.toChatConversation() }
            logInfo("listConversations projectId=$projectId conversations=${conversations.size}")
            conversations
        }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { return it }

        // Fall back to the project's default conversation when the list is empty or failed to load.
        val response = buildAgentApi.getProjectDefaultConversation(
            ConversationGetProjectDefaultConversationRequest(projectId),
        ).getOrThrow()
        // Errors from the default-conversation request are thrown and reach the caller as a failed
        // Result.
        ensureSuccess(response.code, response.msg, "\u9ed8\u8ba4\u4f1a\u8bdd\u52a0\u8f7d\u5931\u8d25")
        val conversations = response.data?.toChatConversation()?.let { listOf(it) }.orEmpty()
        logInfo("getDefaultConversation projectId=$projectId conversations=${conversations.size}")
        return conversations
    }

    // Does nothing when no logger was given; the same applies to logWarn.
    private fun logInfo(message: String) {
        logger?.log(CozeLogLevel.Info, "CozeCodingChatRepository", message)
    }

    private fun logWarn(message: String) {
        logger?.log(CozeLogLevel.Warn, "CozeCodingChatRepository", message)
    }

    // Prefers name and falls back to userName when name is blank.
    private fun UserInfo.displayName(): String =
        name.ifBlank { userName }

    // Maps one history entry to chat messages. User entries give at most one message; assistant
    // entries give their mapped messages or a single result answer.
    private fun ChatHistory.toChatMessages(conversationId: String): List<CodingChatMessage> =
        when (effectiveRole()) {
            ChatRoleType.RoleTypeUser -> {
                val user = user
                val parsedPrompts = user?.message.toUserPrompt()
                // A user entry whose prompt has no content yields no message.
                if (!parsedPrompts.hasCodingChatPromptContent()) {
                    emptyList()
                } else {
                    // The id falls back to "user-" plus the round number when the message id is
                    // blank, e.g. "user-3".
                    val userMessageId = user?.msgId?.takeIf { it.isNotBlank() }.orEmpty()
                    val identityUser = user?.message?.context?.user
                    listOf(
                        CodingChatMessage(
                            id = userMessageId.ifBlank { "user-${user?.roundNo.orEmpty()}" },
                            role = "user",
                            content = parsedPrompts.codingChatUserText(),
                            0L,
                            prompt = parsedPrompts,
                            localMessageId = user?.message?.localMsgId.orEmpty(),
                            kind = CodingChatMessageKind.Text,
                            roundNo = user?.roundNo.orEmpty(),
                            queryMsgId = userMessageId,
                            senderId = identityUser?.id.orEmpty(),
                            senderName = identityUser?.name.orEmpty(),
                            senderAvatarUrl = identityUser?.avatarUrl.orEmpty(),
                        ),
                    )
                }
            }
            // Assistant messages are reversed before mapping, then tool call events with the same
            // tool call id are merged into one message.
            ChatRoleType.RoleTypeAssistant -> {
                val assistant = assistant
                val assistantMessages = assistant?.messages.orEmpty()
                    .asReversed()
                    .mapNotNull { message ->
                        message.toChatMessage(
                            conversationId = conversationId,
                            fallbackRoundNo = assistant?.roundNo.orEmpty(),
                            fallbackQueryMsgId = assistant?.queryMsgId.orEmpty(),
                            fallbackReportEvidenceId = assistant?.replyId.orEmpty(),
                            defaultFinished = true,
                        )
                    }
                    .mergeToolCallMessages()
                // Only when no message could be mapped is the round's result text used as a single
                // Answer, with id from replyId or "assistant-" plus the round number.
                assistantMessages.ifEmpty {
                    assistant?.result?.message?.takeIf { it.isNotBlank() }?.let { answer ->
                        listOf(
                            CodingChatMessage(
                                id = assistant.replyId?.takeIf { it.isNotBlank() }
                                    ?: "assistant-${assistant.roundNo.orEmpty()}",
                                role = "assistant",
                                content = answer,
                                0L,
                                kind = CodingChatMessageKind.Answer,
                                roundNo = assistant.roundNo.orEmpty(),
                                queryMsgId = assistant.queryMsgId.orEmpty(),
                                reportEvidenceId = assistant.replyId.orEmpty(),
                            ),
                        )
                    }.orEmpty()
                }
            }
            else -> emptyList()
        }

    // Flattens every image's url list into one list, dropping entries with a blank url.
    private fun ServerContentGenerateImageDetail?.toGeneratedImages(): List<CodingChatGeneratedImage> =
        this?.images.orEmpty().flatMap { image ->
            image.imageUrls.orEmpty().mapNotNull { imageUrl ->
                imageUrl.url?.takeIf { it.isNotBlank() }?.let { url ->
                    CodingChatGeneratedImage(
                        url = url,
                        status = imageUrl.status.orEmpty(),
                    )
                }
            }
        }

    // Uses the explicit role when set; otherwise a present user part means user and a present
    // assistant part means assistant.
    private fun ChatHistory.effectiveRole(): ChatRoleType? =
        role ?: when {
            user != null -> ChatRoleType.RoleTypeUser
            assistant != null -> ChatRoleType.RoleTypeAssistant
            else -> null
        }

    // The cursor is the user message id, or for assistants the query id, falling back to the first
    // message's query id; blanks give null.
    private fun ChatHistory.paginationCursor(): String? =
        when (effectiveRole()) {
            ChatRoleType.RoleTypeUser -> {
                val user = user ?: return null
                user.msgId?.takeIf { it.isNotBlank() }
            }
            ChatRoleType.RoleTypeAssistant -> {
                val assistant = assistant ?: return null
                assistant.queryMsgId?.takeIf { it.isNotBlank() }
                    ?: assistant.messages?.firstOrNull()?.queryMsgId?.takeIf { it.isNotBlank() }
            }
            else -> null
        }

    // Picks the prompt by message type. An unknown or missing type tries query, then edit, then
    // retry. Blocks that cannot be converted are dropped.
    private fun ClientClientMessage?.toUserPrompt(): List<CodingChatPromptBlock> {
        if (this == null) return emptyList()
        return (
            when (type) {
                "query" -> content?.query?.prompt
                "edit" -> content?.edit?.prompt
                "retry" -> content?.retry?.prompt
                else -> content?.query?.prompt
                    ?: content?.edit?.prompt
                    ?: content?.retry?.prompt
            }.orEmpty()
        ).mapNotNull { it.toCodingChatPromptBlock() }
    }

    // Maps one server message to a chat message. A message start with user content becomes a user
    // message; anything else becomes an assistant message whose kind is picked by priority below.
    // Returns null for a message without content or with nothing displayable.
    private fun ServerServerMessage.toChatMessage(
        conversationId: String,
        fallbackRoundNo: String,
        fallbackQueryMsgId: String,
        fallbackReportEvidenceId: String = "",
        defaultFinished: Boolean,
    ): CodingChatMessage? {
        val content = this.content ?: return null
        // Blank round and query ids on the message fall back to the values passed by the caller.
        val roundNo = this.roundNo?.takeIf { it.isNotBlank() } ?: fallbackRoundNo
        val queryMsgId = this.queryMsgId?.takeIf { it.isNotBlank() } ?: fallbackQueryMsgId

        val userMessageStart = content.messageStart
        if (userMessageStart != null) {
            val blocks = userMessageStart.content.toUserPrompt()
            if (blocks.hasCodingChatPromptContent()) {
                // The user message id prefers the start block's id, then the envelope id, then the
                // local id, and finally a newly generated id.
                val userMsgId = userMessageStart.msgId?.takeIf { it.isNotBlank() }
                    ?: this.msgId?.takeIf { it.isNotBlank() }
                val user = userMessageStart.content?.context?.user
                return CodingChatMessage(
                    userMsgId
                        ?: userMessageStart.localMsgId?.takeIf { it.isNotBlank() }
                        ?: localMessageIdProvider(),
                    "user",
                    blocks.codingChatUserText(),
                    0L,
                    blocks,
                    userMessageStart.localMsgId.orEmpty(),
                    CodingChatMessageKind.Text,
                    finished = false,
                    roundNo = roundNo,
                    queryMsgId = queryMsgId,
                    reportEvidenceId = userMsgId.orEmpty(),
                    senderId = user?.id.orEmpty(),
                    senderName = user?.name.orEmpty(),
                    senderAvatarUrl = user?.avatarUrl.orEmpty(),
                )
            }
        }

        // Id order: message id, reply id, enqueued message id, then a newly generated id, so
        // mapping the same id-less event twice gives two different ids.
        val assistantMessageId = this.msgId?.takeIf { it.isNotBlank() }
            ?: this.replyId?.takeIf { it.isNotBlank() }
            ?: content.messageEnqueued?.msgId?.takeIf { it.isNotBlank() }
            ?: localMessageIdProvider()
        // evidenceId prefers the caller's fallback, which history passes as the round's reply id,
        // over this message's replyId.
        val evidenceId = fallbackReportEvidenceId.ifBlank { this.replyId.orEmpty() }
        val base = CodingChatMessage(
            assistantMessageId,
            "assistant",
            "",
            0L,
            localMessageId = content.messageEnqueued?.localMsgId.orEmpty(),
            finished = this.finish ?: defaultFinished,
            roundNo = roundNo,
            queryMsgId = queryMsgId,
            reportEvidenceId = evidenceId,
        )

        // Kind priority: answer, thinking, error, deploy, version, tool call, then fallback text;
        // the first present part decides.
        content.answer?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Answer, content = it) }
        content.thinking?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Thinking, content = it) }
        content.error?.errorMsg?.takeIf { it.isNotBlank() }?.let { return base.copy(kind = CodingChatMessageKind.Error, content = it) }
        content.deploy?.let {
            return base.copy(
                kind = CodingChatMessageKind.Deploy,
            )
        }
        // A version part counts only with a non-blank commit id; its commit message becomes the
        // displayed content.
        content.version?.commitId?.takeIf { it.isNotBlank() }?.let { commitId ->
            return base.copy(
                kind = CodingChatMessageKind.Version,
                content = content.version?.commitMsg.orEmpty(),
                version = CodingChatVersion(
                    commitId = commitId,
                    commitMsg = content.version?.commitMsg.orEmpty(),
                    previewUrl = content.version?.previewUrl.orEmpty(),
                ),
            )
        }

        // Tool parts are checked after all plain kinds, so a message with both answer text and a
        // tool part shows as an answer.
        val toolCall = content.toToolCall()
        if (toolCall != null) {
            return base.copy(
                kind = CodingChatMessageKind.ToolCall,
                content = toolCall.title,
                tool = toolCall,
            )
        }

        // No known content kind: show the prompt text and/or a session-switch notice, if any.
        val fallbackText = listOfNotNull(
            content.messageStart?.content.toUserPrompt().codingChatUserText().takeIf { it.isNotBlank() },
            content.sessionChanged?.newSessionId?.takeIf { it.isNotBlank() }?.let { "会话已切换" },
        ).joinToString("\n").takeIf { it.isNotBlank() } ?: return null
        return base.copy(
            kind = CodingChatMessageKind.Fallback,
            content = fallbackText,
        )
    }

    // Converters that build tool calls, ask-user questions and design styles from server content,
    // the merge of tool call messages, and the build of a query message.
    // Members used here and declared elsewhere in this class:
    //   private fun chatSessionId(projectId: String, conversationId: String): String
    //   private fun ServerContentGenerateImageDetail?.toGeneratedImages(): List<CodingChatGeneratedImage>
    //   private fun ServerGenerateImage?.toImageRequests(): List<CodingChatImageRequest>
    //   private fun CodingChatToolCall.mergeWith(next: CodingChatToolCall): CodingChatToolCall
    //   private fun CodingChatToolStatus.mergeWith(next: CodingChatToolStatus): CodingChatToolStatus
    //   private fun CodingChatEnvSetting.mergeWith(next: CodingChatEnvSetting): CodingChatEnvSetting
    //   private fun ServerToolParameters?.subtitleFor(toolName: String): String
    //   private fun String?.subtitleForStreamingRequest(toolName: String): String
    //   private fun ServerCommonContent?.bodyText(): String
    //   private fun String.displayToolName(): String
    //   private fun ServerCommonContent?.inferToolName(): String
    //   private fun ServerContentEnvDetail?.toEnvSetting(): CodingChatEnvSetting
    //   private fun ServerContentIntegrationDetail?.toIntegration(): CodingChatIntegration
    //   private fun requireQueueIds(projectId: String, conversationId: String)

    private fun ServerServerMessageContent.toToolCall(): CodingChatToolCall? {
        // Only the first present part among request, process and response is used; a blank tool
        // name returns null without checking the others.
        toolRequest?.let { request ->
            val tool = request.toolName.orEmpty()
            if (tool.isBlank()) return null
            // The subtitle comes from the parsed parameters, else from the streamed parameter
            // text, which only works for edit_file.
            val subtitle = request.parameters.subtitleFor(tool).ifBlank {
                request.streamParameters.subtitleForStreamingRequest(tool)
            }
            return CodingChatToolCall(
                toolCallId = request.toolCallId.orEmpty(),
                toolName = tool,
                status = CodingChatToolStatus.Started,
                title = tool.displayToolName(),
                subtitle = subtitle,
                body = request.streamParameters.orEmpty(),
                codeContent = if (tool == "edit_file") request.streamParameters.orEmpty() else "",
                isParallel = request.isParallel == true,
                hidden = request.isHiddenContent == true,
                imageRequests = request.parameters?.generateImage.toImageRequests(),
                askUserQuestions = request.parameters?.askUser.toAskUserQuestions(),
                designStyles = request.parameters?.selectDesignStyle.toDesignStyles()
            )
        }
        // The tool name falls back to one inferred from the data when the process event has none.
        toolProcess?.let { process ->
            val tool = process.toolName.orEmpty().ifBlank { process.data.inferToolName() }
            if (tool.isBlank()) return null
            return CodingChatToolCall(
                toolCallId = process.toolCallId.orEmpty(),
                toolName = tool,
                status = CodingChatToolStatus.Processing,
                title = tool.displayToolName(),
                checkpointId = process.checkpointId.orEmpty(),
                subtitle = "",
                body = process.data.bodyText(),
                codeContent = if (tool in CodeFileToolNames) {
                    // edit_file uses the combined body text as code, read_file and write_file the
                    // file field; other tools get no code content.
                    if (tool == "edit_file") process.data.bodyText() else process.data?.content?.file.orEmpty()
                } else "",
                webResults = process.data?.content?.webSearch?.webs.orEmpty().mapNotNull { web ->
                    (web.title ?: web.url)?.let { CodingChatWebResult(it, web.url.orEmpty(), web.logoUrl.orEmpty()) }
                },
                images = process.data?.content?.generateImage.toGeneratedImages(),
                askUserQuestions = process.data?.content?.askUser.toAskUserQuestions(),
                designStyles = process.data?.content?.selectDesignStyle.toDesignStyles(),
                envSetting = process.data?.content?.env.toEnvSetting(),
                integration = process.data?.content?.integration.toIntegration(),
                permission = process.data?.content?.permission?.let { p ->
                    CodingChatPermission(
                        command = p.command.orEmpty(),
                        message = p.message.orEmpty(),
                        riskLevel = p.riskLevel.orEmpty(),
                        dangerousSub = p.dangerousSub.orEmpty(),
                        commandPrefix = p.commandPrefix.orEmpty(),
                        canWhitelist = p.canWhitelist == true,
                        result = p.result.orEmpty()
                    )
                },
                notifyUserMessageType = process.data?.content?.notifyUser?.messageType.orEmpty(),
                notifyUserContent = process.data?.content?.notifyUser?.content.orEmpty()
            )
        }
        // Response text joins the non-blank message and result with a newline.
        toolResponse?.let { response ->
            val tool = response.toolName.orEmpty()
            if (tool.isBlank()) return null
            val resultText = listOfNotNull(
                response.message?.takeIf { it.isNotBlank() },
                response.result?.takeIf { it.isNotBlank() }
            ).joinToString("\n")
            return CodingChatToolCall(
                toolCallId = response.toolCallId.orEmpty(),
                toolName = tool,
                status = when (response.code) {
                    // Missing, empty or "0" codes mean success, "1" canceled, "2" timeout, any
                    // other code failure.
                    null, "", "0" -> CodingChatToolStatus.Success
                    "1" -> CodingChatToolStatus.Canceled
                    "2" -> CodingChatToolStatus.Timeout
                    else -> CodingChatToolStatus.Failed
                },
                title = tool.displayToolName(),
                body = resultText,
                envSetting = if (tool == "skill_credentials") CodingChatEnvSetting(resultJson = response.result.orEmpty()) else null
            )
        }
        return null
    }

    // Merges tool call messages sharing a tool call id into the position of the first one. For
    // example [T1 start, A, T1 response] becomes [T1 merged, A], where the merged entry takes the
    // later id and is finished only if both parts are. Messages without a tool call id are kept as
    // they are.
    private fun List<CodingChatMessage>.mergeToolCallMessages(): List<CodingChatMessage> {
        val merged = mutableListOf<CodingChatMessage>()
        val messageIndexByToolCallId = mutableMapOf<String, Int>()
        for (message in this) {
            val tool = message.tool
            val toolCallId = tool?.toolCallId?.takeIf { it.isNotBlank() }
            val index = toolCallId?.let { messageIndexByToolCallId[it] }
            if (message.kind == CodingChatMessageKind.ToolCall && tool != null && index != null) {
                val existing = merged[index]
                val existingTool = existing.tool ?: tool
                merged[index] = existing.copy(
                    id = message.id,
                    content = tool.title.ifBlank { existing.content },
                    finished = existing.finished && message.finished,
                    tool = existingTool.mergeWith(tool)
                )
                continue
            }
            if (message.kind == CodingChatMessageKind.ToolCall && tool?.toolCallId?.isNotBlank() == true) {
                messageIndexByToolCallId[tool.toolCallId] = merged.size
            }
            merged += message
        }
        return merged
    }

    // Drops questions with blank text and options with a blank label; a missing multiSelect flag
    // means single choice.
    private fun ServerContentAskUserDetail?.toAskUserQuestions(): List<CodingChatAskUserQuestion> {
        return this?.questions.orEmpty().mapNotNull { question ->
            val questionText = question.question?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            CodingChatAskUserQuestion(
                question = questionText,
                options = question.options.orEmpty().filterNotNull().mapNotNull { option ->
                    val label = option.label?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    CodingChatAskUserOption(
                        label = label,
                        description = option.description.orEmpty()
                    )
                },
                multiSelect = question.multiSelect == true
            )
        }
    }

    // Drops styles with a blank id; other missing fields become empty strings.
    private fun ServerContentSelectDesignStyleDetail?.toDesignStyles(): List<CodingChatDesignStyle> {
        return this?.recommendedStyles.orEmpty().mapNotNull { style ->
            val styleId = style.styleId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            CodingChatDesignStyle(
                styleId = styleId,
                name = style.name.orEmpty(),
                description = style.description.orEmpty(),
                thumbnail = style.thumbnail.orEmpty()
            )
        }
    }

    // Joins the non-blank new contents with a fixed separator text between them, e.g. two items
    // give "A", the separator and "B"; no content gives null.
    private fun List<ServerDiffBlockItem>?.toDiffBlockText(): String? {
        val parts = this.orEmpty().mapNotNull { item ->
            item.newContent?.takeIf { it.isNotBlank() }
        }
        return parts.joinToString("\n\n已省略原始内容\n\n").takeIf { it.isNotBlank() }
    }

    // Drops requests with a blank prompt; a missing count becomes 0.
    private fun ServerGenerateImage?.toImageRequests(): List<CodingChatImageRequest> {
        return this?.images.orEmpty().mapNotNull { item ->
            val prompt = item.prompt?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            CodingChatImageRequest(
                prompt = prompt,
                count = item.count?.toInt() ?: 0
            )
        }
    }

    // Combines two events of the same tool call. Non-blank fields of next win, flags are ORed,
    // lists are concatenated and deduplicated, and status, subtitle, body and code follow the
    // rules of their helpers.
    private fun CodingChatToolCall.mergeWith(next: CodingChatToolCall): CodingChatToolCall {
        val mergedToolName = next.toolName.ifBlank { this.toolName }
        val mergedCodeContent = this.mergeToolCodeContent(next)
        return this.copy(
            toolName = mergedToolName,
            status = this.status.mergeWith(next.status),
            title = next.title.ifBlank { this.title },
            checkpointId = next.checkpointId.ifBlank { this.checkpointId },
            subtitle = this.mergeToolSubtitle(next, mergedToolName, mergedCodeContent),
            body = this.mergeToolBody(next),
            codeContent = mergedCodeContent,
            hidden = this.hidden || next.hidden,
            isParallel = this.isParallel || next.isParallel,
            webResults = (this.webResults + next.webResults)
                .distinctBy { it.url.ifBlank { it.title } },
            imageRequests = (this.imageRequests + next.imageRequests)
                .distinctBy { it.prompt },
            images = (this.images + next.images).distinctBy { it.url.ifBlank { it.status } },
            askUserQuestions = (this.askUserQuestions + next.askUserQuestions)
                .distinctBy { it.question },
            designStyles = (this.designStyles + next.designStyles)
                .distinctBy { it.styleId },
            envSetting = this.envSetting.mergeWith(next.envSetting),
            integration = next.integration ?: this.integration,
            permission = next.permission ?: this.permission,
            notifyUserMessageType = next.notifyUserMessageType.ifBlank { this.notifyUserMessageType },
            notifyUserContent = next.notifyUserContent.ifBlank { this.notifyUserContent }
        )
    }

    // For edit_file the subtitle is the file path read from the merged code text. The other file
    // tools, exec_shell and exec_sql keep their first non-blank subtitle; any other tool prefers
    // the newer one.
    private fun CodingChatToolCall.mergeToolSubtitle(
        next: CodingChatToolCall,
        mergedToolName: String,
        mergedCodeContent: String
    ): String {
        return when {
            mergedToolName == "edit_file" ->
                mergedCodeContent.subtitleForStreamingRequest(mergedToolName)
                    ?.takeIf(String::isNotBlank)
                    ?: next.subtitle.ifBlank { this.subtitle }
            this.toolName in CodeFileToolNames && this.subtitle.isNotBlank() -> this.subtitle
            this.toolName == "exec_shell" && this.subtitle.isNotBlank() -> this.subtitle
            this.toolName == "exec_sql" && this.subtitle.isNotBlank() -> this.subtitle
            else -> next.subtitle.ifBlank { this.subtitle }
        }
    }

    // A blank next body keeps the current body. Two Started events are streamed pieces and are
    // joined; otherwise the newer body replaces the old one.
    private fun CodingChatToolCall.mergeToolBody(next: CodingChatToolCall): String {
        val nextBody = next.body.ifBlank { return this.body }
        return when {
            this.status == CodingChatToolStatus.Started &&
                next.status == CodingChatToolStatus.Started ->
                this.body.mergeStreamingToolBody(nextBody)
            // write_todos 已有 todo 列表时保留当前 body，不被覆盖。
            this.toolName == "write_todos" &&
                this.body.hasTodoLines() -> this.body
            else -> nextBody
        }
    }

    // A blank next code keeps the current code. Two Started events, or write_file events still in
    // progress, are joined as stream pieces; otherwise the newer code replaces it.
    private fun CodingChatToolCall.mergeToolCodeContent(next: CodingChatToolCall): String {
        return when {
            next.codeContent.isBlank() -> this.codeContent
            this.status == CodingChatToolStatus.Started &&
                next.status == CodingChatToolStatus.Started ->
                this.codeContent.mergeStreamingToolBody(next.codeContent)
            // write_file 仍在进行中时拼接内容，而不是用 next 覆盖。
            this.toolName == "write_file" &&
                this.status.isInProgress() &&
                next.status.isInProgress() ->
                this.codeContent.mergeStreamingToolBody(next.codeContent)
            else -> next.codeContent
        }
    }

    // Started and Processing count as in progress.
    private fun CodingChatToolStatus.isInProgress(): Boolean {
        return this == CodingChatToolStatus.Started || this == CodingChatToolStatus.Processing
    }

    // Joins two streamed text pieces without repeating overlap. "abc" with "bc" stays "abc", "ab"
    // with "abcd" gives "abcd", and "x" with "y" gives "xy".
    private fun String.mergeStreamingToolBody(next: String): String {
        return when {
            this.isBlank() -> next
            this.endsWith(next) -> this
            next.startsWith(this) -> next
            // 以 "{" 开头的 next 拼在前面，其余情况追加在后面。
            else ->
                if (next.trimStart().startsWith("{") &&
                    !this.trimStart().startsWith("{")
                ) {
                    next + this
                } else {
                    this + next
                }
        }
    }

    // Log preview of the raw payload: newlines become spaces and only the first 2,000 characters
    // are kept.
    private fun RealtimeEvent.payloadPreview(): String {
        return this.payload.replace('\n', ' ').take(2000)
    }

    // Builds a one-line log summary of the envelope, the mapped event ids and the mapped kind.
    private fun ServerServerMessage.debugSummary(
        event: CodingChatRealtimeMessageEvent,
        mappedMessage: CodingChatMessage?
    ): String {
        return buildString {
            append("type=").append(this@debugSummary.type.orEmpty())
            append(" project=").append(this@debugSummary.projectId.orEmpty())
            append(" session=").append(this@debugSummary.sessionId.orEmpty())
            append(" conversation=").append(this@debugSummary.conversationId.orEmpty())
            append(" eventProject=").append(event.projectId)
            append(" eventConversation=").append(event.conversationId)
            append(" sequence=").append(this@debugSummary.sequenceId?.toString().orEmpty())
            append(" msgId=").append(event.messageId)
            append(" localMsgId=").append(event.localMessageId)
            append(" content=").append(this@debugSummary.content.debugKinds())
            append(" mapped=").append(mappedMessage?.kind?.name ?: "")
        }
    }

    // Lists the present content parts joined by "|", e.g. "answer(12)|message_end:0"; content with
    // no known part gives "empty".
    private fun ServerServerMessageContent?.debugKinds(): String {
        if (this == null) return "none"
        val kinds = listOf(
            this.answer?.takeIf(String::isNotBlank)?.let { "answer(${it.length})" },
            this.thinking?.takeIf(String::isNotBlank)?.let { "thinking(${it.length})" },
            this.toolRequest?.let { "tool_request:${it.toolName.orEmpty()}" },
            this.toolProcess?.let { "tool_process:${it.toolName.orEmpty()}" },
            this.toolResponse?.let { "tool_response:${it.toolName.orEmpty()}" },
            this.deploy?.let { "deploy" },
            this.version?.let { "version" },
            this.messageStart?.let { "message_start" },
            this.messageEnd?.let { "message_end:${it.code.orEmpty()}" },
            this.context?.let { "context" },
            this.sessionChanged?.let { "session_changed" },
            this.error?.let { "error:${it.errorMsg.orEmpty()}" },
            this.messageEnqueued?.let { "message_enqueued" },
            this.ack?.let { "ack:${it.code?.toString().orEmpty()}:${it.msg.orEmpty()}" },
            this.conversationChanged?.let { "conversation_changed" },
            this.settingChanged?.let { "setting_changed" },
            this.queueChanged?.let { "queue_changed" },
            this.collaboratorChanged?.let { "collaborator_changed" },
            this.projectInvitation?.let { "project_invitation" },
            this.projectChange?.let { "project_change" },
            this.projectCollaboratorJoin?.let { "project_collaborator_join" }
        ).filterNotNull()
        return kinds.joinToString("|").ifBlank { "empty" }
    }

    // Precedence from strongest: Failed, Canceled, Timeout, Success, Processing, then next.
    // Started with Processing gives Processing, and Success with a late Processing stays Success.
    private fun CodingChatToolStatus.mergeWith(
        next: CodingChatToolStatus
    ): CodingChatToolStatus = when {
        this == CodingChatToolStatus.Failed || next == CodingChatToolStatus.Failed -> CodingChatToolStatus.Failed
        next == CodingChatToolStatus.Canceled || this == CodingChatToolStatus.Canceled -> CodingChatToolStatus.Canceled
        next == CodingChatToolStatus.Timeout || this == CodingChatToolStatus.Timeout -> CodingChatToolStatus.Timeout
        next == CodingChatToolStatus.Success || this == CodingChatToolStatus.Success -> CodingChatToolStatus.Success
        next == CodingChatToolStatus.Processing || this == CodingChatToolStatus.Processing -> CodingChatToolStatus.Processing
        else -> next
    }

    // Helpers that merge env settings, map tool names to subtitles and display names,
    // parse streamed JSON string values, and check API responses.
    // Members declared elsewhere in this class that this code uses:
    //   private fun buildQueryMessage(projectId: String, conversationId: String, prompt: List<out CodingChatPromptBlock>, localMessageId: String = localMessageIdProvider()): ClientClientMessage
    //   private fun List<ServerDiffBlockItem>?.toDiffBlockText(): String
    //   class JsonEscape(val char: Char, val nextIndex: Int)

    private fun CodingChatEnvSetting?.mergeWith(next: CodingChatEnvSetting?): CodingChatEnvSetting? {
        // A null side yields the other; otherwise each non-blank field of next replaces the
        // current one.
        val current = this ?: return next
        val nextSetting = next ?: return current
        return current.copy(
            authType = nextSetting.authType.ifBlank { current.authType },
            allowedDomain = nextSetting.allowedDomain.ifBlank { current.allowedDomain },
            platformOAuthName = nextSetting.platformOAuthName.ifBlank { current.platformOAuthName },
            credentialName = nextSetting.credentialName.ifBlank { current.credentialName },
            resultJson = nextSetting.resultJson.ifBlank { current.resultJson },
        )
    }

    // Maps a tool name to the parameter shown as subtitle; grep_file uses its pattern, else its
    // content, and unknown tools give an empty string.
    private fun ServerToolParameters?.subtitleFor(toolName: String): String {
        return when (toolName) {
            "exec_shell" -> this?.execShell?.command.orEmpty()
            "read_file" -> this?.readFile?.filePath.orEmpty()
            "write_file" -> this?.writeFile?.filePath.orEmpty()
            "edit_file" -> this?.editFile?.filePath.orEmpty()
            "grep_file" -> this?.grepFile?.pattern ?: this?.grepFile?.grepContent.orEmpty()
            "glob_file" -> this?.globFile?.pattern.orEmpty()
            "web_search" -> this?.webSearch?.query.orEmpty()
            "web_fetch" -> this?.webFetch?.url.orEmpty()
            "load_skill" -> this?.loadSkill?.name.orEmpty()
            "exec_sql" -> this?.execSql?.sql.orEmpty()
            else -> ""
        }
    }

    // Reads file_path from streamed, possibly incomplete, JSON text; other tools give an empty
    // string.
    private fun String?.subtitleForStreamingRequest(toolName: String): String {
        return if (toolName == "edit_file") {
            extractJsonStringValue("file_path").orEmpty()
        } else {
            ""
        }
    }

    // Finds the first occurrence of the quoted key anywhere in the text, so a nested key of the
    // same name can match.
    private fun String?.extractJsonStringValue(key: String): String? {
        val source = this ?: return null
        val keyIndex = source.indexOf("\"$key\"")
        if (keyIndex < 0) return null
        // Skips the quoted key: its length plus two quote marks, e.g. "file_path" at index k moves
        // index to k + 11.
        var index = keyIndex + key.length + 2
        while (source.getOrNull(index)?.isWhitespace() == true) index += 1
        if (source.getOrNull(index) != ':') return null
        index += 1
        while (source.getOrNull(index)?.isWhitespace() == true) index += 1
        if (source.getOrNull(index) != '"') return null
        index += 1
        // A closed string is returned as is; an unterminated (still streaming) one only if not blank.
        return buildString {
            while (index < source.length) {
                val char = source[index]
                index += 1
                when (char) {
                    '"' -> return toString()
                    '\\' -> {
                        val escaped = source.readJsonEscapedChar(index) ?: break
                        append(escaped.char)
                        index = escaped.nextIndex
                    }

                    else -> append(char)
                }
            }
        }.takeIf(String::isNotBlank)
    }

    private fun String.readJsonEscapedChar(index: Int): JsonEscape? {
        return when (val char = getOrNull(index) ?: return null) {
            'b' -> JsonEscape('\b', index + 1)
            'f' -> JsonEscape('\u000C', index + 1)
            'n' -> JsonEscape('\n', index + 1)
            'r' -> JsonEscape('\r', index + 1)
            't' -> JsonEscape('\t', index + 1)
            'u' -> {
                val hex = substringOrNull(index + 1, index + 5) ?: return null
                val code = hex.toIntOrNull(radix = 16) ?: return null
                JsonEscape(code.toChar(), index + 5)
            }

            '"', '\\', '/' -> JsonEscape(char, index + 1)
            else -> JsonEscape(char, index + 1)
        }
    }

    // Returns null instead of throwing when the range is out of bounds or reversed.
    private fun String.substringOrNull(startIndex: Int, endIndex: Int): String? {
        return if (startIndex >= 0 && endIndex <= length && startIndex <= endIndex) substring(startIndex, endIndex) else null
    }

    // Joins the non-blank text, json, console, diff, diff block and file parts, in that order,
    // with newlines.
    private fun ServerCommonContent?.bodyText(): String {
        return listOf(
            this?.content?.text?.takeIf { it.isNotBlank() },
            this?.content?.json?.takeIf { it.isNotBlank() },
            this?.content?.console?.takeIf { it.isNotBlank() },
            this?.content?.diff?.takeIf { it.isNotBlank() },
            this?.content?.diffBlock?.diffBlocks.toDiffBlockText(),
            this?.content?.file?.takeIf { it.isNotBlank() },
        )
            .filterNotNull()
            .joinToString(separator = "\n")
    }

    // Display labels for known tool names; an unknown name is shown as it is.
    private fun String.displayToolName(): String {
        return when (this) {
            "search_runtime_log" -> "搜索运行日志"
            "integration_search" -> "搜索集成"
            "skill_credentials" -> "技能凭据"
            "load_skill" -> "加载技能"
            "select_design_style" -> "风格选择"
            "test_run" -> "运行测试"
            "notify_user" -> "画板预览"
            "exec_shell" -> "执行命令"
            "exec_sql" -> "SQL 执行"
            "read_file" -> "阅读文件"
            "glob_file" -> "查找文件"
            "grep_file" -> "搜索内容"
            "web_fetch" -> "抓取网页"
            "web_search" -> "网络搜索"
            "switch_mode" -> "切换模式"
            "ask_user" -> "需要确认"
            "generate_image" -> "生成图片"
            "read_image" -> "读取图片"
            "edit_file" -> "编辑文件"
            "write_file" -> "创建文件"
            "write_todos" -> "写入待办"
            "integration_detail" -> "集成详情"
            else -> this
        }
    }

    // Guesses a tool from the data when the name is missing: diff or diff block means edit_file,
    // file read_file, console exec_shell.
    private fun ServerCommonContent?.inferToolName(): String {
        return when {
            !this?.content?.diff.isNullOrBlank() -> "edit_file"
            this?.content?.diffBlock != null -> "edit_file"
            !this?.content?.file.isNullOrBlank() -> "read_file"
            !this?.content?.console.isNullOrBlank() -> "exec_shell"
            else -> ""
        }
    }

    // A missing detail gives null; a missing auth type becomes an empty string.
    private fun ServerContentEnvDetail?.toEnvSetting(): CodingChatEnvSetting? {
        if (this == null) return null
        return CodingChatEnvSetting(
            authType = when (authType) {
                null -> ""
                ServerSkillAuthType.OAuth -> "OAuth"
                ServerSkillAuthType.ApiKey -> "APIKey"
                ServerSkillAuthType.WechatOfficialAccount -> "WechatOfficialAccount"
            },
            allowedDomain = allowedDomain.orEmpty(),
            platformOAuthName = platformOauthInfo?.displayName.orEmpty(),
            credentialName = credentialName.orEmpty(),
        )
    }

    // A missing detail gives null; missing fields become empty strings.
    private fun ServerContentIntegrationDetail?.toIntegration(): CodingChatIntegration? {
        if (this == null) return null
        return CodingChatIntegration(
            id = id.orEmpty(),
            displayName = displayName.orEmpty(),
            description = desc.orEmpty(),
            iconUrl = iconUrl.orEmpty(),
        )
    }

    // Only a present, non-zero code fails, e.g. 0.0 and null pass; the server message is used when
    // not blank.
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
        }
    }

    // Only a present code other than "0" fails, so a missing code passes, unlike
    // ensureQueueSuccess.
    private fun ensureSuccess(code: String?, message: String?, fallback: String) {
        if (code != null && code != "0") {
            throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
        }
    }

    // One decoded character and the index just after its escape.
    data class JsonEscape(val char: Char, val nextIndex: Int)
}

/**
 * Joins the non-blank text blocks with newlines; upload blocks add no text.
 */
internal fun List<CodingChatPromptBlock>.codingChatUserText(): String =
    mapNotNull { block ->
        (block as? CodingChatPromptBlock.Text)?.text?.takeIf(String::isNotBlank)
    }.joinToString("\n")

private fun String?.parseCodingCommitTimeMillis(): Long? {
    // Blank or missing input gives null. For example 1700000000 is below 10,000,000,000 and
    // becomes 1700000000000 ms, while a 13-digit value is returned unchanged.
    val value = this?.trim()?.takeIf(String::isNotBlank) ?: return null
    // Plain numbers below this bound are treated as seconds, otherwise as milliseconds.
    value.toLongOrNull()?.let { raw ->
        return if (raw < 10_000_000_000L) raw * 1_000L else raw
    }
    val contentStart = value.indexOfAny(charArrayOf())
    if (contentStart < 0) return null
    val contentEnd = value.indexOfAny(charArrayOf(), contentStart + 1)
    val body = value
        .removeSuffix("")
        .let { if (contentEnd >= 0) it.substring(0, contentEnd) else it }
    val parts = body.split("", " ", limit = 2)
    if (parts.size != 2) return null
    // The date part must split on "-" into exactly three integers and the time part into at least
    // hour and minute; anything after a "." is dropped.
    val dateParts = parts[0].split("-").mapNotNull { it.toIntOrNull() }
    if (dateParts.size != 3) return null
    val timeParts = parts[1].substringBefore(".").split(":").mapNotNull { it.toIntOrNull() }
    if (timeParts.size < 2) return null
    val offsetMinutes = parseCodingTimeOffsetMinutes(value)
    val second = timeParts.getOrElse(2) { 0 }
    val days = codingEpochDay(dateParts[0], dateParts[1], dateParts[2])
    // Day 0 with time 10:30:15 and offset 0 gives (10 * 60 + 30) * 60 + 15 = 37,815 s, returned as
    // 37,815,000 ms. The offset in minutes is subtracted, so a positive offset moves the time
    // back.
    val seconds = days * 86_400L + (timeParts[0] * 60L + timeParts[1] - offsetMinutes) * 60L + second
    return seconds * 1_000L
}

private fun parseCodingTimeOffsetMinutes(value: String): Int {
    if (value.endsWith("")) return 0
    val timeStart = value.indexOfAny(charArrayOf())
    if (timeStart < 0) return 0
    val sign = value.indexOfAny(charArrayOf(), timeStart + 1)
    if (sign < 0) return 0
    // The text after the sign is read as hours and optional minutes, e.g. a sign of "-" followed
    // by "05:30" gives -(5 * 60 + 30) = -330.
    val multiplier = if (value[sign] == '-') -1 else 1
    val values = value.substring(sign + 1).split(":", limit = 2).mapNotNull { it.toIntOrNull() }
    if (values.isEmpty()) return 0
    val minutes = values[0] * 60 + values.getOrElse(1) { 0 }
    return multiplier * minutes
}

// Days since 1970-01-01 for a proleptic Gregorian calendar date.
private fun codingEpochDay(year: Int, month: Int, day: Int): Long {
    // For (1970, 1, 1): y = 1969, era 4, yearOfEra 369, adjustedMonth 10 and dayOfYear 306, so
    // dayOfEra is 135080 and 4 * 146097 + 135080 - 719468 = 0.
    val y = year - if (month <= 2) 1 else 0
    val era = y.floorDiv(400)
    val yearOfEra = y - era * 400
    val adjustedMonth = month + if (month > 2) -3 else 9
    val dayOfYear = (153 * adjustedMonth + 2) / 5 + day - 1
    val dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear
    return era * 146097L + dayOfEra - 719468L
}

/**
 * Division rounding down, as the era step needs for negative years, e.g. -1 floorDiv 400 gives -1
 * where plain division gives 0.
 */
private fun Int.floorDiv(other: Int): Int {
    val result = this / other
    return if (this % other != 0 && (this xor other) < 0) result - 1 else result
}

/**
 * Maps the queue payload, treating null as an empty Running queue; items without a message id are
 * dropped.
 */
internal fun QueueProjectQueueData?.toCodingChatQueue(): CodingChatQueue =
    CodingChatQueue(
        status = this?.status.toCodingChatQueueStatus(),
        items = this?.queuedMessages.orEmpty().mapNotNull(QueueQueueItem::toCodingChatQueueItem),
    )

/**
 * Returns null for an item with a blank id; the prompt comes from query, then edit, then retry.
 */
internal fun QueueQueueItem.toCodingChatQueueItem(): CodingChatQueueItem? {
    val id = messageId?.takeIf(String::isNotBlank) ?: return null
    return CodingChatQueueItem(
        messageId = id,
        prompt = (message?.content?.query?.prompt ?: message?.content?.edit?.prompt ?: message?.content?.retry?.prompt).orEmpty()
            .mapNotNull(ClientPromptBlock::toCodingChatPromptBlock),
        senderName = message?.context?.user?.name.orEmpty(),
        senderAvatarUrl = message?.context?.user?.avatarUrl.orEmpty(),
    )
}

/**
 * Blank text and files with neither path nor url give null and are left out of outgoing prompts;
 * text is trimmed.
 */
internal fun CodingChatPromptBlock.toApiPromptBlock(): ClientPromptBlock? =
    when (this) {
        is CodingChatPromptBlock.Text -> {
            val text = text.trim().takeIf(String::isNotBlank)
            text?.let { ClientPromptBlock(type = "text", content = ClientPromptBlockContent(text = it)) }
        }
        is CodingChatPromptBlock.UploadFile -> {
            if (path.isBlank() && url.isBlank()) null
            else ClientPromptBlock(
                type = "upload_file",
                content = ClientPromptBlockContent(uploadFile = ClientUploadFileBlockDetail(fileName = name, filePath = path, url = url)),
            )
        }
    }

/**
 * Only "paused" in any case maps to Paused; anything else, null included, maps to Running.
 */
internal fun String?.toCodingChatQueueStatus(): CodingChatQueueStatus =
    if (equals("paused", ignoreCase = true)) CodingChatQueueStatus.Paused else CodingChatQueueStatus.Running

/**
 * Uses the block type, or infers it from which content is present when the type is blank; a text
 * block without text gives null.
 */
internal fun ClientPromptBlock.toCodingChatPromptBlock(): CodingChatPromptBlock? {
    val currentType = type
    val blockContent = content
    return when {
        currentType == "text" || (currentType.isNullOrBlank() && blockContent?.text != null) ->
            CodingChatPromptBlock.Text(text = blockContent?.text ?: return null)
        currentType == "upload_file" || (currentType.isNullOrBlank() && blockContent?.uploadFile != null) -> {
            val file = blockContent?.uploadFile ?: return null
            CodingChatPromptBlock.UploadFile(
                name = file.fileName.orEmpty(),
                path = file.filePath.orEmpty(),
                url = file.url.orEmpty(),
            )
        }
        else -> null
    }
}

/**
 * Tries several shapes in order: a JSON-RPC response (throwing on its error message), a bare
 * result, a commit object under known keys, then the root object. Blank or non-object text gives
 * an empty snapshot.
 */
internal fun String?.parseRetrieveCommitSnapshot(): CodingCheckpointSnapshot {
    val content = this?.takeIf(String::isNotBlank) ?: return CodingCheckpointSnapshot(screenshotUrl = "")
    val data = content.parseDataJsonObjectOrNull() ?: return CodingCheckpointSnapshot(screenshotUrl = "")
    val ideData = data.toIdeBamObject()
    RepoVersionJsonrpcRetrieveCommitResp.fromJson(ideData)?.let { response ->
        response.error?.message?.takeIf(String::isNotBlank)?.let {
            throw IllegalStateException(it)
        }
        response.result?.commit?.let {
            return it.toCheckpointSnapshot()
        }
    }
    RepoVersionJsonrpcRetrieveCommitResult.fromJson(ideData)?.let { result ->
        result.commit?.let {
            return it.toCheckpointSnapshot()
        }
    }
    data.extractCommitObject()?.let { return it.toCheckpointSnapshot() }
    return data.toCheckpointSnapshot()
}

/**
 * Maps a typed commit; the timestamp and type are null when they cannot be parsed.
 */
private fun RepoVersionJsonrpcCommit.toCheckpointSnapshot(): CodingCheckpointSnapshot =
    CodingCheckpointSnapshot(
        screenshotUrl = screenshotUrl.orEmpty(),
        committedAtMillis = committedDate.parseCodingCommitTimeMillis(),
        projectType = projectType.toDomainProjectType(),
    )

/**
 * Both web variants map to Web; unknown or missing types give null.
 */
private fun CommonEnumVibeProjectType?.toDomainProjectType(): CodingProjectType? =
    when (this) {
        CommonEnumVibeProjectType.WebApp,
        CommonEnumVibeProjectType.GeneralWeb,
        -> CodingProjectType.Web
        CommonEnumVibeProjectType.App -> CodingProjectType.Mobile
        CommonEnumVibeProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
        CommonEnumVibeProjectType.Skill -> CodingProjectType.Skill
        else -> null
    }

/**
 * Looks for the commit under result or Result, then at the root, trying lower and upper case keys
 * in that order.
 */
private fun DataJsonValue.ObjectValue.extractCommitObject(): DataJsonValue.ObjectValue? =
    objectValue("result")?.objectValue("commit")
        ?: objectValue("result")?.objectValue("Commit")
        ?: objectValue("Result")?.objectValue("commit")
        ?: objectValue("Result")?.objectValue("Commit")
        ?: objectValue("commit")
        ?: objectValue("Commit")

/**
 * Reads each field from the first of several key spellings that holds a string.
 */
private fun DataJsonValue.ObjectValue.toCheckpointSnapshot(): CodingCheckpointSnapshot =
    CodingCheckpointSnapshot(
        screenshotUrl = firstString("screenshot_url", "screenshotUrl", "ScreenshotURL", "ScreenshotUrl", "preview_url", "previewUrl", "PreviewURL", "PreviewUrl", "url", "URL").orEmpty(),
        committedAtMillis = firstString("committed_date", "committedDate", "CommittedDate", "created_at", "createdAt", "CreatedAt").parseCodingCommitTimeMillis(),
        projectType = firstString("project_type", "projectType", "ProjectType").toDomainProjectType(),
    )

/**
 * Accepts numeric codes and names in any case; "3" and "6" both map to Web.
 */
private fun String?.toDomainProjectType(): CodingProjectType? =
    when (this?.trim()?.lowercase()) {
        "3", "3.0", "webapp", "web_app", "6", "6.0", "generalweb", "general_web" -> CodingProjectType.Web
        "mobile", "4", "4.0", "app" -> CodingProjectType.Mobile
        "7", "7.0", "miniapp", "wechat_mini_program", "wechatminiprogram" -> CodingProjectType.MiniApp
        "skill", "5", "5.0" -> CodingProjectType.Skill
        else -> null
    }

/**
 * Returns the string value of the first name that has one, or null.
 */
private fun DataJsonValue.ObjectValue.firstString(vararg names: String): String? =
    names.firstNotNullOfOrNull { name -> stringValue(name) }

