/*
 * Sends chat card actions to the repository while guarding against duplicate submits and keeping a
 * per-message processing flag in the UI state. submit resolves the claw id, claims an in-flight
 * key, raises the message's count and launches the call. The coroutine reports failures and, in
 * finally, releases the key and lowers the count.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatA2uiCardAction
import com.elroren.domain.conversation.ChatA2uiCardFunctionCall
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatA2uiActionCoordinator(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val trackActionError: (
        MessageId,
        ChatA2uiEventAction,
        String,
        String,
        String,
    ) -> Unit,
    private val onA2uiActionError: (String) -> Unit,
) {
    /**
     * Keys of actions whose repository call has not finished; added in submit, removed in the
     * coroutine's finally.
     */
    private val actionsInFlight = mutableSetOf<String>()
    /**
     * Number of unfinished actions per message, so the processing flag stays on until the last one
     * ends.
     */
    private val processingCounts = mutableMapOf<MessageId, Int>()

    fun submit(
        messageId: MessageId,
        action: ChatA2uiEventAction,
        onFunctionCall: (ChatA2uiCardFunctionCall) -> Unit,
    ): ChatA2uiActionSubmitResult {
        // With no usable claw id nothing is launched, and no key or count is taken.
        val clawId = a2uiActionClawId(currentState(), messageId) ?: return ChatA2uiActionSubmitResult.Invalid
        val actionKey = chatA2uiActionInFlightKey(messageId, action)
        // add returns false for an identical action already running, so a repeat tap is refused
        // until its key is released.
        if (!actionsInFlight.add(actionKey)) return ChatA2uiActionSubmitResult.InFlight

        addProcessing(messageId)
        scope.launch {
            try {
                // Submitted is returned before this finishes. A null function call is ignored. An
                // exception thrown from onFunctionCall is caught below and reported like an API
                // failure.
                repository.submitA2uiCardAction(
                    clawId = clawId,
                    messageId = messageId.value,
                    action = ChatA2uiCardAction(
                        name = action.name,
                        surfaceId = action.surfaceId,
                        sourceComponentId = action.sourceComponentId,
                        timestamp = action.timestamp,
                        context = action.context,
                    ),
                ).onSuccess { functionCall ->
                    functionCall?.let(onFunctionCall)
                }.onFailure { error ->
                    handleActionApiError(messageId, action, error)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not reported as an action error; finally still
                // runs.
                throw e
            } catch (e: Throwable) {
                handleActionApiError(messageId, action, e)
            } finally {
                actionsInFlight.remove(actionKey)
                removeProcessing(messageId)
            }
        }
        return ChatA2uiActionSubmitResult.Submitted
    }

    private fun handleActionApiError(
        messageId: MessageId,
        action: ChatA2uiEventAction,
        error: Throwable,
    ) {
        // When the error has no message, the user gets the default text and tracking gets the
        // API-failure text.
        val message = error.message ?: ChatA2uiActionDefaultUserErrorMessage
        trackActionError(
            messageId,
            action,
            ChatA2uiActionErrorStageActionApi,
            error.message ?: ChatA2uiActionApiFailureMessage,
            message,
        )
        onA2uiActionError(message)
    }

    private fun addProcessing(messageId: MessageId) {
        // Example: two actions on one message move the count from 0 to 1 (flag set) and from 1 to
        // 2 (no update). Finishing them goes from 2 to 1, then to 0, which removes the entry and
        // clears the flag.
        val nextCount = (processingCounts[messageId] ?: 0) + 1
        processingCounts[messageId] = nextCount
        if (nextCount == 1) {
            setProcessing(messageId, processing = true)
        }
    }

    private fun removeProcessing(messageId: MessageId) {
        val nextCount = (processingCounts[messageId] ?: 0) - 1
        if (nextCount > 0) {
            processingCounts[messageId] = nextCount
            return
        }
        processingCounts.remove(messageId)
        setProcessing(messageId, processing = false)
    }

    private fun setProcessing(messageId: MessageId, processing: Boolean) {
        updateState { current ->
            val nextIds = if (processing) {
                current.a2uiProcessingMessageIds + messageId
            } else {
                current.a2uiProcessingMessageIds - messageId
            }
            // When membership is unchanged, the same state object is returned instead of an equal
            // copy.
            if (nextIds == current.a2uiProcessingMessageIds) {
                current
            } else {
                current.copy(a2uiProcessingMessageIds = nextIds)
            }
        }
    }
}

private fun a2uiActionClawId(
    state: ChatUiState,
    messageId: MessageId,
): String? {
    // An Agent sender's non-blank id wins, then the conversation's non-blank agentId; null makes
    // submit return Invalid.
    val sender = state.messages
        .firstOrNull { it.id == messageId }
        ?.senderInfo
        ?.takeIf { it.type == ChatMentionType.Agent }
        ?.id
        ?.takeIf { it.isNotBlank() }
    if (sender != null) return sender
    return state.conversation
        ?.agentId
        ?.takeIf { it.isNotBlank() }
}

/**
 * Through actionKey, context {b=x, a=yz} becomes 1:a2:yz, a separator, then 1:b1:x, so map order
 * does not change the key.
 */
private fun chatA2uiActionInFlightKey(
    messageId: MessageId,
    action: ChatA2uiEventAction,
): String = listOf(
    messageId.value,
    action.surfaceId,
    action.sourceComponentId,
    action.name,
    action.context.actionKey(),
).joinToString(separator = "\u001F")

// Key-sorted, length-prefixed entries so equal contexts always give the same key.
private fun Map<String, String>.actionKey(): String = entries
    .sortedBy { it.key }
    .joinToString(separator = "\u001E") { (key, value) -> "${key.length}:$key${value.length}:$value" }
