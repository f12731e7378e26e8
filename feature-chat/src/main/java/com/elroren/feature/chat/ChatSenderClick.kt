/*
 * Decides what happens when the sender avatar of a chat message is tapped. A message without
 * sender info first gets a local one, built from its sender kind plus the conversation's agent id
 * or the current user's id. For an agent sender, dispatchChatSenderClick may then refresh the
 * deletion, avatar and creator fields from a resolver backed by agent profiles. The merged message
 * selects a click action, the action yields an optional navigation request, and the tracking
 * callback receives all three before the matching handler runs.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.DeviceRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Rethrows CancellationException so that a cancelled coroutine is not taken for a missing value.
 * Any other failure becomes null, just like a successful null.
 */
internal fun <T> Result<T>.getOrNullRethrowingCancellation(): T? {
    exceptionOrNull()?.let { throwable ->
        if (throwable is CancellationException) {
            throw throwable
        }
    }
    return getOrNull()
}

/**
 * Binds the resolver to this repository's getAgentProfile.
 */
internal fun DeviceRepository.asChatSenderAgentStateResolver(): ChatSenderAgentStateResolver =
    asChatSenderAgentStateResolver(getAgentProfile = ::getAgentProfile)

/**
 * Takes the lookup as a plain suspend function, so a resolver can be built without a repository.
 */
internal fun asChatSenderAgentStateResolver(
    getAgentProfile: suspend (String) -> Result<AgentProfile?>,
): ChatSenderAgentStateResolver =
    object : ChatSenderAgentStateResolver {
        override suspend fun resolveLatest(agentId: String): ChatSenderAgentState? {
            // A failed lookup or a missing profile returns null, and the caller then keeps its
            // local sender info.
            val profile = getAgentProfile(agentId).getOrNullRethrowingCancellation() ?: return null
            // Owner fields of the profile become the creator fields of the state.
            return ChatSenderAgentState(
                profile.isDeleted,
                profile.name.takeIf { it.isNotBlank() },
                profile.avatarUrl.takeIf { it.isNotBlank() },
                profile.ownerId.takeIf { it.isNotBlank() },
                profile.ownerName.takeIf { it.isNotBlank() },
                profile.ownerAvatarUrl.takeIf { it.isNotBlank() },
            )
        }
    }

/**
 * Fills in sender info first but tests the original message.sender. The deleted check comes before
 * the id check, so a deleted agent with a blank id still gets the panel. For example, a User
 * message with sender id "u1" opens user info when currentUserId is "u1" and gives None when it is
 * "u2".
 */
internal fun chatSenderClickAction(
    message: ChatMessage,
    currentUserId: String,
    conversationClawId: String = "",
): ChatSenderClickAction {
    val resolvedMessage = message.withResolvedSenderInfo(
        currentUserId = currentUserId,
        conversationClawId = conversationClawId,
    )
    val senderInfo = resolvedMessage.senderInfo ?: return ChatSenderClickAction.None
    return when {
        message.sender == MessageSender.Assistant &&
            senderInfo.type == ChatMentionType.Agent &&
            senderInfo.deleted -> ChatSenderClickAction.ShowDeletedAgentPanel
        message.sender == MessageSender.Assistant &&
            senderInfo.type == ChatMentionType.Agent &&
            senderInfo.id.isNotBlank() -> ChatSenderClickAction.OpenAgentProfile
        message.sender == MessageSender.User &&
            senderInfo.type == ChatMentionType.User &&
            currentUserId.isNotBlank() &&
            senderInfo.id == currentUserId -> ChatSenderClickAction.OpenCurrentUserInfo
        else -> ChatSenderClickAction.None
    }
}

/**
 * Reads message.senderInfo directly, so the caller must pass a message whose sender info is
 * already resolved, or the result is null.
 */
internal fun chatSenderNavigationRequest(
    action: ChatSenderClickAction,
    message: ChatMessage,
    isProjectSession: Boolean,
): ChatSenderNavigationRequest? {
    val senderInfo = message.senderInfo ?: return null
    return when (action) {
        ChatSenderClickAction.OpenAgentProfile ->
            ChatSenderNavigationRequest(
                senderType = ChatMentionType.Agent,
                senderId = senderInfo.id,
                fromSource = "chat_avatar",
                projectId = (if (isProjectSession) message.sessionId.value else null) ?: "",
                sessionId = message.sessionId.value,
            )

        ChatSenderClickAction.OpenCurrentUserInfo ->
            ChatSenderNavigationRequest(
                senderType = ChatMentionType.User,
                senderId = senderInfo.id,
            )

        ChatSenderClickAction.ShowDeletedAgentPanel,
        ChatSenderClickAction.None,
        -> null
    }
}

/**
 * Must run in a coroutine. Cancellation during the agent lookup propagates, and no callback fires
 * after the scope is cancelled.
 */
