/*
 * Turns conversation, message, member and attachment data into display values for a chat screen:
 * header title, subtitle and menus, sender names and avatars, reference previews, mention text,
 * grouping decisions and list keys. chatHeaderPresentation is the hub: it derives the session type
 * once from the conversation and feeds it to the menu, panel, quick-list and sheet builders. Their
 * outputs chain, because the filtered menu feeds the quick list and the quick list feeds the
 * sheet. The message helpers compare adjacent messages, judging sender identity by senderInfo
 * type, id and normalized account id. The shown functions keep no state of their own; the only
 * shared values are the precompiled regexes and the grouping interval.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMention
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectStatus
import com.elroren.domain.featureaccess.FeatureAccessKey
import kotlin.math.abs

/**
 * 10 * 60 * 1000 = 600,000 ms, or ten minutes. The sender check uses >=, so two messages exactly
 * ten minutes apart start a new sender group.
 */
internal const val SameSenderGroupIntervalMillis = 10 * 60 * 1000L

// Extracts the JSON string value of "tooltip" inside the "show_right_icon" object.
private val VideoProjectActionTooltipPattern = Regex(
    """"show_right_icon"\s*:\s*\{[^}]*"tooltip"\s*:\s*"((?:\\.|[^"])*)"""",
    RegexOption.DOT_MATCHES_ALL,
)
/**
 * Matches any run of whitespace, newlines included, so a multi-line message collapses to one
 * preview line.
 */
private val ChatReferenceWhitespacePattern = Regex("\\s+")
/**
 * The attribute value may be in single or double quotes. Group 2 is the span's inner text, and the
 * lazy .*? ends the match at the first closing span tag after it.
 */
private val ChatReferenceSlotTitlePattern = Regex(
    """<span\b[^>]*data-type\s*=\s*(["'])slot-reference-title\1[^>]*>(.*?)</span>""",
    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)
/**
 * Matches any tag. It is applied only after slot-title spans have been unwrapped, so their text is
 * kept.
 */
private val ChatReferenceHtmlTagPattern = Regex("""<[^>]+>""")
/**
 * Only the Failed status gets a label; every other status returns null, and no label is shown.
 */
internal fun chatMessageStatusLabel(message: ChatMessage): String? {
    return if (message.status == MessageStatus.Failed) "发送失败" else null
}

/**
 * Builds the whole header with default panel and route arguments. The subtitle depends only on the
 * conversation and session type, so those defaults do not change it.
 */
fun chatRuntimeSubtitle(uiState: ChatUiState): String {
    return chatHeaderPresentation(uiState).subtitle
}

/**
 * The current name wins when it has non-blank text; otherwise the previous one is used. Both are
 * returned trimmed, e.g. ("  ", " Team ") gives "Team", and two blank names give "".
 */
fun resolveChatWorkspaceName(
    currentWorkspaceName: String,
    previousWorkspaceName: String = "",
): String {
    return currentWorkspaceName.trim().takeIf(String::isNotBlank)
        ?: previousWorkspaceName.trim().takeIf(String::isNotBlank).orEmpty()
}

/**
 * Order matters here. The built-in menu is filtered against the agent panel entries and registry
 * status before the quick list is built from it, and the sheet is built from that quick list. The
 * project brief entry needs both uiState support and an available route.
 */
