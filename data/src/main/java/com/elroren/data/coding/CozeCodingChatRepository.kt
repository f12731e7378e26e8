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
        RealtimeProtocolIssueReporter.none,
) : CodingChatRepository {
    private var realtimeListenerRegistered = false
    private val realtimeReducer = CodingChatRealtimeReducer()
    private val realtimeProtocolConsumer = CodingChatRealtimeProtocolConsumer(
        currentTimeMillis = currentTimeMillis,
    )
    private val mutableRealtimeState = MutableStateFlow(CodingChatRealtimeState())
    private val latestSessionIds = mutableMapOf<String, String>()
    private val realtimeListener = RealtimeEventListener { event ->
        val payload = event.toCodingChatRealtimePayload() ?: run {
            val issue = realtimeProtocolConsumer.classify(
                event = event,
                value = null,
            ).toProtocolIssue(streamKey = null)
            if (issue != null) {
                // A failing reporter must not abort event handling, so its exceptions are
                // swallowed.
                runCatching { realtimeProtocolIssueReporter.report(issue) }
            }
            logWarn("coding realtime payload ignored event=${event.event} payload=${event.payloadPreview()}")
            return@RealtimeEventListener
        }
        val message = payload.message
        val content = message.content
        val conversationChanged = content?.conversationChanged
        val chatMessage = message.toChatMessage(
            conversationId = message.conversationId.orEmpty(),
            roundNo = message.roundNo.orEmpty(),
            queryMsgId = message.queryMsgId.orEmpty(),
            isReplay = false,
        )
        // The project id falls back to the session id, and then to an empty string. An empty id
        // passes the context filter below.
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
            localMsgId = content?.messageStart?.localMsgId
                ?: content?.messageEnqueued?.localMsgId
                ?: content?.ack?.localMsgId
                ?: "",
            payloadMessageId = content?.messageStart?.msgId
                ?: content?.messageEnqueued?.msgId
                ?: message.msgId.orEmpty(),
            isMessageStart = content?.messageStart != null,
            isMessageEnd = content?.messageEnd != null,
            shouldRefreshConversationMeta = conversationChanged != null ||
                content?.messageEnqueued != null ||
                content?.queueChanged != null,
            isDeleted = conversationChanged?.type
                .equals("deleted", ignoreCase = true),
            newDefaultConversationId = conversationChanged?.newDefaultConversationId.orEmpty(),
        )
        // Only events for the current project and conversation reach the reducer.
        val contextState = mutableRealtimeState.value
        // Both the current project and conversation must be set before any event gets through. An
        // event with a blank project or conversation id is treated as matching, so events that
        // carry no ids still reach the reducer.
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
            val streamKey = realtimeProtocolConsumer.protocolStreamKey(realtimeEvent)
            val expectedSequence = streamKey?.let {
                realtimeProtocolConsumer.state.value.recoveryNeeded[it]?.expectedSequence
            }
            val observedEvent = realtimeEvent.copy(
                sequenceMatched = expectedSequence?.toDouble() == message.sequenceId,
            )
            val classification = realtimeProtocolConsumer.classify(event, observedEvent)
            val issue = classification.toProtocolIssue(
                streamKey = realtimeProtocolConsumer.protocolStreamKey(observedEvent),
            )
            if (issue != null) {
                // Reporting happens before the classification is acted on, so Duplicate and
                // Malformed events are still reported even though they change no state.
                runCatching { realtimeProtocolIssueReporter.report(issue) }
            }
            when (classification) {
                is RealtimeProtocolClassification.Accepted -> {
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
                    // The event was accepted yet produced an identical state. This is logged as a
                    // warning with the current context for diagnosis.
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
                    // After the reset, the event that exposed the gap is classified again against
                    // fresh stream state. If it is still not Accepted, the event is dropped and
                    // the state flow is left untouched.
                    val recoveryClassification = realtimeProtocolConsumer.classify(
                        event = classification.event,
                        value = classification.value,
                    )
                    if (recoveryClassification is RealtimeProtocolClassification.Accepted) {
                        val previous = mutableRealtimeState.value
                        val next = realtimeReducer.reduce(previous, recoveryClassification.value)
                        // The revision is bumped so the emitted state always differs from the
                        // previous one, even when the reducer changed nothing. Collectors can read
                        // this as a sign that the conversation was rebuilt after a gap.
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

    override val realtimeState: StateFlow<CodingChatRealtimeState> = mutableRealtimeState.asStateFlow()

    // This exposes the consumer's live protocol state, including streams awaiting recovery.
    internal val realtimeProtocolState: StateFlow<RealtimeProtocolState>
        get() = realtimeProtocolConsumer.state

    private companion object {
        const val TAG = "CozeCodingChatRepository"
        const val MAX_LOG_PAYLOAD = 2_000

        /** Code indicating the coding-model quota has been exhausted. */
        const val CODING_MODEL_QUOTA_EXHAUSTED_CODE = 120_000_058.0

        val BusyQueueStatuses = setOf(
            "running",
            "processing",
            "pending",
            "paused",
        )
        val CodeFileToolNames = setOf(
            "edit_file",
            "read_file",
            "write_file",
        )
        /**
         * These are DJB2 hash parameters. The hash starts at 5381, and each step computes (hash
         * shl 5) + hash, which is hash * 33, before the next character is added.
         */
        const val DJB2_INITIAL = 5381
        const val DJB2_SHIFT = 5
        const val INITIAL_MESSAGE_ACK_TIMEOUT_MILLIS = 1_500L
        const val INITIAL_MESSAGE_MAX_SEND_ATTEMPTS = 5
    }
}