internal suspend fun dispatchChatSenderClick(
    message: ChatMessage,
    currentUserId: String,
    conversationClawId: String = "",
    isProjectSession: Boolean = false,
    agentStateResolver: ChatSenderAgentStateResolver? = null,
    onAvatarClickTracked: (
        ChatSenderClickAction,
        ChatMessage,
        ChatSenderNavigationRequest?,
    ) -> Unit = { _, _, _ -> },
    onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    onDeletedAgentClick: (ChatMessage) -> Unit,
): ChatSenderClickAction {
    val localResolvedMessage = message.withResolvedSenderInfo(
        currentUserId = currentUserId,
        conversationClawId = conversationClawId,
    )
    val senderInfo = localResolvedMessage.senderInfo
    // Only an agent-sent message with a non-blank id queries the resolver. A null resolver gives
    // the same result as a failed lookup.
    val latestAgentState = if (
        senderInfo != null &&
        localResolvedMessage.sender == MessageSender.Assistant &&
        senderInfo.type == ChatMentionType.Agent &&
        senderInfo.id.isNotBlank()
    ) {
        // A failed lookup falls back to the locally known sender info.
        try {
            agentStateResolver?.resolveLatest(senderInfo.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    } else {
        null
    }
    // Fresh non-blank values replace local ones, and blank or null fresh values keep the local
    // ones. For example, local avatar "a" with fresh avatar "" stays "a". The deleted flag is
    // ORed, so either source can mark the agent deleted.
    val resolvedMessage = if (senderInfo != null && latestAgentState != null) {
        localResolvedMessage.copy(
            senderInfo = senderInfo.copy(
                avatarUrl = latestAgentState.avatarUrl.nonBlankOr(senderInfo.avatarUrl),
                deleted = senderInfo.deleted || latestAgentState.deleted,
                creatorId = latestAgentState.creatorId.nonBlankOr(senderInfo.creatorId),
                creatorName = latestAgentState.creatorName.nonBlankOr(senderInfo.creatorName),
                creatorAvatarUrl = latestAgentState.creatorAvatarUrl.nonBlankOr(senderInfo.creatorAvatarUrl),
            ),
        )
    } else {
        localResolvedMessage
    }
    // Sender info is already set at this point, or it stays null and the result is None, so the
    // default empty conversationClawId changes nothing.
    val action = chatSenderClickAction(resolvedMessage, currentUserId)
    // Checks again after the suspending lookup, so a click whose scope was cancelled meanwhile
    // neither tracks nor navigates.
    currentCoroutineContext().ensureActive()
    val request = chatSenderNavigationRequest(
        action = action,
        message = resolvedMessage,
        isProjectSession = isProjectSession,
    )
    // Tracking runs before any navigation callback and also sees None and deleted-panel actions.
    onAvatarClickTracked(action, resolvedMessage, request)
    when (action) {
        ChatSenderClickAction.ShowDeletedAgentPanel -> onDeletedAgentClick(resolvedMessage)
        ChatSenderClickAction.OpenAgentProfile,
        ChatSenderClickAction.OpenCurrentUserInfo,
        -> request?.let(onSenderClick)
        ChatSenderClickAction.None -> Unit
    }
    return action
}

/**
 * An existing senderInfo is returned untouched. Otherwise the sender kind picks the id source, and
 * a blank id leaves the message without sender info.
 */
private fun ChatMessage.withResolvedSenderInfo(
    currentUserId: String,
    conversationClawId: String,
): ChatMessage {
    if (senderInfo != null) return this
    val localSenderInfo = when (sender) {
        MessageSender.Assistant -> {
            if (conversationClawId.isBlank()) {
                null
            } else {
                ChatMessageMember(
                    type = ChatMentionType.Agent,
                    id = conversationClawId,
                    name = senderName?.takeIf { it.isNotBlank() } ?: "Agent",
                    avatarUrl = senderAvatarUrl,
                )
            }
        }

        MessageSender.User -> {
            if (currentUserId.isBlank()) {
                null
            } else {
                ChatMessageMember(
                    type = ChatMentionType.User,
                    id = currentUserId,
                    name = senderName?.takeIf { it.isNotBlank() } ?: "我",
                    avatarUrl = senderAvatarUrl,
                )
            }
        }

        MessageSender.System -> null
    }
    return if (localSenderInfo == null) this else copy(senderInfo = localSenderInfo)
}

/**
 * Null, empty or whitespace-only strings take the fallback. For example, " " returns the fallback.
 */
private fun String?.nonBlankOr(fallback: String?): String? =
    if (isNullOrBlank()) fallback else this

internal fun shouldShowDeletedAgentCreatorAvatar(message: ChatMessage): Boolean =
    !message.senderInfo?.creatorAvatarUrl.isNullOrBlank()

internal fun shouldShowDeletedAgentCreator(message: ChatMessage, currentUserId: String): Boolean {
    val senderInfo = message.senderInfo ?: return false
    if (senderInfo.creatorName.isNullOrBlank()) return false
    // A creator name is required. The creator is shown when its id is unknown or differs from the
    // current user; for example, creatorId "u1" with currentUserId "u1" gives false.
    return senderInfo.creatorId.isNullOrBlank() || senderInfo.creatorId != currentUserId
}