fun chatHeaderPresentation(
    uiState: ChatUiState,
    projectBriefRouteAvailable: Boolean = false,
    activePanelId: String? = null,
    recentPanelIds: List<String> = emptyList(),
    workspaceName: String = "",
): ChatHeaderPresentation {
    val sessionType = chatSessionType(uiState.conversation)
    val isLocalProject = isLocalProjectConversation(uiState.conversation)
    val isWorkspaceChild = isWorkspaceChildConversation(uiState.conversation)
    val moreMenuStyle = chatHeaderMoreMenuStyle(uiState.conversation, sessionType)
    val baseMenuEntries = chatHeaderMenuEntries(
        sessionType = sessionType,
        isWorkspaceChild = isWorkspaceChild,
        isLocalProject = isLocalProject,
        agentDeployType = uiState.conversation?.agentDeployType,
        scheduleAvailable = chatHeaderScheduleAvailable(uiState.conversation),
        showProjectBrief = uiState.projectBriefSupported && projectBriefRouteAvailable,
        featureAccessState = uiState.featureAccessState,
    )
    val menuEntries = filterChatHeaderBuiltinMenuEntries(
        sessionType,
        baseMenuEntries,
        uiState.agentPanelEntries,
        uiState.agentPanelRegistryState.status,
    )
    val panelEntries = chatHeaderPanelEntries(
        sessionType,
        uiState.agentPanelEntries,
        activePanelId,
        recentPanelIds,
        isLocalProject,
    )
    val quickListEntries = chatHeaderQuickListEntries(
        sessionType,
        uiState.agentPanelEntries,
        menuEntries,
        activePanelId,
        recentPanelIds,
        isLocalProject,
    )
    val sheetEntries = chatHeaderSheetEntries(
        sessionType,
        quickListEntries,
        menuEntries,
        isLocalProject,
    )
    // Only a top-level project conversation (kind Project, not a workspace child) takes its title
    // from the trimmed workspace name, with a fixed fallback when that name is blank. Workspace
    // children and all other kinds keep uiState.title.
    val title = when {
        uiState.conversation?.kind == ConversationKind.Project &&
            !isWorkspaceChild -> workspaceName.trim().takeIf(String::isNotBlank) ?: "对话"
        else -> uiState.title
    }
    // Member and agent counts are non-zero only when the session type is Project and the kind is
    // also Project. A Video or Code conversation mapped to the Project session type reports 0.
    return ChatHeaderPresentation(
        title = title,
        subtitle = chatSessionSubtitle(uiState.conversation, sessionType),
        projectMemberCount = if (sessionType == ChatSessionType.Project) uiState.conversation?.takeIf {
            it.kind == ConversationKind.Project
        }?.memberCount ?: 0 else 0,
        projectAgentCount = if (sessionType == ChatSessionType.Project) uiState.conversation?.takeIf {
            it.kind == ConversationKind.Project
        }?.agentCount ?: 0 else 0,
        sessionType = sessionType,
        moreMenuStyle = moreMenuStyle,
        isLocalProject = isLocalProject,
        isWorkspaceChild = isWorkspaceChild,
        showConversationList = sessionType != ChatSessionType.Old,
        showSearchAction = sessionType == ChatSessionType.Agent,
        menuEntries = menuEntries,
        panelEntries = panelEntries,
        quickListEntries = quickListEntries,
        sheetEntries = sheetEntries,
        avatarUrl = uiState.conversation?.avatarUrl.orEmpty(),
        executionEnvironment = uiState.executionEnvironment,
        workspaceId = uiState.conversation?.workspaceId.orEmpty(),
        workspaceName = workspaceName,
    )
}

/**
 * A null conversation gives false, because its null kind is not Project.
 */
fun isLocalProjectConversation(conversation: ConversationSummary?): Boolean {
    return conversation?.kind == ConversationKind.Project &&
        conversation?.sessionSubType == ConversationSessionSubType.Local
}

/**
 * Agent sessions always get the agent sheet, whatever the kind. The project sheet needs kind
 * Project with any subtype other than Video, null included. Video projects, Project sessions of
 * other kinds, and Old sessions fall back to the legacy popup.
 */
fun chatHeaderMoreMenuStyle(
    conversation: ConversationSummary?,
    sessionType: ChatSessionType = chatSessionType(conversation),
): ChatHeaderMoreMenuStyle {
    return when {
        sessionType == ChatSessionType.Agent -> ChatHeaderMoreMenuStyle.AgentSheet
        sessionType == ChatSessionType.Project &&
            conversation?.kind == ConversationKind.Project &&
            conversation?.sessionSubType != ConversationSessionSubType.Video -> ChatHeaderMoreMenuStyle.ProjectSheet
        else -> ChatHeaderMoreMenuStyle.LegacyPopup
    }
}

