/*
 * Rewrites a chat message list so that sender and mention details show the newest known agent and
 * member data. The composable runs three passes in order: the project collaboration roster first,
 * then agent states fetched one by one through a resolver, then the current conversation's own
 * name and avatar. Each pass hands back the very same list instance when nothing changed, so
 * remember keys and recomposition see a stable value. The shared helper at the end decides which
 * messages count as written by an agent.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.device.ProjectCollaboration
import java.util.concurrent.CancellationException

@Composable
fun rememberChatMessagesWithLatestSenders(
    messages: List<ChatMessage>,
    collaboration: ProjectCollaboration?,
    agentStateResolver: ChatSenderAgentStateResolver?,
    conversation: ConversationSummary? = null,
): List<ChatMessage> {
    // Recomputed only when the messages or the collaboration change.
    val projectAdjustedMessages = remember(messages, collaboration) {
        chatMessagesWithLatestProjectSenders(messages, collaboration)
    }
    // Collects the assistant sender's agent id and every non-blank mentioned agent id,
    // de-duplicated in first-seen order; a message from agent a1 that mentions a1 and a2 yields
    // [a1, a2].
    val agentIds = remember(projectAdjustedMessages) {
        projectAdjustedMessages
            .asSequence()
            .flatMap { message ->
                buildList {
                    assistantAgentId(message)
                        ?.let { add(it) }
                    message.atMembers
                        .asSequence()
                        .filter { member -> member.type == ChatMentionType.Agent }
                        .map(ChatMessageMember::id)
                        .filter(String::isNotBlank)
                        .forEach { id -> add(id) }
                }.asSequence()
            }
            .distinct()
            .toList()
    }
    // Keyed by the resolver, so passing a different resolver starts with an empty cache.
    val resolvedAgentStates = remember(agentStateResolver) {
        mutableStateMapOf<String, ChatSenderAgentState>()
    }
    // A plain set rather than snapshot state, so changing it never triggers recomposition; it is
    // reset along with the cache when the resolver changes.
    val attemptedAgentIds = remember(agentStateResolver) {
        mutableSetOf<String>()
    }

    // Restarts whenever the id list or resolver changes, cancelling any lookup still in flight;
    // lookups run one after another.
    LaunchedEffect(agentIds, agentStateResolver) {
        val currentResolver = agentStateResolver ?: return@LaunchedEffect
        // Pruning ids that are no longer shown means an id that later reappears is resolved again.
        attemptedAgentIds.retainAll(agentIds.toSet())
        resolvedAgentStates.keys.retainAll(agentIds.toSet())
        // add returns false for ids already tried, including ones whose lookup failed or returned
        // null, so they are not retried until they drop out or the resolver changes.
        agentIds.forEach { agentId ->
            if (attemptedAgentIds.add(agentId)) {
                // Cancellation is propagated; any other failure just leaves the agent unresolved.
                val state = try {
                    currentResolver.resolveLatest(agentId)
                } catch (error: CancellationException) {
                    // Un-marking the id lets the restarted effect try it again.
                    attemptedAgentIds.remove(agentId)
                    throw error
                } catch (error: Throwable) {
                    null
                }
                if (state != null) {
                    resolvedAgentStates[agentId] = state
                }
            }
        }
    }

    // Resolver states are applied on top of the roster data, and conversation data is applied
    // last, so it wins.
    return chatMessagesWithCurrentAgentPresentation(
        messages = chatMessagesWithLatestAgentStates(
            messages = projectAdjustedMessages,
            latestAgentStates = resolvedAgentStates,
        ),
        conversation = conversation,
    )
}

internal fun chatMessagesWithCurrentAgentPresentation(
    messages: List<ChatMessage>,
    conversation: ConversationSummary?,
): List<ChatMessage> {
    // Without a non-blank agent id on the conversation, messages pass through untouched.
    val currentAgentId = conversation
        ?.agentId
        ?.takeIf { id -> id.isNotBlank() }
        ?: return messages
    val currentAvatarUrl = conversation.avatarUrl.takeUnless { url -> url.isNullOrBlank() }
    // The name is used only for Agent conversations that are not History sessions; the avatar is
    // used whatever the kind.
    val currentAgentName = conversation.name
        ?.takeIf { name ->
            name.isNotBlank() &&
                conversation.kind == ConversationKind.Agent &&
                conversation.sessionType != ConversationSessionType.History
        }
    if (currentAvatarUrl == null && currentAgentName == null) return messages
    return messages.map { message ->
        val assistantAgentId = assistantAgentId(message)
        // Non-assistant messages and those from a different agent are skipped; an assistant
        // message with no agent id, such as a null or non-agent senderInfo, still takes the
        // current presentation.
        if (
            message.sender != MessageSender.Assistant ||
            (assistantAgentId != null && assistantAgentId != currentAgentId)
        ) {
            return@map message
        }
        message.copy(
            senderName = currentAgentName ?: message.senderName,
            senderAvatarUrl = currentAvatarUrl ?: message.senderAvatarUrl,
            senderInfo = message.senderInfo?.let { senderInfo ->
                senderInfo.copy(
                    name = currentAgentName ?: senderInfo.name,
                    avatarUrl = currentAvatarUrl ?: senderInfo.avatarUrl,
                )
            },
        )
    }
}

internal fun chatMessagesWithLatestProjectSenders(
    messages: List<ChatMessage>,
    collaboration: ProjectCollaboration?,
): List<ChatMessage> {
    if (messages.isEmpty()) return messages

    val agentsById = collaboration
        ?.agents
        ?.associateBy { agent -> agent.id }
        .orEmpty()
    // toMap keeps the last member when two share a key.
    val membersByUserId = collaboration
        ?.joined
        .orEmpty()
        .mapNotNull { member -> member.userId?.let { it to member } }
        .toMap()
    val membersByAccountId = collaboration
        ?.joined
        .orEmpty()
        .mapNotNull { member -> member.accountId?.let { it to member } }
        .toMap()
    if (agentsById.isEmpty() && membersByUserId.isEmpty() && membersByAccountId.isEmpty()) {
        return messages
    }

    var messagesChanged = false
    val adjusted = messages.map { message ->
        val senderInfo = message.senderInfo
        val latestSenderMember = when {
            // Messages without sender info keep null.
            senderInfo == null -> senderInfo
            message.sender == MessageSender.Assistant &&
                senderInfo.type == ChatMentionType.Agent -> {
                // A null or blank roster name or avatar falls back to the stored one.
                agentsById[senderInfo.id]?.let { agent ->
                    senderInfo.copy(
                        name = agent.name.orEmpty().ifBlank { senderInfo.name },
                        avatarUrl = agent.avatarUrl.orEmpty().ifBlank { senderInfo.avatarUrl },
                    )
                } ?: senderInfo
            }

            message.sender == MessageSender.User &&
                senderInfo.type == ChatMentionType.User -> {
                // The user id is tried first, then the account id.
                val latestMember = membersByUserId[senderInfo.id]
                    ?: membersByAccountId[senderInfo.accountId]
                latestMember?.let { member ->
                    senderInfo.copy(
                        name = member.name.orEmpty().ifBlank { senderInfo.name },
                        avatarUrl = member.avatarUrl.orEmpty().ifBlank { senderInfo.avatarUrl },
                    )
                } ?: senderInfo
            }

            else -> senderInfo
        }

        val latestAtMembers = message.atMembers.map { member ->
            if (member.type != ChatMentionType.Agent) {
                return@map member
            }
            val agent = agentsById[member.id] ?: return@map member
            // A disabled agent marks the mention deleted; a mention already marked deleted is
            // never un-marked.
            member.copy(
                name = agent.name.orEmpty().ifBlank { member.name },
                avatarUrl = agent.avatarUrl.orEmpty().ifBlank { member.avatarUrl },
                deleted = member.deleted || !agent.enabled,
                creatorId = agent.ownerId.orEmpty().ifBlank { member.creatorId },
                creatorName = agent.ownerName.orEmpty().ifBlank { member.creatorName },
            )
        }

        // Structural equality on the copies; an unchanged message keeps its identity.
        if (latestSenderMember == senderInfo && latestAtMembers == message.atMembers) {
            message
        } else {
            messagesChanged = true
            message.copy(
                senderInfo = latestSenderMember,
                atMembers = latestAtMembers,
            )
        }
    }
    // Returning the input list when no message changed keeps it referentially stable for callers.
    return if (messagesChanged) adjusted else messages
}

internal fun chatMessagesWithLatestAgentStates(
    messages: List<ChatMessage>,
    latestAgentStates: Map<String, ChatSenderAgentState>,
): List<ChatMessage> {
    if (messages.isEmpty() || latestAgentStates.isEmpty()) return messages

    var messagesChanged = false
    val adjusted = messages.map { message ->
        val senderInfo = message.senderInfo
        // Only assistant messages with an agent sender are looked up.
        val senderAgentState = assistantAgentId(message)?.let(latestAgentStates::get)
        val latestSenderMember = if (senderInfo != null && senderAgentState != null) {
            // A null state name keeps the stored name, but a blank one replaces it; avatar and
            // creator fields fall back on null or blank.
            senderInfo.copy(
                name = senderAgentState.name ?: senderInfo.name,
                avatarUrl = senderAgentState.avatarUrl.takeUnless { url -> url.isNullOrBlank() }
                    ?: senderInfo.avatarUrl,
                deleted = senderInfo.deleted || senderAgentState.deleted,
                creatorId = senderAgentState.creatorId.takeUnless { id -> id.isNullOrBlank() }
                    ?: senderInfo.creatorId,
                creatorName = senderAgentState.creatorName.takeUnless { name -> name.isNullOrBlank() }
                    ?: senderInfo.creatorName,
                creatorAvatarUrl = senderAgentState.creatorAvatarUrl.takeUnless { url -> url.isNullOrBlank() }
                    ?: senderInfo.creatorAvatarUrl,
            )
        } else {
            senderInfo
        }
        val latestAtMembers = message.atMembers.map { member ->
            val agentState = if (member.type == ChatMentionType.Agent) latestAgentStates[member.id] else null
            if (agentState == null) {
                return@map member
            }
            // Here the creator fields fall back only on null, so a blank value from the state is
            // copied through.
            member.copy(
                name = agentState.name ?: member.name,
                avatarUrl = agentState.avatarUrl.takeUnless { url -> url.isNullOrBlank() } ?: member.avatarUrl,
                deleted = member.deleted || agentState.deleted,
                creatorId = agentState.creatorId ?: member.creatorId,
                creatorName = agentState.creatorName ?: member.creatorName,
                creatorAvatarUrl = agentState.creatorAvatarUrl ?: member.creatorAvatarUrl,
            )
        }
        if (latestSenderMember == senderInfo && latestAtMembers == message.atMembers) {
            message
        } else {
            messagesChanged = true
            message.copy(
                senderInfo = latestSenderMember,
                atMembers = latestAtMembers,
            )
        }
    }
    return if (messagesChanged) adjusted else messages
}

/**
 * Gives every assistant message one fixed agent sender built from the trimmed name, for example "
 * Vee " becomes "Vee"; a blank name leaves the list unchanged, and a blank avatar becomes null.
 */
internal fun chatMessagesWithVideoAgentFallback(
    messages: List<ChatMessage>,
    agentName: String,
    agentAvatarUrl: String,
): List<ChatMessage> {
    val name = agentName.trim()
    if (messages.isEmpty() || name.isBlank()) return messages
    val avatarUrl = agentAvatarUrl.ifBlank { null }
    val videoAgent = ChatMessageMember(
        type = ChatMentionType.Agent,
        id = "video_agent",
        name = name,
        avatarUrl = avatarUrl,
    )
    var messagesChanged = false
    val adjusted = messages.map { message ->
        if (message.sender != MessageSender.Assistant || message.senderInfo == videoAgent) {
            message
        } else {
            messagesChanged = true
            message.copy(senderInfo = videoAgent)
        }
    }
    return if (messagesChanged) adjusted else messages
}

/**
 * Yields a non-blank id only for an Assistant message whose sender is Agent-typed, and null
 * otherwise.
 */
private fun assistantAgentId(message: ChatMessage): String? {
    val senderMember = message.senderInfo
    return if (
        message.sender == MessageSender.Assistant &&
        senderMember?.type == ChatMentionType.Agent
    ) {
        senderMember.id.takeIf { id -> id.isNotBlank() }
    } else {
        null
    }
}
