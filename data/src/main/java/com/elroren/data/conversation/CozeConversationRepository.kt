/*
 * Maps the chat backend's message, member, reaction, video and home-list wire types into domain
 * models. It turns rich message text into one-line conversation previews, and implements the
 * conversation, home-list, chat and invite repositories on the message, session, workspace and v35
 * list APIs. Message pages are merged into one shared state flow, keyed by
 * `sessionId:conversationId`. Realtime events are queued through coordinators and reduced into
 * that flow and into the home snapshot. The repository changes the home snapshot while holding
 * homeConversationMutationMutex, and publishes it together with the scoped cache. Calls that
 * capture the account epoch and scope before a request check both again under the mutex, so a
 * result from another account is not published.
 */
package com.elroren.data.conversation

import com.elroren.api.BamValue
import com.elroren.api.claw.CommonMemberType
import com.elroren.api.claw.CommonProjectMember
import com.elroren.api.claw.CommonReactionContent
import com.elroren.api.claw.CommonReactionInfo
import com.elroren.api.claw.CommonVideoAsset
import com.elroren.api.claw.CommonVideoAssetType
import com.elroren.api.claw.MessageCardFunctionCall
import com.elroren.api.claw.MessageCardMessageCardActionRequest
import com.elroren.api.claw.MessageDeviceInfo
import com.elroren.api.claw.MessageGetMessageReactionConfigRequest
import com.elroren.api.claw.MessageMessageReaction
import com.elroren.api.claw.MessageMessageReactionAction
import com.elroren.api.claw.MessageUpdateMessageReactionRequest
import com.elroren.api.claw.MessageVideoOption
import com.elroren.api.claw.UnreadGetGlobalUnreadData
import com.elroren.api.claw_execution.MessageMessageSource
import com.elroren.domain.conversation.ChatA2uiCardAction
import com.elroren.domain.conversation.ChatA2uiCardFunctionCall
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionEvent
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatInteractionConfig
import com.elroren.domain.conversation.ChatReactionAction
import com.elroren.domain.conversation.ChatMention
import com.elroren.domain.conversation.ChatSendFailurePolicy
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatReactionUserIdentity
import com.elroren.domain.conversation.ChatRuntimeStatus
import com.elroren.domain.conversation.ChatVideoAssetType
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.GlobalUnreadState
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonFile
import com.elroren.api.claw.CommonReferenceType
import com.elroren.api.claw.CozeAgentGetAgentDetailRequest
import com.elroren.api.claw.MessageChatRequest
import com.elroren.api.claw.MessageListMessageRequest
import com.elroren.api.claw.ProjectInviteListInvitedProjectRequest
import com.elroren.api.claw.SessionGetMainSessionRequest
import com.elroren.api.coze_bff.ConversationSearchConversationRequest
import com.elroren.api.coze_bff.ConversationSessionSearchType
import com.elroren.api.coze_bff.CozeBffApi
import com.elroren.api.claw.MessageMessage as ClawMessage
import com.elroren.api.claw.MessageMessageSource as ClawMessageSource
import com.elroren.api.claw.ProjectInviteUpdateInviteProjectUserRequest
import com.elroren.api.claw.SessionOperateSessionRequest
import com.elroren.api.claw.SessionUpdateSessionRequest
import com.elroren.api.claw.WorkspaceDeleteWorkspaceRequest
import com.elroren.api.claw.WorkspaceOperateWorkspaceRequest
import com.elroren.api.claw.WorkspaceUpdateWorkspaceRequest
import com.elroren.api.claw.WorkspaceWorkspaceOperation
import com.elroren.api.claw.SessionOperateSessionType
import com.elroren.data.file.ensureSuccess
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.api.claw_collab_risk.ClawCollabRiskApi
import com.elroren.api.claw_workspace.ClawWorkspaceApi
import com.elroren.api.claw_workspace.WorkspaceLeaveWorkspaceRequest
import com.elroren.api.coze_bff_v35.ConversationConversationType
import com.elroren.api.coze_bff_v35.ConversationConversationV3
import com.elroren.api.coze_bff_v35.ConversationKindType
import com.elroren.api.coze_bff_v35.ConversationV35ListConversationV35Request
import com.elroren.api.coze_bff_v35.CozeBffV35Api
import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationList
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ConversationSearchFilter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationPagination
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.HomeConversationSection
import com.elroren.domain.conversation.HomeConversationSectionPagination
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.domain.conversation.conversationSummaries
import com.elroren.runtime.realtime.RealtimeGateway
import java.util.concurrent.ConcurrentHashMap
import com.elroren.data.common.json.stringValue
import com.elroren.runtime.realtime.RealtimeEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Matches an outer span whose data-type is plugin, skills, agent or member; the backreference `\1`
 * makes the closing quote match the opening one. Group 3 is the text of the first inner span. For
 * example, `<span data-type="agent"><span>Bot</span></span>` gives group 2 "agent" and group 3
 * "Bot".
 */
private val ConversationPreviewNestedRichSpanPattern = Regex(
    pattern = """<span\b[^>]*\bdata-type\s*=\s*(["'])(plugin|skills|agent|member)\1[^>]*>.*?<span\b[^>]*>(.*?)</span>\s*</span>""",
    options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)

/**
 * Group 1 holds the attribute text between `{#VideoAsset` and `#}`, and group 2 the inner text.
 * Because both groups are lazy, two references on one line match separately instead of as one long
 * span. DOT_MATCHES_ALL lets a reference run across lines.
 */
private val VideoAssetReferencePattern = Regex(
    pattern = """\{#VideoAsset\b(.*?)#\}(.*?)\{#/VideoAsset#\}""",
    options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)

/**
 * Reads `name="value"` or `name='value'` pairs. Group 2 holds a double-quoted value and group 3 a
 * single-quoted one. Unquoted values are not matched at all.
 */
private val VideoAssetAttributePattern = Regex(
    """([A-Za-z_][A-Za-z0-9_-]*)\s*=\s*(?:"([^"]*)"|'([^']*)')""",
)

/**
 * Builds a map from agent key to read state. Blank keys are dropped, and so are entries whose
 * reaction content is null, so such keys are absent from the map instead of being given a default
 * state.
 */
fun Map<String, CommonReactionInfo>?.toChatAgentMentionReactions(): Map<String, ChatAgentMentionReactionStatus> =
    this.orEmpty().mapNotNull { (key, value) ->
        val resolvedKey = key.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        // This `when` is an exhaustive expression, so it must gain a branch whenever the reaction
        // content type gains a value.
        val reaction = when (value.reactionContent) {
            CommonReactionContent.Unread -> ChatAgentMentionReactionStatus.Unread
            CommonReactionContent.Read -> ChatAgentMentionReactionStatus.Read
            CommonReactionContent.Overdue -> ChatAgentMentionReactionStatus.Overdue
            null -> return@mapNotNull null
        }
        resolvedKey to reaction
    }.toMap()

/**
 * Device info exists only for a personal-device target whose device id is non-blank after
 * trimming. Any other target, a null environment, or a blank id gives null.
 */
fun ConversationExecutionEnvironment?.toMessageDeviceInfo(): MessageDeviceInfo? {
    if (this == null || target != ConversationExecutionTarget.PersonalDevice) return null
    // The trimmed id is the one sent, so surrounding spaces never reach the request.
    val clawId = deviceId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return MessageDeviceInfo(type = "local_computer", deviceId = clawId)
}

/**
 * Converts wire reactions for display and marks the ones the current user has joined.
 */
fun List<MessageMessageReaction>?.toChatMessageReactions(
    currentUser: ChatReactionUserIdentity,
): List<ChatMessageReaction> = orEmpty().mapNotNull { reaction ->
    val name = reaction.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
    // Display text falls back to the name, so `text` is never blank.
    val text = reaction.text?.takeIf { it.isNotBlank() } ?: name
    val users = reaction.users.orEmpty()
    // Reactions with no users are dropped, so every returned reaction has a count of at least 1.
    if (users.isEmpty()) return@mapNotNull null
    // Selection is decided by the identity's matches over both user id and account id. A user
    // counted in `count` may therefore or may not be the current user.
    val includesCurrentUser = users.any { currentUser.matches(it.userId, it.accountId) }
    ChatMessageReaction(
        name = name,
        text = text,
        count = users.size,
        selectedByCurrentUser = includesCurrentUser,
    )
}

/**
 * Builds a member from a project member. When expectedType is given it takes priority over the
 * wire userType.
 */
fun CommonProjectMember?.toChatMessageMember(
    expectedType: ChatMentionType? = null,
): ChatMessageMember? {
    val source = this ?: return null
    // Only an Agent userType maps to Agent; every other value, including null, is treated as a
    // user.
    val type = expectedType ?: when (source.userType) {
        CommonMemberType.Agent -> ChatMentionType.Agent
        else -> ChatMentionType.User
    }
    // Agents are identified by clawId and users by userId. If the chosen id is null or blank, the
    // whole member is dropped. For example, a wire Agent read with expectedType User uses userId.
    val id = when (type) {
        ChatMentionType.Agent -> source.clawId
        ChatMentionType.User -> source.userId
    }?.takeIf { it.isNotBlank() } ?: return null
    // A missing or blank nickname gets a fixed placeholder name that depends on the type, so
    // `name` is never blank.
    val name = source.nickname?.takeIf { it.isNotBlank() }
        ?: when (type) {
            ChatMentionType.Agent -> "未命名 Agent"
            ChatMentionType.User -> "未命名成员"
        }
    // The creator fields come from ownerMember. Blank strings become null, so callers only test
    // for null.
    val ownerMember = source.ownerMember
    return ChatMessageMember(
        type = type,
        id = id,
        accountId = source.accountId?.takeIf { it.isNotBlank() },
        name = name,
        avatarUrl = source.avatarUrl?.takeIf { it.isNotBlank() },
        deleted = source.isDeleted == true,
        creatorId = ownerMember?.ownerId?.takeIf { it.isNotBlank() },
        creatorName = ownerMember?.ownerName?.takeIf { it.isNotBlank() },
        creatorAvatarUrl = ownerMember?.ownerAvatarUrl?.takeIf { it.isNotBlank() },
    )
}

/**
 * 把 VideoAsset 引用替换为其 name 属性（缺失时用引用内的文字），再把非空行合并为单行预览文本。
 */
fun chatContentPreview(text: String): String {
    // Example: `{#VideoAsset name="a &amp; b"#}clip{#/VideoAsset#}\n\n hi ` becomes "a & b hi".
    // Attribute keys are lowercased, so `NAME=` also works. A blank name falls back to the decoded
    // inner text "clip". Blank lines are dropped and the remaining lines are trimmed and joined
    // with single spaces.
    return VideoAssetReferencePattern
        .replace(text) { match ->
            val properties = VideoAssetAttributePattern.findAll(match.groupValues[1])
                .associate { assignment ->
                    assignment.groupValues[1].lowercase(Locale.ROOT) to
                        (assignment.groups[2]?.value ?: assignment.groups[3]?.value.orEmpty())
                }
            properties["name"]
                ?.decodeVideoAssetEntities()
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: match.groupValues[2].decodeVideoAssetEntities().trim()
        }
        .lineSequence()
        .map { line -> line.trim() }
        .filter { line -> line.isNotEmpty() }
        .joinToString(" ")
}

/**
 * Blank model and ratio values and an empty asset list all become null, so the request leaves
 * those fields out instead of sending empty values.
 */
