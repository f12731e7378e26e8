package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatReactionAction
import com.elroren.domain.conversation.ChatReactionOption

const val ChatReactionOperationFailureMessage = "操作失败，请稍后重试"

fun chatReactionActionForMessage(
    message: ChatMessage,
    option: ChatReactionOption,
): ChatReactionAction = chatReactionActionForReactions(message.reactions, option)

internal fun chatReactionActionForReactions(
    reactions: List<ChatMessageReaction>,
    option: ChatReactionOption,
): ChatReactionAction =
    if (
        reactions.any { reaction ->
            reaction.name == option.name && reaction.selectedByCurrentUser
        }
    ) {
        ChatReactionAction.Remove
    } else {
        ChatReactionAction.Add
    }

fun optimisticChatMessageReactions(
    reactions: List<ChatMessageReaction>,
    option: ChatReactionOption,
    action: ChatReactionAction,
): List<ChatMessageReaction> {
    val optionIndex = reactions.indexOfFirst { it.name == option.name }
    val targetReaction = reactions.getOrNull(optionIndex)
    return when (action) {
        ChatReactionAction.Add -> {
            // Adding an already selected reaction changes nothing, so repeated taps never count
            // twice.
            if (targetReaction?.selectedByCurrentUser == true) {
                reactions
            } else {
                val nextReaction = targetReaction?.copy(
                    count = targetReaction.count + 1,
                    selectedByCurrentUser = true,
                ) ?: ChatMessageReaction(
                    name = option.name,
                    displayName = option.text,
                    count = 1,
                    selectedByCurrentUser = true,
                )
                if (optionIndex >= 0) {
                    reactions.toMutableList().also { mutableReactions ->
                        mutableReactions[optionIndex] = nextReaction
                    }
                } else {
                    // A new reaction goes at the end, keeping the existing order.
                    reactions + nextReaction
                }
            }
        }
        ChatReactionAction.Remove -> {
            if (targetReaction == null || !targetReaction.selectedByCurrentUser) {
                reactions
            } else if (targetReaction.count <= 1) {
                // The user's vote was the last one, so the entry is dropped. Count 1 leaves no
                // entry.
                reactions.filterIndexed { index, _ -> index != optionIndex }
            } else {
                // Count 3 becomes 2, and the selection is cleared.
                reactions.toMutableList().also { mutableReactions ->
                    mutableReactions[optionIndex] = targetReaction.copy(
                        count = targetReaction.count - 1,
                        selectedByCurrentUser = false,
                    )
                }
            }
        }
    }
}

fun rollbackOptimisticChatMessageReaction(
    reactions: List<ChatMessageReaction>,
    option: ChatReactionOption,
    action: ChatReactionAction,
): List<ChatMessageReaction> {
    // Rollback applies the opposite action to the optimistic list.
    val reverseAction = when (action) {
        ChatReactionAction.Add -> ChatReactionAction.Remove
        ChatReactionAction.Remove -> ChatReactionAction.Add
    }
    return optimisticChatMessageReactions(
        reactions = reactions,
        option = option,
        action = reverseAction,
    )
}

fun mergePendingChatMessageReactions(
    incoming: List<ChatMessageReaction>,
    current: List<ChatMessageReaction>,
    pendingNames: Set<String>,
): List<ChatMessageReaction> {
    // With nothing pending, the incoming list is used as is.
    if (pendingNames.isEmpty()) return incoming

    val incomingByName = incoming.associateBy { it.name }
    val currentByName = current.associateBy { it.name }
    // Only pending names are overridden; every other reaction keeps its incoming values.
    return pendingNames.fold(incoming) { merged, pendingName ->
        mergePendingChatMessageReaction(
            merged = merged,
            current = currentByName[pendingName],
            incoming = incomingByName[pendingName],
            pendingName = pendingName,
        )
    }
}

// Applies the current user's local selection on top of the incoming count.
private fun mergePendingChatMessageReaction(
    merged: List<ChatMessageReaction>,
    current: ChatMessageReaction?,
    incoming: ChatMessageReaction?,
    pendingName: String,
): List<ChatMessageReaction> {
    if (current == null && incoming == null) return merged

    val selectedByCurrentUser = current?.selectedByCurrentUser == true
    val incomingSelectedByCurrentUser = incoming?.selectedByCurrentUser == true
    val optimisticCount = when {
        // Local selection not yet in the incoming data adds the user's vote back. Incoming count 4
        // gives 5.
        selectedByCurrentUser && !incomingSelectedByCurrentUser -> ((incoming?.count ?: 0) + 1)
        // Incoming says selected but the local state does not: drop one vote, never below zero.
        // Incoming count 3 gives 2; count 0 gives 0.
        !selectedByCurrentUser && incomingSelectedByCurrentUser -> ((incoming?.count ?: 0) - 1).coerceAtLeast(0)
        else -> incoming?.count ?: 0
    }
    // Name and display text come from the incoming reaction when present.
    val optimisticReaction = (incoming ?: current)?.copy(
        count = optimisticCount,
        selectedByCurrentUser = selectedByCurrentUser,
    ) ?: ChatMessageReaction(
        name = pendingName,
        displayName = pendingName,
        count = optimisticCount,
        selectedByCurrentUser = selectedByCurrentUser,
    )

    return replaceReaction(merged, optimisticReaction)
}

private fun replaceReaction(
    reactions: List<ChatMessageReaction>,
    reaction: ChatMessageReaction,
): List<ChatMessageReaction> {
    val index = reactions.indexOfFirst { it.name == reaction.name }
    // A count of zero or less removes the reaction instead of keeping an empty entry.
    if (reaction.count <= 0) {
        return if (index >= 0) {
            reactions.filterIndexed { reactionIndex, _ -> reactionIndex != index }
        } else {
            reactions
        }
    }
    return if (index >= 0) {
        reactions.toMutableList().also { mutableReactions ->
            mutableReactions[index] = reaction
        }
    } else {
        reactions + reaction
    }
}