/**
 * An explicit session type overrides the kind, e.g. sessionType Private with kind Project gives
 * Agent. A null conversation reaches the inner when with a null kind and gives Agent.
 */
fun chatSessionType(conversation: ConversationSummary?): ChatSessionType {
    return when (conversation?.sessionType) {
        ConversationSessionType.History -> ChatSessionType.Old
        ConversationSessionType.Private -> ChatSessionType.Agent
        ConversationSessionType.Project -> ChatSessionType.Project
        // Without a session type, fall back to the conversation kind.
        null -> when (conversation?.kind) {
            ConversationKind.Project,
            ConversationKind.Video,
            ConversationKind.Code,
            -> ChatSessionType.Project
            ConversationKind.Agent,
            null,
            -> ChatSessionType.Agent
        }
    }
}

/**
 * A Project session whose kind is Agent or null gets an empty subtitle.
 */
private fun chatSessionSubtitle(conversation: ConversationSummary?, sessionType: ChatSessionType): String {
    return when (sessionType) {
        ChatSessionType.Old -> "Coze Agent"
        ChatSessionType.Agent -> agentTypeTitle(conversation?.agentDeployType, conversation?.agentFramework)
        ChatSessionType.Project -> when (conversation?.kind) {
            ConversationKind.Project -> agentTypeTitle(conversation?.agentDeployType, conversation?.agentFramework)
            ConversationKind.Video -> "视频项目"
            ConversationKind.Code -> "编程项目"
            ConversationKind.Agent,
            null,
            -> ""
        }
    }
}

/**
 * The default scheduleAvailable follows only the session type: false for Old, true otherwise.
 * chatHeaderPresentation passes the per-conversation value instead. The finished list is then
 * filtered by feature access, and only the email entry carries a key here.
 */
fun chatHeaderMenuEntries(
    sessionType: ChatSessionType,
    isWorkspaceChild: Boolean = false,
    isLocalProject: Boolean = false,
    agentDeployType: ConversationAgentDeployType? = null,
    scheduleAvailable: Boolean = when (sessionType) {
        ChatSessionType.Old -> false
        ChatSessionType.Agent,
        ChatSessionType.Project,
        -> true
    },
    showProjectBrief: Boolean = false,
    featureAccessState: ChatFeatureAccessState = ChatFeatureAccessState(),
): List<ChatHeaderMenuEntry> {
    val conversationSettings = ChatHeaderMenuEntry(ChatHeaderMenuAction.ConversationSettings, "对话设置")
    val newConversation = ChatHeaderMenuEntry(ChatHeaderMenuAction.NewConversation, "新建对话")
    val projectBrief = ChatHeaderMenuEntry(ChatHeaderMenuAction.ProjectBrief, "项目简报")
    val search = ChatHeaderMenuEntry(ChatHeaderMenuAction.Search, "搜索")
    val file = ChatHeaderMenuEntry(ChatHeaderMenuAction.File, "文件")
    val schedule = ChatHeaderMenuEntry(ChatHeaderMenuAction.Schedule, "日程")
    val email = ChatHeaderMenuEntry(ChatHeaderMenuAction.Email, "邮箱", FeatureAccessKey.AgentEmail)
    val backgroundTask = ChatHeaderMenuEntry(ChatHeaderMenuAction.BackgroundTask, "后台任务")
    val entries = when (sessionType) {
        ChatSessionType.Old -> listOf(search)
        ChatSessionType.Agent -> buildList {
            add(file)
            if (scheduleAvailable) {
                add(schedule)
            }
            add(email)
            add(backgroundTask)
        }
        ChatSessionType.Project -> buildList {
            // Trace for a workspace child that is not local, with brief and schedule available:
            // settings, search, new conversation, brief, file, schedule, background task. Search
            // is added once at most, because this branch and the later search branch exclude each
            // other.
            if (isWorkspaceChild || isLocalProject) {
                add(conversationSettings)
                add(search)
                if (isWorkspaceChild) {
                    add(newConversation)
                }
            }
            // Local projects never get the project brief or the schedule entry.
            if (!isLocalProject && showProjectBrief) {
                add(projectBrief)
            }
            if (!isWorkspaceChild && !isLocalProject) {
                add(search)
            }
            add(file)
            if (!isLocalProject && scheduleAvailable) {
                add(schedule)
            }
            add(backgroundTask)
        }
    }
    return visibleChatHeaderMenuEntries(featureAccessState, entries)
}