fun ChatVideoOptions.toBamVideoOption(): MessageVideoOption = MessageVideoOption(
    model = model?.takeIf { it.isNotBlank() },
    assets = assets.map { asset ->
        CommonVideoAsset(
            id = asset.id,
            assetType = when (asset.type) {
                // The two asset type enums correspond one to one. A new domain type needs a branch
                // here.
                ChatVideoAssetType.Asset -> CommonVideoAssetType.Asset
                ChatVideoAssetType.Material -> CommonVideoAssetType.Material
            },
        )
    }.takeIf { values -> values.isNotEmpty() },
    ratio = ratio?.takeIf { it.isNotBlank() },
)

/**
 * Copies type, id and name without any filtering, unlike the wire-type overloads below.
 */
internal fun List<ChatMessageMember>.toConversationPreviewAtMembers(): List<ConversationPreviewAtMember> =
    map { member -> ConversationPreviewAtMember(member.type, member.id, member.name) }

/** 仅有名称时按出现顺序编号，统一视为用户成员。 */
private fun List<String>.toConversationPreviewAtMembersFromNames(): List<ConversationPreviewAtMember> =
    mapIndexed { index, name -> ConversationPreviewAtMember(ChatMentionType.User, index.toString(), name) }

/**
 * The four overloads below do the same thing for four wire member types. Agents use clawId and
 * everyone else uses userId. Members with a blank id are dropped, and a null nickname becomes an
 * empty string.
 */
internal fun List<com.elroren.api.coze_bff.CommonProjectMember>?.toConversationPreviewAtMembersFromBff(): List<ConversationPreviewAtMember> =
    orEmpty().mapNotNull { member ->
        val type = toConversationPreviewMentionType(member.userType)
        val id = conversationPreviewMemberId(member, type) ?: return@mapNotNull null
        ConversationPreviewAtMember(type, id, member.nickname.orEmpty())
    }

internal fun List<CommonProjectMember>?.toConversationPreviewAtMembersFromClaw(): List<ConversationPreviewAtMember> =
    orEmpty().mapNotNull { member ->
        val type = toConversationPreviewMentionType(member.userType)
        val id = conversationPreviewMemberId(member, type) ?: return@mapNotNull null
        ConversationPreviewAtMember(type, id, member.nickname.orEmpty())
    }

internal fun List<com.elroren.api.coze_bff_v35.CommonProjectMember>?.toConversationPreviewAtMembersFromV35(): List<ConversationPreviewAtMember> =
    orEmpty().mapNotNull { member ->
        val type = toConversationPreviewMentionType(member.userType)
        val id = conversationPreviewMemberId(member, type) ?: return@mapNotNull null
        ConversationPreviewAtMember(type, id, member.nickname.orEmpty())
    }

internal fun List<com.elroren.api.claw_workspace.CommonProjectMember>?.toConversationPreviewAtMembersFromWorkspace(): List<ConversationPreviewAtMember> =
    orEmpty().mapNotNull { member ->
        val type = toConversationPreviewMentionType(member.userType)
        val id = conversationPreviewMemberId(member, type) ?: return@mapNotNull null
        ConversationPreviewAtMember(type, id, member.nickname.orEmpty())
    }

/**
 * Null or blank content gives "". When resolveChatExecutionConversationPreview yields a value,
 * that value is normalized instead of the raw content.
 */
fun normalizeConversationPreviewText(
    content: String?,
    atMemberNames: List<String> = emptyList(),
): String {
    if (content.isNullOrBlank()) return ""
    // Resolution runs before any markup stripping, so it sees the content exactly as stored.
    val resolvedExecutionContentPreview = content.resolveChatExecutionConversationPreview()
    val conversationPreviewContent = resolvedExecutionContentPreview ?: content
    return normalizeResolvedConversationPreviewText(conversationPreviewContent, atMemberNames)
}

/** `atMemberNames` 依次对应正文中的 `at://` 提及；名称缺失或为空时回退为链接文字。 */
private fun normalizeResolvedConversationPreviewText(
    content: String,
    atMemberNames: List<String> = emptyList(),
): String {
    // The order of steps matters. Mention links must become "@name" before the generic link rule,
    // which would otherwise keep only the bracket text. Images are handled before links, so
    // `![a](u)` becomes "a" and not "!a". Entities are decoded after tags are stripped, so
    // `&lt;b&gt;` survives as text. If everything is stripped away, the original content is
    // returned.
    if (content.isBlank()) return ""
    var atMemberIndex = 0
    return content
        .replace(Regex("""\[([^\]]+)]\(at://[^)]+\)""")) { match ->
            val memberName = atMemberNames.getOrNull(atMemberIndex++)?.takeIf { it.isNotBlank() }
                ?: match.groupValues[1]
            "@$memberName"
        }
        .replace(ConversationPreviewNestedRichSpanPattern) { richSpan ->
            val label = richSpan.groupValues[3].replace(Regex("<[^>]+>"), "")
                .decodeConversationPreviewEntities().trim()
            // Member and agent spans get an "@" prefix. Plugin and skills spans keep only their
            // label.
            when (richSpan.groupValues[2].lowercase(Locale.ROOT)) {
                "member", "agent" -> "@$label"
                else -> label
            }
        }
        .replace(
            Regex(
                """<img\b[^>]*\balt\s*=\s*(["'])(.*?)\1[^>]*>""",
                setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
            ),
        ) { match -> match.groupValues[2] }
        .replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), " ")
        .replace(Regex("<[^>]+>"), "")
        .decodeConversationPreviewEntities()
        .replace(Regex("!\\[([^]]*)]\\([^)]+\\)"), "$1")
        .replace(Regex("\\[([^]]+)]\\([^)]+\\)"), "$1")
        .replace(Regex("(?:\\*\\*|__|~~|`)(.*?)(?:\\*\\*|__|~~|`)"), "$1")
        .replace(Regex("(^|\\s)[#>*_~-]+(?=\\s)"), "$1")
        .replace("\\n", " ")
        .replace(Regex("\\s+"), " ")
        .trim()
        .ifEmpty { content }
}

/**
 * Decodes only the few named and numeric entities the preview path expects; any other entity stays
 * as literal text.
 */
private fun String.decodeConversationPreviewEntities(): String = this
    .replace("&nbsp;", " ", ignoreCase = true)
    .replace("&#160;", " ")
    .replace("&amp;", "&", ignoreCase = true)
    .replace("&lt;", "<", ignoreCase = true)
    .replace("&gt;", ">", ignoreCase = true)
    .replace("&quot;", "\"", ignoreCase = true)
    .replace("&#39;", "'", ignoreCase = true)

/**
 * `&amp;` is decoded last, so each entity is decoded once. For example, `&amp;quot;` becomes
 * `&quot;`, not `"`.
 */
private fun String.decodeVideoAssetEntities(): String = this
    .replace("&quot;", "\"", ignoreCase = true)
    .replace("&#39;", "'", ignoreCase = true)
    .replace("&lt;", "<", ignoreCase = true)
    .replace("&gt;", ">", ignoreCase = true)
    .replace("&amp;", "&", ignoreCase = true)

/**
 * 助手回复需已结束流式写入且状态为 `Sent`；带执行帧时还须是最终阶段的 `agent.message`，
 * 并且正文、附件或内容片段中至少有一项可展示。
 */
fun ChatMessage.isCompletedAssistantReplyPayload(): Boolean {
    if (!isAssistantReplyPayload() || isStreaming || status != MessageStatus.Sent) return false
    // A message with no execution frame counts as complete as soon as the first three checks pass.
    val event = executionFrame?.event ?: return true
    return event.type == HISTORY_EVENT_AGENT_MESSAGE &&
        event.phase == ChatExecutionEventPhase.Final &&
        (content.isNotBlank() || attachments.isNotEmpty() || event.agentMessage?.parts.orEmpty().any {
            !it.text.isNullOrBlank() || !it.url.isNullOrBlank() || !it.uri.isNullOrBlank()
        })
}

/**
 * rawContent counts too, so a message whose display content is blank but whose raw content has
 * text still counts as a reply payload.
 */
fun ChatMessage.isAssistantReplyPayload(): Boolean = sender == MessageSender.Assistant &&
    (content.isNotBlank() || rawContent.isNotBlank() || attachments.isNotEmpty())

// ── History 诊断：只输出固定的枚举键。 ──
private const val HISTORY_EVENT_AGENT_MESSAGE = "agent.message"
/**
 * The event type whose arrival ends a turn; isHistoryDiagnosticTerminalEvent tests for it.
 */
private const val HISTORY_EVENT_TURN_END = "session.turn_end"
/**
 * An idle status counts as terminal only together with a stop reason from
 * HISTORY_TERMINAL_STOP_REASONS.
 */
private const val HISTORY_EVENT_SESSION_STATUS_IDLE = "session.status_idle"
/**
 * A session error always counts as terminal.
 */
private const val HISTORY_EVENT_SESSION_ERROR = "session.error"
private const val HISTORY_PAGINATION_CURSOR_EXHAUSTED = "cursor_exhausted"
private const val HISTORY_PAGINATION_BOUNDARY_COMPLETE = "boundary_complete"
/**
 * The number of trailing id characters that toDiagnosticId shows.
 */
private const val DIAGNOSTIC_ID_SUFFIX_LENGTH = 2
/**
 * These key lists set both the order and the full set of keys that toHistoryDiagnosticCounts
 * prints. Values outside a list are mapped to "other" or "unknown" before they are counted.
 */
internal val HISTORY_SOURCE_KEYS = listOf("user", "agent", "project", "unknown")
internal val HISTORY_PARSE_STATUS_KEYS = listOf("parsed", "invalid", "unsupported", "absent")
/**
 * The helper below maps any event type not in this list to "other", so log lines only ever hold
 * listed keys.
 */
internal val HISTORY_EVENT_TYPE_KEYS = listOf(
    "agent.message",
    "agent.thinking",
    "agent.tool_use",
    "agent.tool_result",
    "agent.mcp_tool_use",
    "agent.mcp_tool_result",
    "agent.artifacts",
    "agent.card",
    HISTORY_EVENT_SESSION_STATUS_IDLE,
    "session.turn_start",
    HISTORY_EVENT_TURN_END,
    HISTORY_EVENT_SESSION_ERROR,
    "other",
)
/**
 * Stop reasons outside this list are logged as "other".
 */
internal val HISTORY_STOP_REASON_KEYS = listOf(
    "end_turn",
    "error",
    "cancelled",
    "interrupted",
    "requires_action",
    "other",
)
/**
 * requires_action and other are left out, so an idle status with either of them does not end a
 * turn.
 */
private val HISTORY_TERMINAL_STOP_REASONS = setOf("end_turn", "error", "cancelled", "interrupted")

internal fun String?.toDiagnosticId(): String {
    val value = this?.trim().orEmpty()
    // 只输出长度与末尾少量字符用于关联，不输出完整 ID。
    return if (value.isEmpty()) "<none>" else "<len:${value.length}>***${value.takeLast(minOf(DIAGNOSTIC_ID_SUFFIX_LENGTH, value.length))}"
}

/**
 * A null kind is logged as "unknown" rather than omitted, so counts still add up.
 */
internal fun ConversationKind?.toHistoryDiagnosticKind(): String = when (this) {
    ConversationKind.Agent -> "agent"
    ConversationKind.Project -> "project"
    ConversationKind.Video -> "video"
    ConversationKind.Code -> "code"
    null -> "unknown"
}

/**
 * The three sources map to fixed keys from HISTORY_SOURCE_KEYS, and null maps to "unknown".
 */
internal fun MessageMessageSource?.toHistoryDiagnosticSource(): String = when (this) {
    MessageMessageSource.User -> "user"
    MessageMessageSource.Agent -> "agent"
    MessageMessageSource.Project -> "project"
    null -> "unknown"
}

