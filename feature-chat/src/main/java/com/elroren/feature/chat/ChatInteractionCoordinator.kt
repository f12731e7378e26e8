/*
 * Decides whether a reaction tap adds or removes, builds optimistic reaction lists and their
 * rollbacks, and merges incoming reaction lists with selections still in flight. The coordinator
 * reads state through currentState and writes it only through updateUiState transforms. Its three
 * config loaders share one increasing request id, so only the newest response is applied, while
 * separate active ids decide which call clears each loading flag. A reaction update writes the
 * optimistic list to the repository and marks its key busy before launching the request. On
 * failure it rolls the list back, and in either case it then releases the key.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatReactionAction
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ChatInteractionConfig
import com.elroren.domain.conversation.ChatRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The same text is passed as a literal to onFailure in updateMessageReaction.
 */
const val ChatReactionOperationFailureMessage = "操作失败，请稍后重试"

fun chatReactionActionForMessage(
    message: ChatMessage,
    option: ChatReactionOption,
): ChatReactionAction = chatReactionActionForReactions(message.reactions, option)

/**
 * Remove is chosen only when an entry with the option's name is already selected by the current
 * user. An entry selected only by others, or no entry at all, yields Add.
 */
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
    // optionIndex is -1 when no entry matches, and getOrNull(-1) gives null, so both branches
    // below treat the option as absent.
    val optionIndex = reactions.indexOfFirst { it.name == option.name }
    val targetReaction = reactions.getOrNull(optionIndex)
    return when (action) {
        ChatReactionAction.Add -> {
            // Adding an option the user already selected returns the list unchanged, so a repeated
            // Add is a no-op.
            if (targetReaction?.selectedByCurrentUser == true) {
                reactions
            } else {
                // An existing entry gains one and becomes selected (count 2 unselected becomes 3
                // selected). A missing one is created with count 1 from the option's name and
                // text.
                val nextReaction = targetReaction?.copy(
                    count = targetReaction.count + 1,
                    selectedByCurrentUser = true,
                ) ?: ChatMessageReaction(
                    name = option.name,
                    text = option.text,
                    count = 1,
                    selectedByCurrentUser = true,
                )
                if (optionIndex >= 0) {
                    reactions.toMutableList().also { mutableReactions ->
                        mutableReactions[optionIndex] = nextReaction
                    }
                } else {
                    // New entries go at the end, so existing entries keep their order.
                    reactions + nextReaction
                }
            }
        }
        ChatReactionAction.Remove -> {
            // Removing an absent or unselected entry is a no-op.
            if (targetReaction == null || !targetReaction.selectedByCurrentUser) {
                reactions
            } else if (targetReaction.count <= 1) {
                // At count 1 the entry is dropped rather than kept at zero.
                reactions.filterIndexed { index, _ -> index != optionIndex }
            } else {
                // Otherwise the count drops by one and the selection clears, so count 3 selected
                // becomes 2 unselected.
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

/**
 * Applies the opposite action to whatever list it is given, so it undoes the change only while
 * that list still shows it. For example, an optimistic Add that created a new entry with count 1
 * is rolled back by Remove, which drops the entry.
 */
fun rollbackOptimisticChatMessageReaction(
    reactions: List<ChatMessageReaction>,
    option: ChatReactionOption,
    action: ChatReactionAction,
): List<ChatMessageReaction> {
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

/**
 * The incoming list is the base, and entries whose names are not pending pass through untouched.
 * Each pending name is rebuilt from the incoming count plus the local selection. An empty pending
 * set returns incoming as is.
 */
fun mergePendingChatMessageReactions(
    incoming: List<ChatMessageReaction>,
    current: List<ChatMessageReaction>,
    pendingNames: Set<String>,
): List<ChatMessageReaction> {
    if (pendingNames.isEmpty()) return incoming

    // associateBy keeps the last entry when a name repeats.
    val incomingByName = incoming.associateBy { it.name }
    val currentByName = current.associateBy { it.name }
    // The fold threads the list through each pending name in set order, which also sets the order
    // of any appended entries.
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
    // A name missing from both lists leaves the list unchanged.
    if (current == null && incoming == null) return merged

    val selectedByCurrentUser = current?.selectedByCurrentUser == true
    val incomingSelectedByCurrentUser = incoming?.selectedByCurrentUser == true
    // The incoming count is shifted by the gap between local and incoming selection. Selected
    // locally but not in incoming gives +1 (4 becomes 5, or 1 when incoming is missing). Selected
    // in incoming but not locally gives -1, floored at 0. When both agree, the incoming count is
    // kept.
    val optimisticCount = when {
        selectedByCurrentUser && !incomingSelectedByCurrentUser -> ((incoming?.count ?: 0) + 1)
        !selectedByCurrentUser && incomingSelectedByCurrentUser -> ((incoming?.count ?: 0) - 1).coerceAtLeast(0)
        else -> incoming?.count ?: 0
    }
    // Other fields, such as text, come from incoming first and from current second. The local
    // selection always wins.
    val optimisticReaction = (incoming ?: current)?.copy(
        count = optimisticCount,
        selectedByCurrentUser = selectedByCurrentUser,
    ) ?: ChatMessageReaction(
        name = pendingName,
        text = pendingName,
        count = optimisticCount,
        selectedByCurrentUser = selectedByCurrentUser,
    )

    // A result with count 0 removes the entry instead of storing it.
    return replaceReaction(merged, optimisticReaction)
}

private fun replaceReaction(
    reactions: List<ChatMessageReaction>,
    reaction: ChatMessageReaction,
): List<ChatMessageReaction> {
    val index = reactions.indexOfFirst { it.name == reaction.name }
    // A count of zero or less deletes the entry with that name, or leaves the list unchanged if
    // there is none, so zero-count entries are never inserted.
    if (reaction.count <= 0) {
        return if (index >= 0) {
            reactions.filterIndexed { reactionIndex, _ -> reactionIndex != index }
        } else {
            reactions
        }
    }
    // The first entry with that name is replaced in place; otherwise the reaction is appended.
    return if (index >= 0) {
        reactions.toMutableList().also { mutableReactions ->
            mutableReactions[index] = reaction
        }
    } else {
        reactions + reaction
    }
}

/**
 * Holds no UI state of its own. Every decision rereads currentState, and every change goes through
 * updateUiState as a transform of the latest state. Coroutines run in the supplied scope, and
 * tracker may be absent.
 */
internal class ChatInteractionCoordinator(
    private val sessionId: String,
    private val conversationId: String?,
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateUiState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val tracker: ChatEventTracker? = null,
    private val technicalReporter: ChatTechnicalReporter = NoopChatTechnicalReporter,
) {
    /**
     * Shared by loadReactionOptions, ensureLoaded and refresh. A response is applied only if no
     * newer call of any of the three has started since.
     */
    private var latestConfigRequestId = 0

    private fun updateState(transform: ChatUiState.() -> ChatUiState) = updateUiState { it.transform() }

    // 0 means no request of that kind is in flight.
    private var activeReactionOptionsRequestId = 0
    private var activeInteractionConfigRequestId = 0

    /**
     * With force it calls refreshInteractionConfig and ignores the guards. Without force it does
     * nothing while options are loading or once config is loaded.
     */
    fun loadReactionOptions(force: Boolean = false) {
        val state = currentState()
        if (!force && (state.isLoadingReactionOptions || state.interactionConfigLoaded)) return
        val requestId = nextConfigRequestId()
        activeReactionOptionsRequestId = requestId
        // Clears the previous error so a retry does not keep showing it.
        updateState {
            copy(
                reactionOptionsLoadError = null,
                isLoadingReactionOptions = true
            )
        }

        scope.launch {
            val result = if (force) {
                repository.refreshInteractionConfig()
            } else {
                repository.loadInteractionConfig()
            }
            // A stale response neither applies config nor sets an error.
            if (isLatestConfigRequest(requestId)) {
                result.onSuccess { config ->
                    applyInteractionConfig(config)
                    // This method never stores its id in activeInteractionConfigRequestId and ids
                    // are unique, so this runs on every applied success. It also ends any earlier
                    // ensureLoaded or refresh still in flight, whose responses are now stale.
                    if (activeInteractionConfigRequestId != requestId) {
                        activeInteractionConfigRequestId = 0
                        updateState { copy(isLoadingInteractionConfig = false) }
                    }
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    trackReactionConfigLoadFailure(if (force) "refresh" else "load", error)
                    // Falls back to a fixed message when the error carries none.
                    updateState { copy(reactionOptionsLoadError = error.message ?: "消息表态配置加载失败") }
                }
            }
            // Even a stale request clears the flag if it still owns the active id. A newer call
            // overwrites that id, and the newer call's own completion clears the flag.
            if (activeReactionOptionsRequestId == requestId) {
                activeReactionOptionsRequestId = 0
                updateState { copy(isLoadingReactionOptions = false) }
            }
        }
    }

    /**
     * Does nothing while loading or once loaded. A failure is only reported; unlike
     * loadReactionOptions, it sets no error in state.
     */
    fun ensureLoaded() {
        val state = currentState()
        if (state.isLoadingInteractionConfig || state.interactionConfigLoaded) return
        val requestId = nextConfigRequestId()
        activeInteractionConfigRequestId = requestId
        updateState { copy(isLoadingInteractionConfig = true) }
        scope.launch {
            val result = repository.loadInteractionConfig()
            if (isLatestConfigRequest(requestId)) {
                result.onSuccess { config ->
                    applyInteractionConfig(config)
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    trackReactionConfigLoadFailure("initial", error)
                }
            }
            if (activeInteractionConfigRequestId == requestId) {
                activeInteractionConfigRequestId = 0
                updateState { copy(isLoadingInteractionConfig = false) }
            }
        }
    }

    fun refresh() {
        // Runs even after config is loaded. The only guard is an interaction config load already
        // in flight.
        if (currentState().isLoadingInteractionConfig) return
        val requestId = nextConfigRequestId()
        activeInteractionConfigRequestId = requestId
        updateState { copy(isLoadingInteractionConfig = true) }
        scope.launch {
            val result = repository.refreshInteractionConfig()
            if (isLatestConfigRequest(requestId)) {
                result.onSuccess { config ->
                    applyInteractionConfig(config)
                }.onFailure { error ->
                    if (error is CancellationException) throw error
                    trackReactionConfigLoadFailure("refresh", error)
                }
            }
            if (activeInteractionConfigRequestId == requestId) {
                activeInteractionConfigRequestId = 0
                updateState { copy(isLoadingInteractionConfig = false) }
            }
        }
    }

    /**
     * Only message.id is used. The message is looked up again in current state, and the call
     * returns silently when it is missing, when the same message and option pair is already
     * updating, or when its id is not persisted.
     */
    fun updateMessageReaction(
        message: ChatMessage,
        option: ChatReactionOption,
        onFailure: (String) -> Unit = {},
        onUpdated: () -> Unit
    ) {
        val state = currentState()
        val current = state.messages.firstOrNull { it.id == message.id } ?: return
        // The key pairs message id with option name, so different reactions on one message can be
        // updated concurrently.
        val mutationKey = ChatReactionMutationKey(current.id, option.name)
        if (state.isUpdatingReaction(current.id, option.name) || !hasPersistedChatMessageId(current)) return

        val originalReactions = current.reactions
        // The action comes from the reactions in current state, not from those on the passed
        // message.
        val action = chatReactionActionForReactions(originalReactions, option)
        val optimisticReactions = optimisticChatMessageReactions(originalReactions, option, action)
        // The optimistic list is written before the request starts.
        repository.setMessageReactions(sessionId, conversationId, current.id.value, optimisticReactions)
        updateState {
            copy(
                errorMessage = null,
                updatingReactionKeys = updatingReactionKeys + mutationKey
            )
        }

        scope.launch {
            repository.updateMessageReaction(
                messageId = current.id.value,
                name = option.name,
                action = action
            )
                .onSuccess {
                    onUpdated()
                }
                .onFailure { error ->
                    val latestReactions = currentState().messages
                        .firstOrNull { it.id == current.id }
                        ?.reactions
                        ?: optimisticReactions
                    repository.setMessageReactions(
                        sessionId,
                        conversationId,
                        current.id.value,
                        rollbackOptimisticChatMessageReaction(latestReactions, option, action)
                    )
                    trackReactionUpdateFailure(current, option, action, error)
                    onFailure("操作失败，请稍后重试")
                }
            // Runs after success and failure alike, releasing the key for the next tap.
            updateState {
                copy(updatingReactionKeys = updatingReactionKeys - mutationKey)
            }
        }
    }

    private fun trackReactionUpdateFailure(
        message: ChatMessage,
        option: ChatReactionOption,
        action: ChatReactionAction,
        error: Throwable
    ) {
        // Without a tracker, failures are not tracked here.
        val eventTracker = tracker ?: return
        // Properties are built now, with the conversation read at failure time. Sending them runs
        // in its own coroutine.
        val properties = chatReactionUpdateErrorProperties(
            sessionId = sessionId,
            conversation = currentState().conversation,
            message = message,
            option = option,
            action = action,
            error = error
        )
        scope.launch {
            eventTracker.track("message-reaction-update-error", properties)
        }
    }

    private fun trackReactionConfigLoadFailure(source: String, error: Throwable) {
        // source is "load", "refresh" or "initial", depending on the caller.
        technicalReporter.reportFailureSafely(ChatTechnicalOperation.ReactionConfigLoad, error, source)
    }

    /**
     * Marks config as loaded and clears the options error. Loading flags are left for the callers
     * to clear.
     */
    private fun applyInteractionConfig(config: ChatInteractionConfig) {
        updateState {
            copy(
                reactionOptions = config.reactionOptions,
                quickReplyOptions = config.quickReplyOptions,
                reactionOptionsLoadError = null,
                interactionConfigLoaded = true
            )
        }
    }

    /**
     * Ids start at 1, so 0 stays free to mean that nothing is active.
     */
    private fun nextConfigRequestId(): Int {
        latestConfigRequestId += 1
        return latestConfigRequestId
    }

    private fun isLatestConfigRequest(requestId: Int): Boolean {
        return requestId == latestConfigRequestId
    }
}