/**
 * Null, deleted and banned conversations never offer a schedule. Agent conversations also need an
 * agentId with non-whitespace text; " " trims to empty and gives false. Video and Code kinds are
 * always false.
 */
fun chatHeaderScheduleAvailable(conversation: ConversationSummary?): Boolean {
    if (conversation == null) return false
    if (conversation.status == ConversationStatus.Deleted || conversation.status == ConversationStatus.Banned) {
        return false
    }
    return when (conversation.kind) {
        ConversationKind.Agent -> {
            conversation.sessionSubType != ConversationSessionSubType.Video &&
                conversation.sessionSubType != ConversationSessionSubType.Local &&
                !conversation.agentId?.trim().isNullOrEmpty()
        }
        ConversationKind.Project -> {
            conversation.sessionSubType != ConversationSessionSubType.Video &&
                conversation.sessionSubType != ConversationSessionSubType.Local
        }
        ConversationKind.Video,
        ConversationKind.Code,
        -> false
    }
}

/**
 * Owners can always open a collaboration, including a video one; non-owners can open any non-null
 * collaboration that is not video.
 */
fun canOpenProjectCollaboration(collaboration: ProjectCollaboration?): Boolean {
    return when {
        collaboration == null -> false
        collaboration.isOwner -> true
        collaboration.isVideo -> false
        else -> true
    }
}

/**
 * All three must hold: the caller's banned flag is false, the collaboration exists, and its own
 * status is not Banned.
 */
fun canMutateProjectCollaboration(
    isProjectBanned: Boolean,
    collaboration: ProjectCollaboration?,
): Boolean {
    return !isProjectBanned && collaboration != null && collaboration.status != ProjectStatus.Banned
}

/**
 * A Cloud deployment on the default framework returns the fixed label at once. Otherwise the
 * deploy label and framework label are joined with a space, e.g. Local with "2" gives both labels.
 * Frameworks match by numeric code or by name. A null deploy type with an unknown framework gives
 * a blank string, which falls back to the fixed label.
 */
internal fun agentTypeTitle(
    deployType: ConversationAgentDeployType?,
    framework: String?,
): String {
    if (deployType == ConversationAgentDeployType.Cloud && framework.isCozeClawFramework()) {
        return "Coze Agent"
    }
    val deployLabel = when (deployType) {
        ConversationAgentDeployType.Cloud -> "云端"
        ConversationAgentDeployType.Local -> "本地"
        ConversationAgentDeployType.Managed -> "Coze Agent"
        null -> null
    }
    val frameworkLabel = when (framework) {
        "1", "AgentFrameworkClaudeCode" -> "Claude Code"
        "2", "AgentFrameworkCodex" -> "Codex CLI"
        "3", "AgentFrameworkOpenClaw" -> "OpenClaw"
        else -> null
    }
    return listOfNotNull(deployLabel, frameworkLabel)
        .joinToString(separator = " ")
        .ifBlank { "Coze Agent" }
}

/**
 * A null framework counts as the default, so a Cloud agent that reports no framework takes the
 * early return in agentTypeTitle.
 */
private fun String?.isCozeClawFramework(): Boolean {
    return this == null ||
        this == "0" ||
        this == "AgentFrameworkCozeClaw"
}