/**
 * Every parse status maps to one of HISTORY_PARSE_STATUS_KEYS.
 */
internal fun ChatExecutionContentV2ParseStatus.toHistoryDiagnosticValue(): String = when (this) {
    ChatExecutionContentV2ParseStatus.Absent -> "absent"
    ChatExecutionContentV2ParseStatus.Parsed -> "parsed"
    ChatExecutionContentV2ParseStatus.Invalid -> "invalid"
    ChatExecutionContentV2ParseStatus.Unsupported -> "unsupported"
}

/**
 * Null or unlisted types, such as "agent.foo", become "other".
 */
internal fun String?.toHistoryDiagnosticEventType(): String =
    takeIf { it in HISTORY_EVENT_TYPE_KEYS } ?: "other"

/**
 * Null or unlisted stop reasons become "other".
 */
internal fun String?.toHistoryDiagnosticStopReason(): String =
    takeIf { it in HISTORY_STOP_REASON_KEYS } ?: "other"

/**
 * True for turn_end, for session.error, or for an idle status whose stop reason is end_turn,
 * error, cancelled or interrupted.
 */
internal fun ChatExecutionEvent.isHistoryDiagnosticTerminalEvent(): Boolean =
    type == HISTORY_EVENT_TURN_END || type == HISTORY_EVENT_SESSION_ERROR ||
        (type == HISTORY_EVENT_SESSION_STATUS_IDLE && sessionStatusIdle?.stopReason in HISTORY_TERMINAL_STOP_REASONS)

/**
 * A null stop reason means paging did not stop for a guard, and is logged as "none".
 */
internal fun TurnAwarePaginationStopReason?.toHistoryDiagnosticValue(): String = when (this) {
    TurnAwarePaginationStopReason.CursorCycle -> "cursor_cycle"
    TurnAwarePaginationStopReason.NoProgress -> "no_progress"
    TurnAwarePaginationStopReason.PageLimit -> "page_limit"
    null -> "none"
}

/**
 * A missing key starts at 0, so its first increment stores 1.
 */
internal fun MutableMap<String, Int>.increment(key: String) {
    this[key] = (this[key] ?: 0) + 1
}

/**
 * Example: {"user"=2} with HISTORY_SOURCE_KEYS prints "{user=2,agent=0,project=0,unknown=0}". Keys
 * missing from the map print 0, and map keys outside `keys` are not printed.
 */
internal fun Map<String, Int>.toHistoryDiagnosticCounts(keys: List<String>): String =
    keys.joinToString(separator = ",", prefix = "{", postfix = "}") { key -> "$key=${this[key] ?: 0}" }


/**
 * A null or blank name yields null, so callers never see a nameless call. args contains only the
 * type and id values that are present.
 */
fun MessageCardFunctionCall.toChatA2uiCardFunctionCall(): ChatA2uiCardFunctionCall? {
    val call = ChatA2uiCardFunctionCall(
        name = name.orEmpty(),
        rawArgs = rawArgs,
        args = buildMap {
            args?.type?.let { put("type", it) }
            args?.id?.let { put("id", it) }
        },
    )
    return call.takeIf { it.name.isNotBlank() }
}

/**
 * Both counts come from strings and are clamped by toNonNegativeInt.
 */
fun UnreadGetGlobalUnreadData.toGlobalUnreadState(): GlobalUnreadState = GlobalUnreadState(
    unreadTotal = unreadTotal.toNonNegativeInt(),
    atCount = atCount.toNonNegativeInt(),
)

/**
 * Parsing as Long lets large values clamp instead of failing. For example, "-5" gives 0,
 * "9999999999" gives 2147483647, and "abc" or null gives 0.
 */
private fun String?.toNonNegativeInt(): Int = this?.toLongOrNull()
    ?.coerceIn(0L, Int.MAX_VALUE.toLong())
    ?.toInt()
    ?: 0

/**
 * Exactly one of userId and clawId is filled, chosen by mention type. An agent mention whose id is
 * "video_agent" is sent with neither id.
 */
fun chatMentionToBamProjectMember(mention: ChatMention): CommonProjectMember = CommonProjectMember(
    userType = when (mention.type) {
        ChatMentionType.Agent -> CommonMemberType.Agent
        ChatMentionType.User -> CommonMemberType.User
    },
    userId = mention.id.takeIf { mention.type == ChatMentionType.User },
    clawId = mention.id.takeIf { mention.type == ChatMentionType.Agent && it != "video_agent" },
)

/** 当前处于 `Streaming` 时不应用辅助运行时状态转换。 */
fun shouldApplyChatAuxiliaryRuntimeTransition(currentStatus: ChatRuntimeStatus?): Boolean =
    currentStatus != ChatRuntimeStatus.Streaming

/**
 * 刷新目标以 sessionId 对应的会话开头；事件带有 conversation_id 时只追加该会话，
 * 否则追加已观察消息键（`sessionId:conversationId`）中属于该 session 的全部会话。
 */
fun realtimeTargetConversationIds(
    sessionId: String,
    eventConversationId: String?,
    observedMessageKeys: Set<String>,
): List<ConversationId> {
    // An event that names a non-blank conversation targets only that conversation; observed keys
    // are not consulted.
    val eventConversations = eventConversationId?.takeIf { it.isNotBlank() }?.let { listOf(ConversationId(it)) }
    // Matching on the prefix including the colon keeps "s10:x" out of session "s1". Keys with an
    // empty suffix, such as "s1:", are skipped here, because the session itself is always the
    // first target.
    val targetConversations = eventConversations ?: observedMessageKeys.asSequence()
        .filter { key -> key.startsWith("$sessionId:") }
        .mapNotNull { key ->
            key.removePrefix("$sessionId:").takeIf { it.isNotBlank() }?.let(::ConversationId)
        }
        .toList()
    // Example: session "s1", no event conversation, keys {"s1:c1","s1:","s2:c3"} gives [s1, c1].
    return listOf(ConversationId(sessionId)) + targetConversations
}

/**
 * A current non-blank avatar wins unchanged. Otherwise the refreshed avatar is trimmed, and a
 * blank result gives null.
 */
fun preferredConversationAvatarUrl(currentAvatarUrl: String?, refreshedAgentAvatarUrl: String?): String? =
    currentAvatarUrl?.takeIf { it.isNotBlank() }
        ?: refreshedAgentAvatarUrl?.trim()?.takeIf { it.isNotBlank() }

/**
 * Like runCatching, except that coroutine cancellation is rethrown instead of becoming a failure,
 * so cancelled callers really stop. Because it is inline, the block may call suspend functions.
 */
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (error: Throwable) {
    Result.failure(error)
}

/**
 * Examples: "agent:42_abc" gives Agent "42", "user:7" gives User "7", "9_x" gives User "9", and
 * "owner", "agent:" or "agent:_x" give null.
 */
internal fun String.toConversationPreviewAtTarget(): ConversationPreviewAtTarget? {
    // `at://owner` 不解析为成员目标。
    if (this == CONVERSATION_PREVIEW_OWNER_AT_ID) return null
    // The type is decided by the agent prefix alone. A string with no prefix is treated as a user
    // id.
    val type = if (startsWith(CONVERSATION_PREVIEW_AGENT_AT_PREFIX)) {
        ChatMentionType.Agent
    } else {
        ChatMentionType.User
    }
    val rawId = if (startsWith(CONVERSATION_PREVIEW_AGENT_AT_PREFIX)) {
        removePrefix(CONVERSATION_PREVIEW_AGENT_AT_PREFIX)
    } else if (startsWith(CONVERSATION_PREVIEW_USER_AT_PREFIX)) {
        removePrefix(CONVERSATION_PREVIEW_USER_AT_PREFIX)
    } else {
        this
    }
    // 只取第一个 `_` 之前的部分作为 id。
    val id = rawId.substringBefore("_").trim()
    return id.takeIf { it.isNotEmpty() }?.let { ConversationPreviewAtTarget(type = type, id = it) }
}

/**
 * Case-insensitive, so "Agent" and "MEMBER" both match. Other values, such as plugin, give null.
 */
internal fun String.toConversationPreviewMentionType(): ChatMentionType? = when (lowercase(Locale.ROOT)) {
    "agent" -> ChatMentionType.Agent
    "member" -> ChatMentionType.User
    else -> null
}

/**
 * These overloads mirror each other for each wire enum. Only Agent maps to Agent, and null or any
 * other value maps to User.
 */
internal fun toConversationPreviewMentionType(type: CommonMemberType?): ChatMentionType =
    if (type == CommonMemberType.Agent) ChatMentionType.Agent else ChatMentionType.User

internal fun toConversationPreviewMentionType(type: com.elroren.api.coze_bff.CommonMemberType?): ChatMentionType =
    if (type == com.elroren.api.coze_bff.CommonMemberType.Agent) ChatMentionType.Agent else ChatMentionType.User

internal fun toConversationPreviewMentionType(type: com.elroren.api.coze_bff_v35.CommonMemberType?): ChatMentionType =
    if (type == com.elroren.api.coze_bff_v35.CommonMemberType.Agent) ChatMentionType.Agent else ChatMentionType.User

internal fun toConversationPreviewMentionType(type: com.elroren.api.claw_workspace.CommonMemberType?): ChatMentionType =
    if (type == com.elroren.api.claw_workspace.CommonMemberType.Agent) ChatMentionType.Agent else ChatMentionType.User

/**
 * The same id rule as toChatMessageMember: clawId for agents, userId for users, and null when
 * blank.
 */
private fun conversationPreviewMemberId(member: CommonProjectMember, type: ChatMentionType): String? = when (type) {
    ChatMentionType.Agent -> member.clawId
    ChatMentionType.User -> member.userId
}?.takeIf { it.isNotBlank() }

private fun conversationPreviewMemberId(
    member: com.elroren.api.coze_bff.CommonProjectMember,
    type: ChatMentionType,
): String? = when (type) {
    ChatMentionType.Agent -> member.clawId
    ChatMentionType.User -> member.userId
}?.takeIf { it.isNotBlank() }

private fun conversationPreviewMemberId(
    member: com.elroren.api.coze_bff_v35.CommonProjectMember,
    type: ChatMentionType,
): String? = when (type) {
    ChatMentionType.Agent -> member.clawId
    ChatMentionType.User -> member.userId
}?.takeIf { it.isNotBlank() }

private fun conversationPreviewMemberId(
    member: com.elroren.api.claw_workspace.CommonProjectMember,
    type: ChatMentionType,
): String? = when (type) {
    ChatMentionType.Agent -> member.clawId
    ChatMentionType.User -> member.userId
}?.takeIf { it.isNotBlank() }

/**
 * 依次把 `[名称](at://…)` 链接与 data-type 为 member/agent 的 `<span>` 提及交给 resolver 转换，
 * 其余文本原样保留。
 */