/**
 * A blank or missing conversation name falls back to "Agent".
 */
fun chatAssistantName(uiState: ChatUiState): String {
    return uiState.conversation?.name?.takeIf { it.isNotBlank() } ?: "Agent"
}

internal fun chatAssistantAvatarUrl(uiState: ChatUiState): String {
    return uiState.conversation?.avatarUrl.orEmpty()
}

/**
 * The precedence differs by flag. With message sender info, the message's senderInfo comes first,
 * then senderName, then the current user. Without it, the current user's values come first. A name
 * chain that is blank at every step ends in a fixed label, and an avatar chain ends in "".
 */
fun chatUserSenderPresentation(
    message: ChatMessage,
    useMessageSenderInfo: Boolean,
    currentUserName: String,
    currentUserAvatarUrl: String,
): ChatUserSenderPresentation {
    val senderInfo = message.senderInfo
    return if (useMessageSenderInfo) {
        ChatUserSenderPresentation(
            name = senderInfo?.name?.takeIf(String::isNotBlank)
                ?: message.senderName?.takeIf(String::isNotBlank)
                ?: currentUserName.takeIf(String::isNotBlank)
                ?: "我",
            avatarUrl = senderInfo?.avatarUrl?.takeIf(String::isNotBlank)
                ?: message.senderAvatarUrl?.takeIf(String::isNotBlank)
                ?: currentUserAvatarUrl.takeIf(String::isNotBlank)
                .orEmpty(),
        )
    } else {
        ChatUserSenderPresentation(
            name = currentUserName.takeIf(String::isNotBlank)
                ?: senderInfo?.name?.takeIf(String::isNotBlank)
                ?: message.senderName?.takeIf(String::isNotBlank)
                ?: "我",
            avatarUrl = currentUserAvatarUrl.takeIf(String::isNotBlank)
                ?: senderInfo?.avatarUrl?.takeIf(String::isNotBlank)
                ?: message.senderAvatarUrl?.takeIf(String::isNotBlank)
                .orEmpty(),
        )
    }
}

/**
 * Only video_project_action messages go through tooltip extraction. When no tooltip is found, the
 * raw content is shown unchanged.
 */
fun chatMessageDisplayContent(message: ChatMessage): String {
    return if (message.messageType == "video_project_action") {
        message.content.videoProjectActionTooltip() ?: message.content
    } else {
        message.content
    }
}

private fun String.videoProjectActionTooltip(): String? {
    // find returns only the first match. Because [^}]* cannot cross a brace, the tooltip key must
    // come before the first closing brace after "show_right_icon".
    val result = VideoProjectActionTooltipPattern.find(this) ?: return null
    // Only \", \n and \\ are unescaped, in one left-to-right pass. Other escapes such as \t stay literal. A
    // blank tooltip yields null, and the caller then shows the raw content.
    return result.groupValues.getOrNull(1)
        ?.replace(Regex("""\\(["n\\])""")) { match ->
            if (match.groupValues[1] == "n") "\n" else match.groupValues[1]
        }
        ?.takeIf { it.isNotBlank() }
}

/**
 * With sender info enabled, a non-blank senderInfo name overrides the role label; otherwise the
 * label comes only from the sender role.
 */
internal fun chatReferenceSenderName(
    message: ChatMessage,
    assistantName: String,
    useMessageSenderInfo: Boolean,
): String {
    return if (useMessageSenderInfo) {
        message.senderInfo?.name?.takeIf { it.isNotBlank() } ?: message.sender.referenceLabel(assistantName)
    } else {
        message.sender.referenceLabel(assistantName)
    }
}

/**
 * User text goes through the mention-aware clipboard formatter; assistant and system text has its
 * HTML stripped. In both cases whitespace runs then collapse to single spaces.
 */