internal fun String.replaceConversationPreviewMentions(
    resolver: ConversationPreviewMentionResolver,
): String {
    // Copies text and hands mentions to the resolver. Both kinds of mention are searched again
    // from the cursor on each pass, and whichever starts first is handled. When both start at the
    // same place, the at-link wins.
    val output = StringBuilder()
    var cursor = 0
    while (cursor < length) {
        val atUri = ConversationPreviewAtUriPattern.find(this, cursor)
        val spanStart = indexOf("<span", cursor, ignoreCase = true).takeIf { it >= 0 } ?: Int.MAX_VALUE
        val atUriStart = atUri?.range?.first ?: Int.MAX_VALUE
        // With no mention left, the rest of the text is copied and the loop ends.
        if (spanStart == Int.MAX_VALUE && atUriStart == Int.MAX_VALUE) {
            output.append(this, cursor, length)
            break
        }
        when {
            atUri != null && atUriStart <= spanStart -> {
                output.append(this, cursor, atUriStart)
                output.append(resolver.resolveAtUri(atUri.groupValues[2], atUri.groupValues[1]))
                cursor = atUri.range.last + 1
            }

            else -> {
                output.append(this, cursor, spanStart)
                // A `<span` with no closing `>` is copied as it stands and ends the scan.
                val opening = indexOf('>', spanStart + 1).takeIf { it >= 0 } ?: run {
                    output.append(substring(spanStart))
                    break
                }
                val openingTag = substring(spanStart, opening + 1)
                val openingTagBody = openingTag.removePrefix("<").removeSuffix(">")
                // A span that is not a mention keeps its opening tag, and scanning continues
                // inside it, so mentions nested in plain spans are still resolved.
                if (!openingTagBody.isConversationPreviewMentionTag()) {
                    output.append(openingTag)
                    cursor = opening + 1
                    continue
                }
                val innerStart = opening + 1
                val innerRange = findConversationPreviewClosingSpan(this, innerStart)
                // A mention span without a matching close keeps its tag, and its contents are
                // scanned as ordinary text.
                if (innerRange == null) {
                    output.append(openingTag)
                    cursor = innerStart
                    continue
                }
                val innerContent = substring(innerStart, innerRange.first)
                val type = conversationPreviewHtmlAttribute(openingTagBody, "data-type")
                // The fallback is the inner plain text without a leading "@". If that is blank,
                // the image alt is used, and if there is none, an empty string.
                output.append(
                    resolver.resolveSpan(
                        type = type,
                        dataId = conversationPreviewHtmlAttribute(openingTagBody, "data-id"),
                        fallback = conversationPreviewPlainText(innerContent)
                            .normalizedConversationPreviewMentionLabel()
                            ?: conversationPreviewImageAlt(innerContent)
                            .orEmpty(),
                    ),
                )
                // The cursor jumps past the closing tag's `>`, so the inner content is never
                // scanned again.
                cursor = innerRange.last + 1
            }
        }
    }
    return output.toString()
}

private fun String.isConversationPreviewMentionTag(): Boolean = when (
    conversationPreviewHtmlAttribute(this, "data-type")?.lowercase(Locale.ROOT)
) {
    "member", "agent" -> true
    else -> false
}

internal fun String.normalizedConversationPreviewMentionLabel(): String? =
    removePrefix("@").trim().takeIf { it.isNotBlank() }

/**
 * Tracks span depth from 1. Example: for "<span>y</span>z</span>" the nested open makes depth 2,
 * the first close brings it to 1, and the second close reaches 0 and returns its range. Null is
 * returned when any tag lacks a `>` or closes run out.
 */
private fun findConversationPreviewClosingSpan(text: String, startIndex: Int): IntRange? {
    var cursor = startIndex
    var depth = 1
    while (cursor < text.length) {
        val nestedOpen = text.indexOf("<span", cursor, ignoreCase = true).takeIf { it >= 0 } ?: -1
        val close = text.indexOf("</span", cursor, ignoreCase = true).takeIf { it >= 0 } ?: return null
        // An opening tag counts only when it comes before the next close; otherwise the close is
        // handled first.
        if (nestedOpen in 0 until close) {
            cursor = text.indexOf('>', nestedOpen + 1).takeIf { it >= 0 } ?: return null
            depth += 1
            cursor += 1
        } else {
            val end = text.indexOf('>', close + 1).takeIf { it >= 0 } ?: return null
            depth -= 1
            if (depth == 0) return close..end
            cursor = end + 1
        }
    }
    return null
}

/**
 * Takes the first match: a value in matching quotes (group 2) or a bare value (group 3). For
 * example, `span data-type='agent' data-id=42` yields "agent" for data-type and "42" for data-id.
 */
private fun conversationPreviewHtmlAttribute(text: String, name: String): String? {
    val escapedName = Regex.escape(name)
    val match = Regex("""\b$escapedName\s*=\s*(?:("|')(.*?)\1|([^"'`\s=<>]+))""", RegexOption.IGNORE_CASE)
        .find(text) ?: return null
    val raw = match.groups[2]?.value ?: match.groups[3]?.value
    return raw?.decodeConversationPreviewHtmlEntities()
}

/**
 * Strips tags, decodes entities and collapses whitespace runs to single spaces, then trims.
 */
private fun conversationPreviewPlainText(text: String): String =
    text.replace(ConversationPreviewHtmlTagPattern, "")
        .decodeConversationPreviewHtmlEntities()
        .replace(ConversationPreviewWhitespacePattern, " ")
        .trim()

/**
 * Accepts quoted or bare alt values. A blank alt after decoding gives null, so the caller falls
 * back to an empty string.
 */
private fun conversationPreviewImageAlt(text: String): String? {
    val match = ConversationPreviewImageAltPattern.find(text) ?: return null
    val altValue = match.groups[2]?.value ?: match.groups[3]?.value ?: return null
    return altValue.decodeConversationPreviewHtmlEntities()
        .trim()
        .takeIf { it.isNotBlank() }
}

/**
 * `&amp;` is decoded last here as well, so `&amp;lt;` stays `&lt;`.
 */
private fun String.decodeConversationPreviewHtmlEntities(): String = this
    .replace("&nbsp;", " ", ignoreCase = true)
    .replace("&quot;", "\"", ignoreCase = true)
    .replace("&#39;", "'", ignoreCase = true)
    .replace("&lt;", "<", ignoreCase = true)
    .replace("&gt;", ">", ignoreCase = true)
    .replace("&amp;", "&", ignoreCase = true)

private const val CONVERSATION_PREVIEW_OWNER_AT_ID = "owner"
private const val CONVERSATION_PREVIEW_AGENT_AT_PREFIX = "agent:"
private const val CONVERSATION_PREVIEW_USER_AT_PREFIX = "user:"
/** The Claw realtime service, as toClawRealtimePayload reads it. */
private const val CLAW_REALTIME_SERVICE_ID = 33555657
/**
 * Group 1 is the label and group 2 the target. A `)` ends the target, so targets cannot contain
 * one.
 */
private val ConversationPreviewAtUriPattern = Regex("""\[([^\]]+)]\(at://([^)]+)\)""")
/**
 * A tag must start with a letter, so text such as "a < 3" is not stripped.
 */
private val ConversationPreviewHtmlTagPattern = Regex("""</?[a-zA-Z][a-zA-Z0-9]*\b[^>]*>""")
/**
 * The same quoted-or-bare alt rule as conversationPreviewHtmlAttribute. Group 2 is quoted and
 * group 3 is bare.
 */
private val ConversationPreviewImageAltPattern = Regex(
    """<img\b[^>]*\balt\s*=\s*(?:(["'])(.*?)\1|([^"'`\s=<>]+))[^>]*>""",
    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)
private val ConversationPreviewWhitespacePattern = Regex("""\s+""")

/**
 * The conversation repository on the claw message, session and invite APIs and the v35 home list.
 * Messages are kept per [messageKey]; the home snapshot is kept in memory and, for the current
 * [homeConversationScope], in [homeConversationCache]; project invites live in [projectInviteState].
 * Calls made under an account epoch that is no longer current fail instead of writing state.
 */
class CozeConversationRepository(
    private val clawApi: ClawApi,
    private val homeConversationApi: CozeBffV35Api,
    internal val realtimeGateway: RealtimeGateway,
    internal val accountEpoch: StateFlow<Long> = MutableStateFlow(0L),
    private val homeConversationScopeProvider: () -> HomeConversationCacheScope? = { null },
    private val homeConversationCache: HomeConversationCache? = null,
    collabRiskApi: ClawCollabRiskApi? = null,
    private val workspaceApi: ClawWorkspaceApi? = null,
    private val bffApi: CozeBffApi? = null,
    private val currentTimeMillisProvider: () -> Long = System::currentTimeMillis,
    internal val suspendDelay: suspend (Long) -> Unit = DelayLambda(),
    protocolIssueReporter: HomeConversationProtocolIssueReporter = HomeConversationProtocolIssueReporter.None,
    private val diagnosticLogger: (String) -> Unit = {},
) : ConversationRepository, HomeConversationRepository, ConversationListRepository, ChatRepository {

    /** One page of messages; [nextCursor] is null once the server repeats or ends the cursor. */
    data class MessagePage(
        val messages: List<ChatMessage>,
        val nextCursor: String?,
        val hasMore: Boolean,
    )

    /** The three home list requests, one per section. */
    enum class HomeConversationSource(val section: HomeConversationSection, val diagnosticMode: String) {
        /**
         * refreshHomeConversationSnapshot requests sources in this declaration order and reports
         * the first source's error when every source fails.
         */
        Pinned(HomeConversationSection.Pinned, "pinned"),
        Agents(HomeConversationSection.Agents, "agents"),
        Projects(HomeConversationSection.Projects, "projects"),
    }

    // nextCursor is passed on as the server sent it, while hasMore is true only with a non-blank
    // cursor.
    data class HomeConversationSourcePage(
        val entries: List<HomeConversationEntry>,
        val nextCursor: String?,
        val hasMore: Boolean,
    )

    // Exists only when a collab-risk API was given. The lambda reads the epoch when it is called,
    // not at construction.
    internal val projectRiskQueries: ProjectRiskQueries? =
        collabRiskApi?.let { api -> ProjectRiskQueries(api) { accountEpoch.value } }

    // The single home snapshot that observers read. publishHomeConversationSnapshot writes it
    // along with the cache.
    internal val homeConversationSnapshot = MutableStateFlow(HomeConversationSnapshot())

    // Each change reads homeConversationSnapshot and then publishes a new value. Holding this lock
    // keeps two writers from overwriting each other's edits.
    internal val homeConversationMutationMutex = Mutex()

    // Read again from the provider on every access. Comparing a value captured before a request
    // with the current one therefore shows whether the account changed.
    internal val homeConversationScope: HomeConversationCacheScope?
        get() = homeConversationScopeProvider()

    // Running message syncs by key; close cancels them all.
    internal val syncJobs = ConcurrentHashMap<String, Job>()

    /** Cancels the message syncs still running; the owner calls it when it drops this repository. */
    fun close() {
        // Jobs are cancelled before the map is cleared, so no job stays running untracked.
        syncJobs.values.forEach(Job::cancel)
        syncJobs.clear()
        // Unregisters the listener that init added before the scope it feeds is cancelled.
        realtimeGateway.removeListener(CLAW_REALTIME_SERVICE_ID, realtimeListener)
        realtimeScope.cancel()
    }

    // Invites load through projectInviteStateLoader, and the realtime connection is started when
    // the state asks for it.
    internal val projectInviteState = ProjectInviteState(
        loadInvites = projectInviteStateLoader(),
        activateRealtime = { realtimeGateway.ensureConnected() },
    )

    // Every v35 list item becomes a summary through toHomeConversationSummary; protocol problems
    // go to the reporter.
    private val homeConversationMapper = HomeConversationV35Mapper(
        conversationMapper = { conversation -> conversation.toHomeConversationSummary() },
        issueReporter = protocolIssueReporter,
    )

    // Messages per messageKey. Observers, paging, sends and realtime all change this one map
    // through update.
    private val messageState = MutableStateFlow<Map<String, List<ChatMessage>>>(emptyMap())

    // Runtime state per message key, read by observeRuntime.
    private val runtimeState = MutableStateFlow<Map<String, ChatRuntimeState>>(emptyMap())

    /** Cursor of the next older page per message key; absent once the oldest page is loaded. */
    private val previousCursors = ConcurrentHashMap<String, String>()

    // With 64 extra buffer slots, emit only suspends when a slow subscriber has 64 items pending.
    // With no subscriber, emitted payloads are not kept.
    private val mutableRealtimePayloads = MutableSharedFlow<ClawRealtimePayload>(extraBufferCapacity = 64)

    // The read-only view of realtime payloads; each one carries the epoch it arrived under.
    val backgroundTaskRealtimePayloads: Flow<ClawRealtimePayload> = mutableRealtimePayloads

    /** The Claw service's realtime events reach [consumeRealtimeEvent] in arrival order, under the account epoch then current. */
    private val realtimeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // Events are handed to consumeRealtimeEventFromCoordinator from the supervisor scope, so one
    // failing consumer does not cancel the others.
    private val realtimeEvents = ConversationRealtimeCoordinator<ScopedConversationRealtimeEvent>(realtimeScope, { consumeRealtimeEventFromCoordinator(it) })
    // Home deltas go to a HomeRealtimeDeltaConsumer, with the delta's session id and
    // HomeRealtimeAccountEpoch::get given to the coordinator.
    private val homeRealtimeDeltas = ConversationRealtimeCoordinator(realtimeScope, HomeRealtimeDeltaConsumer(this)::invoke, { it.delta.sessionId }, HomeRealtimeAccountEpoch::get)
    private val realtimeMessageReducer = ClawRealtimeMessageReducer()
    // Each event is stamped with the epoch at arrival, so consumeRealtimeEvent drops it if the
    // account has switched since.
    private val realtimeListener = RealtimeEventListener { event -> realtimeEvents.offer(ScopedConversationRealtimeEvent(accountEpoch.value, event)) }

    // Registration happens at construction, which is why close must remove the listener.
    init {
        realtimeGateway.addListener(CLAW_REALTIME_SERVICE_ID, realtimeListener)
    }

    // Examples: SessionId("s1") with null gives "s1:", and with "c2" gives "s1:c2". The trailing
    // colon is what lets realtime code match a session by prefix.
    fun messageKey(sessionId: SessionId, conversationId: String?): String =
        "${sessionId.value}:${conversationId.orEmpty()}"

    internal fun currentTimeMillis(): Long = currentTimeMillisProvider()

    internal fun logConversationListDiagnostic(message: String) = diagnosticLogger(message)

    internal fun toHomeConversation(summary: ConversationSummary): Conversation = summary.toCacheConversation()

    // Throws IllegalStateException when the epoch has moved on; callers that wrap the call in
    // runCatchingPreservingCancellation turn this into a failure.
    internal fun ensureCurrentAccountEpoch(epoch: Long) {
        check(accountEpoch.value == epoch) { "账号已切换" }
    }

    // Both the epoch and the provider's scope must match what the caller captured before its
    // request.
    internal fun ensureCurrentHomeConversationScope(scopeToken: Long, expectedScope: HomeConversationCacheScope?) {
        ensureCurrentAccountEpoch(scopeToken)
        check(homeConversationScope == expectedScope) { "账号已切换" }
    }

    // Memory is updated first. The cache is written only when a scope exists, stamped with the
    // current time.
    internal suspend fun publishHomeConversationSnapshot(snapshot: HomeConversationSnapshot) {
        homeConversationSnapshot.value = snapshot
        val scope = homeConversationScope ?: return
        homeConversationCache?.writeSnapshot(scope, snapshot, currentTimeMillis())
    }

    // ── Messages ──

    /**
     * direction true reads newer messages (ascending), false older ones. A cursor equal to the one
     * sent, a blank cursor or an empty page ends the paging, so a server that repeats its cursor
     * cannot loop the caller.
     */
    internal suspend fun requestMessages(
        sessionId: String,
        conversationId: String?,
        cursor: String?,
        direction: Boolean,
        limit: Int = MESSAGE_PAGE_SIZE,
    ): MessagePage {
        // The size is sent as a Double. needReference asks for quoted messages, which
        // toChatMessage then maps recursively.
        val data = clawApi.listMessage(
            MessageListMessageRequest(
                sessionId = sessionId,
                cursor = cursor,
                size = limit.toDouble(),
                ascMode = direction,
                needReference = true,
                conversationId = conversationId,
            ),
        ).getOrThrow().data
        // With no home scope the identity has no user id, so fewer reactions can be matched to the
        // current user.
        val currentUser = ChatReactionUserIdentity(userId = homeConversationScope?.userId)
        // Messages without an id are dropped.
        val messages = data?.messages.orEmpty().mapNotNull { message -> message.toChatMessage(sessionId, currentUser) }
        // Examples: sent "a" and got "a" gives null; got "b" with no messages gives null; got "b"
        // with messages gives "b".
        val nextCursor = data?.nextCursor?.takeIf { it.isNotBlank() && it != cursor && messages.isNotEmpty() }
        return MessagePage(messages = messages, nextCursor = nextCursor, hasMore = nextCursor != null)
    }

    override fun observeMessages(sessionId: String, conversationId: String?): Flow<List<ChatMessage>> =
        MessageListFlow(messageState, this, SessionId(sessionId), conversationId)

    override fun observeRuntime(sessionId: String, conversationId: String?): Flow<ChatRuntimeState?> =
        ChatStateFlow(runtimeState, this, SessionId(sessionId), conversationId)

    // distinctUntilChanged stops emissions when only other conversations in the snapshot change.
    override fun observeConversation(sessionId: String): Flow<ConversationSummary?> =
        homeConversationSnapshot.map { snapshot -> snapshot.findConversation(SessionId(sessionId)) }
            .distinctUntilChanged()

    fun observeConversation(sessionId: SessionId): Flow<ConversationSummary?> = observeConversation(sessionId.value)

    /** Loads the newest page, merges it by message id and keeps its cursor for [loadPrevious]. */
    override suspend fun loadInitial(sessionId: String, conversationId: String?): Boolean {
        // The newest page is requested with a null cursor and older-first paging direction false.
        val key = messageKey(SessionId(sessionId), conversationId)
        val page = requestMessages(sessionId, conversationId, null, false)
        mergeMessages(key, page.messages)
        // A missing next cursor removes the stored one, so loadPrevious stops without sending a
        // request.
        page.nextCursor?.let { previousCursors[key] = it } ?: previousCursors.remove(key)
        return page.hasMore
    }

    suspend fun loadInitial(sessionId: SessionId, conversationId: String?): Boolean =
        loadInitial(sessionId.value, conversationId)

    /** Returns false without a request once the oldest page has been loaded. */
    override suspend fun loadPrevious(sessionId: String, conversationId: String?): Boolean {
        val key = messageKey(SessionId(sessionId), conversationId)
        // With no stored cursor, false is returned without any request.
        val cursor = previousCursors[key] ?: return false
        val page = requestMessages(sessionId, conversationId, cursor, false)
        mergeMessages(key, page.messages)
        page.nextCursor?.let { previousCursors[key] = it } ?: previousCursors.remove(key)
        return page.hasMore
    }

    /** Re-reads the newest page without moving the older-page cursor. */
    internal suspend fun refreshObservedMessages(sessionId: SessionId, conversationId: String) {
        // The cursor map is left untouched, so paging back from the oldest loaded page still
        // works.
        val page = requestMessages(sessionId.value, conversationId, null, false)
        mergeMessages(messageKey(sessionId, conversationId), page.messages)
    }

    // Example: held [m1 t1, m2 t3] and page [m2' t3, m0 t0] give [m0, m1, m2']. associateBy keeps
    // the later copy for each id. The stable sort keeps equal timestamps in insertion order.
    private fun mergeMessages(key: String, page: List<ChatMessage>) {
        messageState.update { state ->
            // A message in the new page replaces the held copy with the same id.
            val merged = (state[key].orEmpty() + page).associateBy { it.id }.values.sortedBy { it.createdAtMillis }
            state + (key to merged)
        }
    }

    override suspend fun sendText(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment>,
        referenceMessage: ChatMessage?,
        conversationId: String?,
        mentions: List<ChatMention>,
        mentionMembers: List<ChatMessageMember>,
        skillIds: List<String>,
        agentSkills: List<ChatAgentSkill>,
        prefixAgentSkillName: Boolean,
        quickReply: ChatQuickReply?,
        videoOptions: ChatVideoOptions?,
    ): Result<SendMessageResult> = runCatchingPreservingCancellation {
        // buildChatSendProtocol supplies the query text and the skill ids that are submitted;
        // chatRequestContent builds the content from the query, the quick reply and whether a
        // reference exists.
        val protocol = buildChatSendProtocol(text, skillIds, agentSkills, prefixAgentSkillName)
        val response = clawApi.chat(
            MessageChatRequest(
                sessionId = sessionId,
                content = chatRequestContent(protocol.query, quickReply, referenceMessage != null),
                files = attachments.map { attachment ->
                    CommonFile(
                        fileName = attachment.name,
                        fileUri = attachment.uri,
                        fileUrl = attachment.url,
                        thumbUrl = attachment.thumbUrl,
                        isReference = CommonReferenceType.Chat.takeIf { attachment.isReference },
                    )
                }.takeIf { it.isNotEmpty() },
                skillIds = protocol.submitSkillIds.takeIf { it.isNotEmpty() },
                referenceMessageId = referenceMessage?.id?.value,
                atMembers = mentions.map(::chatMentionToBamProjectMember).takeIf { it.isNotEmpty() },
                conversationId = conversationId,
                videoOption = videoOptions?.toBamVideoOption(),
            ),
        ).getOrThrow()
        // A missing or blank message id fails the send with the server's message, or with a fixed
        // text when that is blank.
        val messageId = response.data?.messageId?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException(response.msg?.takeIf { it.isNotBlank() } ?: "消息发送失败")
        SendMessageResult(serverMessageId = MessageId(messageId), localId = null)
    }

    /**
     * Shows the user's message at once under a local id while it is sent; it takes the server's id
     * once sent, and on failure is kept as failed or removed, as [failurePolicy] says.
     */
    override suspend fun sendTextWithFailurePolicy(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment>,
        referenceMessage: ChatMessage?,
        conversationId: String?,
        mentions: List<ChatMention>,
        mentionMembers: List<ChatMessageMember>,
        skillIds: List<String>,
        agentSkills: List<ChatAgentSkill>,
        prefixAgentSkillName: Boolean,
        quickReply: ChatQuickReply?,
        videoOptions: ChatVideoOptions?,
        failurePolicy: ChatSendFailurePolicy,
    ): Result<SendMessageResult> {
        val key = messageKey(SessionId(sessionId), conversationId)
        val now = currentTimeMillis()
        // The local id is used as both the message id and localId until the server id arrives.
        val localId = newLocalChatMessageId(now)
        val local = ChatMessage(
            id = MessageId(localId), localId = localId, sessionId = SessionId(sessionId),
            conversationId = conversationId?.let(::ConversationId), sender = MessageSender.User, content = text,
            createdAtMillis = now, status = MessageStatus.LocalSending, attachments = attachments,
            atMembers = mentionMembers, referenceMessage = referenceMessage, localCreatedAtMillis = now,
        )
        // The optimistic message is shown before the request, so the user sees it even while the
        // send is slow.
        messageState.update { state -> state + (key to state[key].orEmpty().appendedOptimisticQueryForDisplay(local)) }
        val result = sendText(
            sessionId, text, attachments, referenceMessage, conversationId, mentions, mentionMembers, skillIds,
            agentSkills, prefixAgentSkillName, quickReply, videoOptions,
        )
        // This second update reads the state as it is at that moment, so messages merged during
        // the send are kept.
        messageState.update { state ->
            val messages = state[key].orEmpty()
            state + (key to when {
                // After the id is swapped, the list may hold two entries with the same server id,
                // so it goes through mergedByMessageIdentity.
                result.isSuccess -> messages.map { message ->
                    if (message.localId == localId) message.copy(id = result.getOrThrow().serverMessageId, status = MessageStatus.Sent) else message
                }.mergedByMessageIdentity()
                // Removal happens only under this policy; any other policy keeps the message
                // marked Failed.
                failurePolicy == ChatSendFailurePolicy.RemoveOptimisticMessage -> messages.filterNot { it.localId == localId }
                else -> messages.map { if (it.localId == localId) it.copy(status = MessageStatus.Failed) else it }
            })
        }
        // The local id is returned so the caller can find the optimistic row.
        return result.map { it.copy(localId = localId) }
    }

    // ── Realtime ──

    /** Events of an older account epoch are dropped. */
    internal suspend fun consumeRealtimeEvent(event: ScopedConversationRealtimeEvent) {
        if (event.accountEpoch != accountEpoch.value) return
        // Invite handling runs only while an invite scope token exists. It runs before payload
        // decoding, so it also sees events that are not chat payloads.
        projectInviteState.currentScopeToken?.let { token -> handleRealtimeInviteEvent(event.event, token) }
        // Events that do not decode as a payload stop here.
        val payload = event.event.toClawRealtimePayload() ?: return
        // The payload is stamped with the event's epoch before it reaches background task
        // observers.
        mutableRealtimePayloads.emit(payload.copy(accountEpoch = event.accountEpoch))
        // The event goes to each observed conversation of its session; the reducer drops it for another conversation.
        val sessionId = payload.data.stringValue("session_id") ?: return
        // Each message list of the session goes through the reducer. A key like "s1:" passes a
        // null conversation id.
        messageState.update { state ->
            state.mapValues { (key, messages) ->
                if (!key.startsWith("$sessionId:")) messages
                else realtimeMessageReducer.reduce(messages, payload, key.substringAfter(':').takeIf { it.isNotEmpty() }?.let(::ConversationId))
            }
        }
        // A new message moves its conversation's preview on home.
        if (payload.event != "message") return
        val message = payload.data.toChatMessage() ?: return
        // The preview takes the message's content, conversation, time and id.
        homeRealtimeDeltas.offer(ScopedHomeConversationRealtimeDelta(event.accountEpoch, HomeConversationRealtimeDelta(
            message.sessionId, previewText = message.content, conversationId = message.conversationId?.value,
            updatedAtMillis = message.createdAtMillis, messageId = message.id.value,
        )))
    }

    /** Applies one list delta to the home snapshot; deltas of an older account epoch are dropped. */
    internal suspend fun consumeHomeRealtimeDelta(scoped: ScopedHomeConversationRealtimeDelta) {
        // The epoch is checked inside the lock, so a switch that finished while waiting is still
        // caught.
        homeConversationMutationMutex.withLock {
            if (scoped.accountEpoch != accountEpoch.value) return
            val delta = scoped.delta
            val snapshot = homeConversationSnapshot.value
            // A removal delta drops the session from every section and ignores the other fields.
            if (delta.remove) {
                publishHomeConversationSnapshot(snapshot.removeId(delta.sessionId.value))
                return
            }
            // Deltas never insert: an unknown session is ignored until a refresh lists it.
            val current = snapshot.findConversation(delta.sessionId) ?: return
            // Example: current time 1000 with a delta time of 900 keeps 1000, and a null delta
            // time keeps 1000. Description and avatar follow their changed flags, so a change can
            // set them to null. Name ignores blank values.
            val updated = current.copy(
                name = delta.name?.takeIf { it.isNotBlank() } ?: current.name,
                description = if (delta.descriptionChanged) delta.description else current.description,
                avatarUrl = if (delta.avatarUrlChanged) delta.avatarUrl else current.avatarUrl,
                status = delta.status ?: current.status,
                isPinned = delta.isPinned ?: current.isPinned,
                pinTimeMillis = delta.pinTimeMillis ?: current.pinTimeMillis,
                previewText = delta.previewText ?: current.previewText,
                lastConversationId = delta.conversationId ?: current.lastConversationId,
                updatedAtMillis = maxOf(current.updatedAtMillis, delta.updatedAtMillis ?: 0L),
                unreadCount = when {
                    // Incrementing takes priority over a decrement. Decrementing by 3 from 2 gives
                    // 0, never a negative count.
                    delta.incrementUnread -> current.unreadCount + 1
                    delta.decrementUnreadBy != null -> (current.unreadCount - delta.decrementUnreadBy).coerceAtLeast(0)
                    else -> current.unreadCount
                },
                isMentioned = delta.isMentioned ?: current.isMentioned,
                mentionMessageId = delta.mentionMessageId ?: current.mentionMessageId,
            )
            publishHomeConversationSnapshot(snapshot.withConversationSummaries(listOf(updated)))
        }
    }

    // ── Agent detail ──

    internal suspend fun enrichConversationWithAgentDetail(detail: ConversationSummary): ConversationSummary {
        // Without an agent id, or when the server returns no agent, the summary is returned
        // unchanged.
        val agentId = detail.agentId?.takeIf { it.isNotBlank() } ?: return detail
        val agent = clawApi.getAgentDetail(CozeAgentGetAgentDetailRequest(agentId = agentId)).getOrThrow().data?.agent
            ?: return detail
        return detail.copy(
            name = detail.name.ifBlank { agent.agentName.orEmpty() },
            avatarUrl = preferredConversationAvatarUrl(detail.avatarUrl, agent.icon),
        )
    }

    internal suspend fun applyAgentConversationDetailEnrichment(
        detail: ConversationSummary,
        enriched: ConversationSummary,
    ) {
        // Nothing is published when enrichment changed nothing, which avoids a cache write.
        if (enriched == detail) return
        homeConversationMutationMutex.withLock {
            publishHomeConversationSnapshot(homeConversationSnapshot.value.withConversationSummaries(listOf(enriched)))
        }
    }

    // ── Project invites ──

    internal suspend fun requestProjectInvites(): List<ProjectInvite> {
        // Up to 50 invites are requested. Items without a project id are dropped, and the name
        // falls back to the workspace name.
        val data = clawApi.listInvitedProject(ProjectInviteListInvitedProjectRequest(limit = PROJECT_INVITE_LIMIT))
            .getOrThrow().data
        return data?.items.orEmpty().mapNotNull { item ->
            val projectId = item.projectId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            ProjectInvite(
                projectId = projectId,
                projectName = item.projectName?.takeIf { it.isNotBlank() } ?: item.workspaceName.orEmpty(),
                inviterName = item.inviterName.orEmpty(),
                inviterAvatarUrl = item.inviterAvatarUrl.orEmpty(),
                projectKind = ConversationKind.Project,
                inviteTimeMillis = item.inviteTime.toNormalizedTimestampMillis(),
                workspaceId = item.workspaceId?.takeIf { it.isNotBlank() },
            )
        }
    }

    // ── Home list ──

    internal suspend fun requestHomeConversationSourcePage(
        source: HomeConversationSource,
        pageSize: Int,
        cursor: String? = null,
    ): HomeConversationSourcePage {
        // Pinned sends isPin, Projects sends isProject, and Agents sends both as false. Missing
        // data fails the page.
        val data = homeConversationApi.listConversationV35(
            ConversationV35ListConversationV35Request(
                isPin = source == HomeConversationSource.Pinned,
                isProject = source == HomeConversationSource.Projects,
                limit = pageSize.toDouble(),
                cursor = cursor,
            ),
        ).getOrThrow().data ?: throw IllegalStateException("会话列表数据异常")
        // The mapper may return null for an item, and such items are left out.
        val entries = data.items.orEmpty().mapNotNull { item -> homeConversationMapper.mapEntry(item, source.diagnosticMode) }
        // hasMore needs both the server flag and a non-blank cursor.
        return HomeConversationSourcePage(
            entries = entries,
            nextCursor = data.nextCursor,
            hasMore = data.hasMore == true && !data.nextCursor.isNullOrBlank(),
        )
    }

    override fun observeHomeConversationSnapshot(): Flow<HomeConversationSnapshot> = homeConversationSnapshot

    override suspend fun readCachedHomeConversationSnapshot(): HomeConversationSnapshot? {
        // With no scope there is no cached snapshot to read.
        val scope = homeConversationScope ?: return null
        return homeConversationCache?.readSnapshot(scope)
    }

    /**
     * Requests the three sections; a section whose request fails keeps its current entries, and the
     * refresh fails only when all three fail.
     */
    override suspend fun refreshHomeConversationSnapshot(force: Boolean): Result<HomeConversationSnapshot> {
        // Epoch and scope are captured before the requests and checked again under the lock before
        // anything is published.
        val epoch = accountEpoch.value
        val scope = homeConversationScope
        // The sources are requested one after another in enum order, each with a first page of 20.
        val results = HomeConversationSource.entries.map { source ->
            source to requestHomeSourcePageResult(source, HOME_PROJECT_PAGE_SIZE)
        }
        // Only when all three fail does the refresh fail, with the Pinned source's error.
        if (results.all { (_, result) -> result.isFailure }) {
            return Result.failure(results.first().second.exceptionOrNull() ?: IllegalStateException("会话列表加载失败"))
        }
        return runCatchingPreservingCancellation {
            homeConversationMutationMutex.withLock {
                ensureCurrentHomeConversationScope(scopeToken = epoch, expectedScope = scope)
                // Successful sources replace their section and paging. Failed sources keep both as
                // they were.
                val snapshot = results.fold(homeConversationSnapshot.value) { current, (source, result) ->
                    result.getOrNull()?.let { page -> current.withSourcePage(source, page, append = false) } ?: current
                }
                publishHomeConversationSnapshot(snapshot)
                snapshot
            }
        }
    }

    override suspend fun loadMoreHomeConversations(section: HomeConversationSection): Result<Unit> {
        // Each section has exactly one source, so this lookup always finds one.
        val source = HomeConversationSource.entries.first { it.section == section }
        val epoch = accountEpoch.value
        val scope = homeConversationScope
        val paging = homeConversationSnapshot.value.pagination.of(section)
        // When a section has no more pages, this returns success without a request.
        if (!paging.hasMore) return Result.success(Unit)
        return runCatchingPreservingCancellation {
            // Later pages request 50 entries, while first pages request 20.
            val page = requestHomeConversationSourcePage(source, HOME_PAGE_SIZE, paging.cursor)
            homeConversationMutationMutex.withLock {
                ensureCurrentHomeConversationScope(scopeToken = epoch, expectedScope = scope)
                // append keeps the entries already held; for duplicate ids the copy already held
                // wins.
                publishHomeConversationSnapshot(homeConversationSnapshot.value.withSourcePage(source, page, append = true))
            }
        }
    }

    override suspend fun registerCreatedWorkspaceChild(
        workspaceId: String,
        sessionId: SessionId,
        workspaceName: String,
    ): Result<Unit> = runCatchingPreservingCancellation {
        registerCreatedWorkspaceChild(workspaceId = workspaceId, sessionId = sessionId.value, name = workspaceName)
    }

    /** Renamed on the server first, then in the home snapshot. */
    override suspend fun renameWorkspace(workspaceId: String, name: String): Result<Unit> = runCatchingPreservingCancellation {
        // The snapshot is only updated after ensureSuccess returns for the server call.
        val response = clawApi.updateWorkspace(WorkspaceUpdateWorkspaceRequest(workspaceId = workspaceId, name = name)).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目重命名失败")
        updateHomeWorkspace(workspaceId) { it.copy(name = name) }
    }

    override suspend fun deleteWorkspace(workspaceId: String): Result<Unit> = runCatchingPreservingCancellation {
        // Only the server is changed here; the home snapshot is left for a later refresh.
        val response = clawApi.deleteWorkspace(WorkspaceDeleteWorkspaceRequest(workspaceId = workspaceId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "删除工作空间失败")
    }

    /** Left through the workspace API; the caller refreshes the home snapshot afterwards. */
    override suspend fun leaveWorkspace(workspaceId: String): Result<Unit> {
        // Without a workspace API this fails at once, with no request.
        val api = workspaceApi ?: return unavailable("退出 Workspace")
        return runCatchingPreservingCancellation {
            val response = api.leaveWorkspace(WorkspaceLeaveWorkspaceRequest(workspaceId = workspaceId)).getOrThrow()
            ensureSuccess(response.code, response.msg, "退出工作空间失败")
        }
    }

    /** Archived as the workspace operation's Hide (the only one besides pin and unpin), then dropped from the home snapshot. */
    override suspend fun archiveWorkspace(workspaceId: String): Result<Unit> = runCatchingPreservingCancellation {
        // Hiding on the server comes first; the workspace is removed from the snapshot only
        // afterwards.
        operateWorkspace(workspaceId, WorkspaceWorkspaceOperation.Hide, "归档项目失败")
        removeCachedProject(workspaceId)
    }

    override suspend fun setWorkspacePinned(workspaceId: String, pinned: Boolean): Result<Unit> = runCatchingPreservingCancellation {
        // Pin and unpin use different fallback messages.
        val operation = if (pinned) WorkspaceWorkspaceOperation.Pin else WorkspaceWorkspaceOperation.Unpin
        operateWorkspace(workspaceId, operation, if (pinned) "置顶失败" else "取消置顶失败")
        updateHomeWorkspace(workspaceId) { it.copy(isPinned = pinned) }
    }

    private suspend fun operateWorkspace(workspaceId: String, operation: WorkspaceWorkspaceOperation, fallback: String) {
        val response = clawApi.operateWorkspace(WorkspaceOperateWorkspaceRequest(workspaceId = workspaceId, operation = operation)).getOrThrow()
        ensureSuccess(response.code, response.msg, fallback)
    }

    // Only Workspace entries in the pinned and projects sections are transformed; the agents
    // section holds no workspaces.
    private suspend fun updateHomeWorkspace(workspaceId: String, transform: (WorkspaceSummary) -> WorkspaceSummary) {
        homeConversationMutationMutex.withLock {
            publishHomeConversationSnapshot(homeConversationSnapshot.value.updateWorkspace(workspaceId, transform))
        }
    }

    /** Renamed on the server first, then in the home snapshot. */
    override suspend fun renameWorkspaceChild(sessionId: SessionId, name: String): Result<Unit> = runCatchingPreservingCancellation {
        val response = clawApi.updateSession(SessionUpdateSessionRequest(sessionId = sessionId.value, name = name)).getOrThrow()
        ensureSuccess(response.code, response.msg, "对话重命名失败")
        homeConversationMutationMutex.withLock {
            val snapshot = homeConversationSnapshot.value
            // If the session is not in the snapshot, the server rename still succeeds and only the
            // snapshot is left as it was.
            val current = snapshot.findConversation(sessionId) ?: return@withLock
            publishHomeConversationSnapshot(snapshot.withConversationSummaries(listOf(current.copy(name = name))))
        }
    }

    override suspend fun archiveWorkspaceChild(sessionId: SessionId): Result<Unit> = runCatchingPreservingCancellation {
        hideSession(sessionId)
    }

    override suspend fun setWorkspaceChildPinned(sessionId: SessionId, pinned: Boolean): Result<Unit> = runCatchingPreservingCancellation {
        setPinned(sessionId, pinned)
    }

    /**
     * Brings the home snapshot in line once a workspace child's profile changed on the server from
     * the settings of [sessionId]: the child's pinned flag becomes [enabled], in place as a realtime
     * delta does. Fails when the child
     * is not in the snapshot or the account changed, so the caller reloads the snapshot.
     */
    suspend fun syncWorkspaceChildProfile(sessionId: SessionId, childId: String, enabled: Boolean): Result<Unit> {
        // Captured before the lock, so an account switch while waiting makes the call fail.
        val epoch = accountEpoch.value
        val scope = homeConversationScope
        return runCatchingPreservingCancellation {
            homeConversationMutationMutex.withLock {
                ensureCurrentHomeConversationScope(scopeToken = epoch, expectedScope = scope)
                val snapshot = homeConversationSnapshot.value
                // A missing child fails the call, so the caller reloads the snapshot.
                val child = snapshot.findConversation(SessionId(childId))
                    ?: throw IllegalStateException("未找到对应对话")
                publishHomeConversationSnapshot(snapshot.withConversationSummaries(listOf(child.copy(isPinned = enabled))))
            }
        }
    }

    /**
     * Lists the coding welcome's temporary conversation first among the home projects until
     * [replaceConversationId] swaps in the created project; an id already listed is left as it is.
     */
    suspend fun createTemporaryConversation(temporaryConversationId: String) {
        val id = SessionId(temporaryConversationId)
        val epoch = accountEpoch.value
        val scope = homeConversationScope
        homeConversationMutationMutex.withLock {
            ensureCurrentHomeConversationScope(scopeToken = epoch, expectedScope = scope)
            val snapshot = homeConversationSnapshot.value
            // Returning here exits the whole function; withLock still releases the lock.
            if (snapshot.findConversation(id) != null) return
            // The placeholder is a Code conversation stamped with the current time and placed
            // before all other projects.
            val temporary = ConversationSummary(
                id = id,
                name = "新编程项目",
                kind = ConversationKind.Code,
                updatedAtMillis = currentTimeMillis(),
                messageHistoryKind = ConversationKind.Code,
            )
            publishHomeConversationSnapshot(
                snapshot.copy(projects = listOf(HomeConversationEntry.Conversation(temporary)) + snapshot.projects),
            )
        }
    }

    /**
     * The temporary conversation becomes the created project, in memory and in the cache; as in
     * the cache, a project already listed drops the temporary entry instead of showing twice.
     */
    suspend fun replaceConversationId(temporaryConversationId: String, projectId: String) {
        val epoch = accountEpoch.value
        val scope = homeConversationScope
        homeConversationMutationMutex.withLock {
            ensureCurrentHomeConversationScope(scopeToken = epoch, expectedScope = scope)
            val snapshot = homeConversationSnapshot.value
            // The value is set directly instead of through publishHomeConversationSnapshot,
            // because the cache is updated by replaceConversationId below and not by a snapshot
            // write.
            homeConversationSnapshot.value = if (snapshot.findConversation(SessionId(projectId)) != null) {
                snapshot.removeId(temporaryConversationId)
            } else {
                snapshot.replaceConversationId(temporaryConversationId, projectId)
            }
            // Without a scope only memory changes.
            if (scope != null) homeConversationCache?.replaceConversationId(scope, temporaryConversationId, projectId)
        }
    }

    // The action name is put into a fixed "not available" message.
    private fun <T> unavailable(action: String): Result<T> =
        Result.failure(UnsupportedOperationException("${action}暂不可用"))

    // ── ConversationListRepository ──

    override fun observeConversations(): Flow<List<ConversationSummary>> =
        homeConversationSnapshot.map { snapshot -> snapshot.allConversationSummaries() }

    override fun observeProjectInvites(): Flow<List<ProjectInvite>> = projectInviteState.invites

    override suspend fun refresh(force: Boolean) {
        refreshHomeConversationSnapshot(force).getOrThrow()
    }

    // Only the projects section pages through this interface.
    override suspend fun loadMore() {
        loadMoreHomeConversations(HomeConversationSection.Projects).getOrThrow()
    }

    override suspend fun pin(sessionId: SessionId) = setPinned(sessionId, pinned = true)

    override suspend fun unpin(sessionId: SessionId) = setPinned(sessionId, pinned = false)

    /** Pinned (or unpinned) on the server first, then marked so in the home snapshot. */
    private suspend fun setPinned(sessionId: SessionId, pinned: Boolean) {
        // The server is updated first; a failed response never touches the snapshot.
        val response = clawApi.updateSession(SessionUpdateSessionRequest(sessionId = sessionId.value, isPin = pinned)).getOrThrow()
        ensureSuccess(response.code, response.msg, if (pinned) "对话置顶失败" else "取消置顶失败")
        homeConversationMutationMutex.withLock {
            val snapshot = homeConversationSnapshot.value
            // Returning here exits setPinned when the session is not listed.
            val current = snapshot.findConversation(sessionId) ?: return
            publishHomeConversationSnapshot(snapshot.withConversationSummaries(listOf(current.copy(isPinned = pinned))))
        }
    }

    override suspend fun hide(conversation: ConversationSummary) = hideSession(conversation.id)

    /** Hidden on the server first, then dropped from the home snapshot. */
    private suspend fun hideSession(sessionId: SessionId) {
        // Hiding uses the operate-session call, not updateSession.
        val response = clawApi.operateSession(
            SessionOperateSessionRequest(sessionId = sessionId.value, operateType = SessionOperateSessionType.Hide),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "隐藏对话失败")
        // A hidden session leaves the home snapshot.
        removeCachedProject(sessionId.value)
    }

    override suspend fun markHomeConversationReadLocally(sessionId: SessionId) {
        homeConversationMutationMutex.withLock {
            val snapshot = homeConversationSnapshot.value
            val current = snapshot.findConversation(sessionId) ?: return
            // Clears unread count, unread flag and mention together, locally only.
            val read = current.copy(unreadCount = 0, isUnread = false, isMentioned = false)
            publishHomeConversationSnapshot(snapshot.withConversationSummaries(listOf(read)))
        }
    }

    override suspend fun updateProjectInviteScope(userId: String, organizationId: String) {
        projectInviteState.updateScope(userId, organizationId)
    }

    override suspend fun refreshProjectInvites() = refreshInvites()

    override suspend fun acceptProjectInvite(invite: ProjectInvite) = answerProjectInvite(invite, accept = true)

    override suspend fun rejectProjectInvite(invite: ProjectInvite) = answerProjectInvite(invite, accept = false)

    /** The invite list is reloaded after the answer, and the home list too once an invite is accepted. */
    private suspend fun answerProjectInvite(invite: ProjectInvite, accept: Boolean) {
        val response = clawApi.updateInviteProjectUser(
            ProjectInviteUpdateInviteProjectUserRequest(
                projectId = invite.projectId,
                isAccept = accept,
                workspaceId = invite.workspaceId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "邀请处理失败")
        // The invite list is reloaded after either answer.
        refreshInvites()
        // A failed home refresh makes an accepted invite throw, even though the server took the
        // answer.
        if (accept) refreshHomeConversationSnapshot(force = true).getOrThrow()
    }

    // ── ConversationRepository ──

    override suspend fun getCachedHomeConversations(limit: Int): List<Conversation> {
        // No scope gives an empty list; otherwise the first `limit` cached conversations are
        // returned.
        val scope = homeConversationScope ?: return emptyList()
        return homeConversationCache?.read(scope).orEmpty().take(limit)
    }

    override suspend fun removeCachedProject(projectId: String) {
        homeConversationMutationMutex.withLock {
            publishHomeConversationSnapshot(homeConversationSnapshot.value.removeId(projectId))
        }
    }

    // Example: 25 flat conversations with limit 20 gives hasMore true. So do 10 conversations
    // while any section still has more pages.
    override suspend fun listHomeConversations(limit: Int): Result<ConversationList> =
        refreshHomeConversationSnapshot(force = false).map { snapshot ->
            val conversations = snapshot.toFlatConversations()
            ConversationList(
                items = conversations.take(limit),
                hasMore = conversations.size > limit || snapshot.pagination.let {
                    it.pinned.hasMore || it.agents.hasMore || it.projects.hasMore
                },
                nextOffset = null,
            )
        }

    // A blank or missing session id fails the result.
    override suspend fun getMainSessionId(agentId: String): Result<String> =
        clawApi.getMainSession(SessionGetMainSessionRequest(clawId = agentId)).mapCatching { response ->
            response.data?.session?.id?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("主会话信息异常")
        }

    override suspend fun loadInteractionConfig(): Result<ChatInteractionConfig> =
        clawApi.getMessageReactionConfig(MessageGetMessageReactionConfigRequest()).mapCatching { it.data.toChatInteractionConfig() }

    override suspend fun updateMessageReaction(messageId: String, name: String, action: ChatReactionAction): Result<Unit> = runCatchingPreservingCancellation {
        // valueOf needs the domain action names to equal the wire enum names; a mismatch throws
        // and becomes a failure.
        val request = MessageUpdateMessageReactionRequest(messageId, name, MessageMessageReactionAction.valueOf(action.name))
        val response = clawApi.updateMessageReaction(request).getOrThrow()
        ensureSuccess(response.code, response.msg, "表态失败")
    }

    override suspend fun submitA2uiCardAction(
        clawId: String,
        messageId: String,
        action: ChatA2uiCardAction,
    ): Result<ChatA2uiCardFunctionCall?> = runCatchingPreservingCancellation {
        // Every context value is sent as a string value.
        val request = MessageCardMessageCardActionRequest(
            name = action.name,
            surfaceId = action.surfaceId,
            sourceComponentId = action.sourceComponentId,
            timestamp = action.timestamp,
            context = action.context.mapValues { (_, value) -> BamValue.StringValue(value) },
            messageId = messageId,
            clawId = clawId,
        )
        val response = clawApi.messageCardAction(request).getOrThrow()
        ensureSuccess(response.code, response.msg, "卡片操作失败")
        // No function call, or one with a blank name, returns null.
        response.functionCall?.toChatA2uiCardFunctionCall()
    }

    override suspend fun searchConversations(
        keyword: String,
        filter: ConversationSearchFilter,
        limit: Int,
        offset: String?,
    ): Result<ConversationList> {
        val api = bffApi ?: return unavailable("会话搜索")
        // The Agent filter searches private sessions; the others map by name.
        val type = when (filter) {
            ConversationSearchFilter.All -> ConversationSessionSearchType.All
            ConversationSearchFilter.Agent -> ConversationSessionSearchType.Private
            ConversationSearchFilter.Project -> ConversationSessionSearchType.Project
            ConversationSearchFilter.Video -> ConversationSessionSearchType.Video
            ConversationSearchFilter.Code -> ConversationSessionSearchType.Code
        }
        return runCatchingPreservingCancellation {
            val response = api.searchConversation(
                ConversationSearchConversationRequest(type = type, keyword = keyword, limit = limit.toDouble(), offset = offset),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "搜索失败，请重试")
            val data = response.data
            ConversationList(
                // Search sessions carry the home list's wire fields, so they map as home rows do.
                items = data?.sessions.orEmpty().mapNotNull { session ->
                    ConversationConversationV3.fromJson(session.toJson())?.toHomeConversationSummary()?.let(::toHomeConversation)
                },
                hasMore = data?.hasMore == true,
                nextOffset = data?.nextOffset?.takeIf { it.isNotBlank() },
            )
        }
    }

    companion object {
        /**
         * Message page size for history requests.
         */
        private const val MESSAGE_PAGE_SIZE = 20
        private const val HOME_PAGE_SIZE = 50
        private const val HOME_PROJECT_PAGE_SIZE = 20
        private const val PROJECT_INVITE_LIMIT = 50.0

        /** A workspace is as recent as its newest conversation. */
        fun activityTimeMillis(workspace: WorkspaceSummary): Long =
            maxOf(workspace.updatedAtMillis, workspace.conversations.maxOfOrNull { it.updatedAtMillis } ?: 0L)
    }
}

/**
 * Only pinned and projects are searched, since the agents section holds conversations only.
 */
internal fun HomeConversationSnapshot.findWorkspace(workspaceId: String): WorkspaceSummary? =
    (pinned + projects).firstNotNullOfOrNull { entry ->
        (entry as? HomeConversationEntry.Workspace)?.value?.takeIf { it.id == workspaceId }
    }

/**
 * The first summary with the id wins when a session appears in more than one section.
 */
internal fun HomeConversationSnapshot.findConversation(sessionId: SessionId): ConversationSummary? =
    allConversationSummaries().firstOrNull { it.id == sessionId }

internal fun HomeConversationSnapshot.updateWorkspace(
    workspaceId: String,
    transform: (WorkspaceSummary) -> WorkspaceSummary,
): HomeConversationSnapshot {
    // Entries that do not match are kept as the same objects.
    fun List<HomeConversationEntry>.update() = map { entry ->
        if (entry is HomeConversationEntry.Workspace && entry.value.id == workspaceId) {
            HomeConversationEntry.Workspace(transform(entry.value))
        } else {
            entry
        }
    }
    return copy(pinned = pinned.update(), projects = projects.update())
}

/**
 * Maps a section to its own paging entry.
 */
private fun HomeConversationPagination.of(section: HomeConversationSection): HomeConversationSectionPagination =
    when (section) {
        HomeConversationSection.Pinned -> pinned
        HomeConversationSection.Agents -> agents
        HomeConversationSection.Projects -> projects
    }

/** Replaces (or, with [append], extends) one section and its paging; entries stay unique by id. */
private fun HomeConversationSnapshot.withSourcePage(
    source: CozeConversationRepository.HomeConversationSource,
    page: CozeConversationRepository.HomeConversationSourcePage,
    append: Boolean,
): HomeConversationSnapshot {
    // Paging comes straight from the page, so after a refresh the cursor points after the first
    // page.
    val paging = HomeConversationSectionPagination(hasMore = page.hasMore, cursor = page.nextCursor)
    // distinctBy keeps the first occurrence. Example: held [A, B] appended with [B', C] gives [A,
    // B, C].
    fun List<HomeConversationEntry>.next() = ((if (append) this else emptyList()) + page.entries).distinctBy { it.entryId() }
    return when (source) {
        CozeConversationRepository.HomeConversationSource.Pinned ->
            copy(pinned = pinned.next(), pagination = pagination.copy(pinned = paging))
        // The agents section is flat: workspace entries in the page are expanded into their
        // conversations.
        CozeConversationRepository.HomeConversationSource.Agents ->
            copy(
                agents = ((if (append) agents else emptyList()) + page.entries.flatMap { it.conversationSummaries() })
                    .distinctBy { it.id },
                pagination = pagination.copy(agents = paging),
            )
        CozeConversationRepository.HomeConversationSource.Projects ->
            copy(projects = projects.next(), pagination = pagination.copy(projects = paging))
    }
}

/**
 * Conversations are keyed by session id and workspaces by workspace id.
 */
private fun HomeConversationEntry.entryId(): String = when (this) {
    is HomeConversationEntry.Conversation -> value.id.value
    is HomeConversationEntry.Workspace -> value.id
}

/**
 * Items without a session id are dropped. Without a kind, a Project type means Project and
 * anything else means Agent.
 */
private fun ConversationConversationV3.toHomeConversationSummary(): ConversationSummary? {
    val id = sessionId?.takeIf { it.isNotBlank() } ?: return null
    val conversationKind = when (kind) {
        ConversationKindType.Project -> ConversationKind.Project
        ConversationKindType.Video -> ConversationKind.Video
        ConversationKindType.Code -> ConversationKind.Code
        ConversationKindType.Agent -> ConversationKind.Agent
        null -> if (type == ConversationConversationType.Project) ConversationKind.Project else ConversationKind.Agent
    }
    // A missing count is 0; a count above 1 marks the conversation as multi-user.
    val members = memberCount?.toInt() ?: 0
    return ConversationSummary(
        id = SessionId(id),
        name = name?.takeIf { it.isNotBlank() } ?: clawName.orEmpty(),
        description = description,
        kind = conversationKind,
        // As the home cache reads it back: an agent's is a private session, any other a project's.
        sessionType = if (conversationKind == ConversationKind.Agent) ConversationSessionType.Private else ConversationSessionType.Project,
        avatarUrl = clawAvatarUri?.takeIf { it.isNotBlank() },
        previewText = lastMsg?.contentPreview?.let { normalizeConversationPreviewText(it) },
        unreadCount = unreadCnt?.toInt() ?: 0,
        isUnread = isUnread == true,
        isMentioned = at != null,
        isPinned = isPin == true,
        isMultiUser = members > 1,
        memberCount = members,
        agentCount = agentCount?.toInt() ?: 0,
        updatedAtMillis = (lastMsgTime ?: createdAt).toNormalizedTimestampMillis(),
        pinTimeMillis = pinTime.toNormalizedTimestampMillis(),
        agentId = clawId?.takeIf { it.isNotBlank() },
        lastConversationId = lastMsg?.conversationId?.takeIf { it.isNotBlank() },
        driveVolumeId = volumeId,
        drivePrefixPath = prefixPath,
        workspaceId = workspaceId?.takeIf { it.isNotBlank() },
    )
}

/**
 * Messages without an id are dropped. Every mapped message is Sent, and a referenced message is
 * mapped the same way under the same session.
 */
private fun ClawMessage.toChatMessage(sessionId: String, currentUser: ChatReactionUserIdentity): ChatMessage? {
    val messageId = id?.takeIf { it.isNotBlank() } ?: return null
    val text = content.orEmpty()
    return ChatMessage(
        id = MessageId(messageId),
        sessionId = SessionId(sessionId),
        conversationId = conversationId?.takeIf { it.isNotBlank() }?.let(::ConversationId),
        sender = when (source) {
            // Project and missing sources map to System senders.
            ClawMessageSource.User -> MessageSender.User
            ClawMessageSource.Agent -> MessageSender.Assistant
            ClawMessageSource.Project, null -> MessageSender.System
        },
        senderName = sender?.nickname,
        senderAvatarUrl = sender?.avatarUrl,
        content = text,
        createdAtMillis = createTime.toNormalizedTimestampMillis(),
        status = MessageStatus.Sent,
        attachments = files.orEmpty().mapNotNull { file ->
            val uri = file.fileUri?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // Files without a uri are dropped; a missing name gets a fixed placeholder.
            MessageAttachment(
                name = file.fileName?.takeIf { it.isNotBlank() } ?: "附件",
                uri = uri,
                url = file.fileUrl,
                thumbUrl = file.thumbUrl,
                isReference = file.isReference != null,
            )
        },
        senderInfo = sender.toChatMessageMember(),
        atMembers = atMembers.orEmpty().mapNotNull { member -> member.toChatMessageMember() },
        agentMentionReactions = reaction.toChatAgentMentionReactions(),
        reactions = reactions.toChatMessageReactions(currentUser),
        referenceMessage = referenceMessage?.toChatMessage(sessionId, currentUser),
        referenceMessageId = referenceMessageId,
        messageType = messageType,
        isCollabRiskMessage = source == ClawMessageSource.Project && messageType == "collab_risk",
        rawContent = text,
        rawContentV2 = contentV2,
    )
}