internal fun chatReferencePreviewText(message: ChatMessage): String {
    val rawText = if (message.sender == MessageSender.User) {
        chatMessageContentClipboardText(chatMessageDisplayContent(message), message.atMembers)
    } else {
        chatMessageDisplayContent(message).toChatReferencePlainText()
    }
    val textPreview = rawText
        .replace(ChatReferenceWhitespacePattern, " ")
        .trim()
    val attachmentPrefix = message.userReferenceAttachmentPrefix()
    // The attachment tags are joined straight to the text with no separator. Only user messages
    // have tags, so a non-user message with attachments and no text reaches the fallback below.
    val prefixedText = attachmentPrefix + textPreview
    if (prefixedText.isNotBlank()) return prefixedText
    // The fallback is the first attachment's non-blank display name, then a generic attachment
    // label, then a generic message label when there are no attachments.
    return message.attachments.firstOrNull()?.displayName()?.takeIf(String::isNotBlank)
        ?: if (message.attachments.isNotEmpty()) "附件" else "消息"
}

/**
 * Adds one tag per attachment, image or file by inferred kind, joined with single spaces. The
 * result is "" for non-user senders and for messages without attachments.
 */
private fun ChatMessage.userReferenceAttachmentPrefix(): String {
    if (sender != MessageSender.User) return ""
    return attachments.joinToString(separator = " ") { attachment ->
        if (attachment.inferAttachmentKind() == ChatAttachmentKind.Image) {
            "[图片]"
        } else {
            "[文件]"
        }
    }
}

private fun String.toChatReferencePlainText(): String {
    // Slot-title spans are replaced by their inner text before all other tags are stripped, so the
    // title survives. \1 makes the closing quote match the opening one. &nbsp; is the only entity
    // decoded.
    return replace(ChatReferenceSlotTitlePattern) { match ->
        match.groupValues[2]
    }.replace(ChatReferenceHtmlTagPattern, "")
        .replace("&nbsp;", " ")
        .trim()
}

/**
 * Only the assistant label varies; it is the name passed in by the caller.
 */
internal fun MessageSender.referenceLabel(assistantName: String): String {
    return when (this) {
        MessageSender.User -> "我"
        MessageSender.Assistant -> assistantName
        MessageSender.System -> "系统"
    }
}

/**
 * The input is disabled for banned conversations or for ones isDeletedConversation reports as
 * deleted. A null conversation passes the status check.
 */
fun chatInputEnabled(uiState: ChatUiState): Boolean {
    return uiState.conversation?.status != ConversationStatus.Banned &&
        !isDeletedConversation(uiState.conversation)
}

/**
 * Any sender type qualifies, but the member must not be deleted and must have a non-blank id and
 * name.
 */
fun chatMentionMemberForMessageSender(message: ChatMessage): ChatMessageMember? {
    return message.senderInfo?.takeIf { member ->
        !member.deleted && member.id.isNotBlank() && member.name.isNotBlank()
    }
}

/**
 * Stricter than the sender variant: it applies only in Project sessions and only to agent members.
 */
fun chatMentionMemberForQuotedMessage(message: ChatMessage, sessionType: ChatSessionType): ChatMessageMember? {
    return message.senderInfo?.takeIf { member ->
        sessionType == ChatSessionType.Project &&
            member.type == ChatMentionType.Agent && !member.deleted && member.id.isNotBlank() && member.name.isNotBlank()
    }
}

fun chatInputTextWithMention(inputText: String, member: ChatMessageMember): String {
    val mention = chatMentionDisplayText(member)
    val trimmed = inputText.trimEnd()
    return if (trimmed.isBlank()) "$mention " else "$trimmed $mention "
}

/**
 * Keeps only type and id, in list order, and keeps duplicates.
 */
fun List<ChatMessageMember>.toChatMentions(): List<ChatMention> {
    return map { member ->
        ChatMention(member.type, member.id)
    }
}

private fun chatMentionDisplayText(member: ChatMessageMember): String {
    return "@${member.name.trim()}"
}

fun chatMentionDisplayTexts(members: List<ChatMessageMember>): List<String> {
    return members.asSequence()
        .filter { !it.deleted && it.name.isNotBlank() }
        .map { chatMentionDisplayText(it) }
        .distinct()
        .sortedByDescending { it.length }
        .toList()
}

/**
 * A header is shown for the first message, after a date divider, on a change of sender, or when
 * the gap is at least ten minutes. abs makes the gap count in either time order.
 */
fun shouldShowChatMessageSender(
    previousMessage: ChatMessage?,
    message: ChatMessage,
    shouldShowDateDivider: Boolean,
): Boolean {
    return previousMessage == null ||
        shouldShowDateDivider ||
        !isSameChatMessageSender(previousMessage, message) ||
        abs(normalizeChatTimestamp(message.createdAtMillis) - normalizeChatTimestamp(previousMessage.createdAtMillis)) >=
        SameSenderGroupIntervalMillis
}

/**
 * Only messages that carry a reference can show one. Non-assistant messages always show it. An
 * assistant message hides it only when the previous message came from the same sender and
 * referenced the same non-blank id.
 */
fun shouldShowChatMessageReference(
    previousMessage: ChatMessage?,
    message: ChatMessage,
): Boolean {
    val reference = message.referenceMessage ?: return false
    if (message.sender != MessageSender.Assistant) return true
    if (previousMessage == null) return true
    if (!isSameChatMessageSender(previousMessage, message)) return true
    val previousReference = previousMessage.referenceMessage ?: return true
    if (previousReference.id.value.isBlank()) return true
    if (reference.id.value.isBlank()) return true
    return reference.id.value != previousReference.id.value
}

/**
 * The roles must match and both messages need senderInfo. Missing info on either side counts as a
 * different sender, which forces a sender header.
 */
fun isSameChatMessageSender(previousMessage: ChatMessage, message: ChatMessage): Boolean {
    if (previousMessage.sender != message.sender) return false
    val senderInfo = previousMessage.senderInfo ?: return false
    val otherSenderInfo = message.senderInfo ?: return false
    return senderInfo.isSameSender(otherSenderInfo)
}

/**
 * An empty id never matches, even when both ids are empty. Agents match on type and id alone;
 * users must also agree on account id.
 */
private fun ChatMessageMember.isSameSender(other: ChatMessageMember): Boolean {
    if (type != other.type || id != other.id) return false
    if (id.isEmpty()) return false

    return when (type) {
        ChatMentionType.Agent -> true
        ChatMentionType.User -> chatAccountIdsMatch(accountId, other.accountId)
    }
}

/**
 * A non-blank localId takes precedence over the server id as the list key.
 */
fun ChatMessage.stableListKey(): String = localId?.takeIf(String::isNotBlank) ?: id.value

/**
 * A null or "0" account id counts as no account. Two no-account members match, and one with an
 * account never matches one without. For example, null and "0" match, but "0" and "42" do not.
 */
private fun chatAccountIdsMatch(accountId: String?, otherAccountId: String?): Boolean {
    val normalized = accountId.chatExistingAccountId()
    val otherNormalized = otherAccountId.chatExistingAccountId()
    return normalized.isNotEmpty() == otherNormalized.isNotEmpty() &&
        (normalized.isEmpty() || normalized == otherNormalized)
}

// A missing account id and "0" both mean the member has no account.
private fun String?.chatExistingAccountId(): String {
    return when {
        isNullOrEmpty() -> ""
        this == "0" -> ""
        else -> this
    }
}

/**
 * Attachment fields are joined with ":" and attachments with "|", in list order. Null URL and MIME
 * values become "", and an empty list gives "".
 */
fun List<MessageAttachment>.toRouteKey(): String {
    return joinToString(separator = "|") { attachment ->
        listOf(
            attachment.name,
            attachment.normalizedUri(),
            attachment.normalizedUrl().orEmpty(),
            attachment.mimeType.orEmpty(),
        ).joinToString(separator = ":")
    }
}
