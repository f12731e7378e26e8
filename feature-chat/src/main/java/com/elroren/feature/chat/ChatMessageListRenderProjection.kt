/*
 * Turns chat messages into render items on a background dispatcher and publishes the result into
 * Compose state, optionally staging a small window of the newest messages first. The remember
 * function builds an input from the messages and their context, keeps one projection state per
 * projectionKey, and runs an effect that collects input changes, projects them and publishes
 * through publishWhenScrollAllows. That helper waits while scrolling is frame sensitive and checks
 * a caller predicate against the current input before and after the wait. Published input and
 * output are stored together so an identity check can skip inputs that are already shown. The
 * remaining functions decide whether to stage, size the staged window and derive the pending
 * flags.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/**
 * isPartial is set on projections built from the staged window. isInitialProjectionPending is
 * overwritten on every return from the remember function.
 */
internal data class ChatMessageListRenderProjection(
    val sourceMessages: List<ChatMessage>,
    val visibleMessages: List<ChatMessage>,
    val renderItems: List<ChatMessageRenderItem>,
    val isInitialProjectionPending: Boolean,
    val isPartial: Boolean,
)

/**
 * Pause after the staged window is presented, or after the presentation wait times out, before
 * projecting the full input.
 */
private const val InitialProjectionBackfillDelayMillis = 300L

/**
 * Number of display units kept in the staged window, where a display unit is one execution turn or
 * one standalone message.
 */
private const val InitialProjectionDisplayUnitLimit = 4

/**
 * Upper bound on waiting for the staged content to be reported as presented. The backfill proceeds
 * after this either way.
 */
private const val InitialProjectionPresentationTimeoutMillis = 250L

@Composable
internal fun rememberChatMessageListRenderProjection(
    messages: List<ChatMessage>,
    conversationKind: ConversationKind?,
    sessionType: ConversationSessionType?,
    executionCatalogs: ChatExecutionCatalogs,
    isScrollFrameSensitive: Boolean,
    projectionKey: Any?,
    backgroundDispatcher: CoroutineDispatcher,
    isInitialContentPresented: Boolean,
    defersInitialProjection: Boolean,
    technicalReporter: ChatTechnicalReporter,
): ChatMessageListRenderProjection {
    // The catalog snapshot is part of the input, so catalog changes produce a new projection input.
    val renderProjectionInput = remember(messages, conversationKind, sessionType, executionCatalogs) {
        ChatMessageListRenderProjectionInput(
            messages = messages,
            conversationKind = conversationKind,
            conversationSessionType = sessionType,
            executionCatalogs = executionCatalogs.snapshotForRenderItemsCache(),
        )
    }
    // The state is recreated only when projectionKey changes, and allowsInitialStaging is captured
    // at that moment. Later input changes go through the effect instead.
    val projectionState = remember(projectionKey) {
        ChatMessageListRenderProjectionState(
            initialInput = renderProjectionInput,
            allowsInitialStaging = defersInitialProjection,
        )
    }
    // When the initial projection is deferred, the input is stored as null so the first collected
    // input never matches by identity and still gets projected.
    val published = remember(projectionState) {
        mutableStateOf(
            ChatMessageListPublishedProjection(
                input = if (projectionState.defersInitialProjection) {
                    null
                } else {
                    projectionState.initialInput
                },
                output = projectionState.initialOutput,
            ),
        )
    }
    // rememberUpdatedState lets the long-running effect read the newest values without restarting
    // when they change.
    val currentInput = rememberUpdatedState(renderProjectionInput)
    val currentScrollPriorityActive = rememberUpdatedState(isScrollFrameSensitive)
    val currentInitialContentPresented = rememberUpdatedState(isInitialContentPresented)
    val currentTechnicalReporter = rememberUpdatedState(technicalReporter)
    // Keyed on projectionState, so the effect restarts, cancelling in-flight work, only when
    // projectionKey changes.
    LaunchedEffect(projectionState) {
        snapshotFlow {
            currentInput.value
        }.collect { _ ->
            // Wait for the next frame so bursts of input changes collapse into the latest one.
            withFrameNanos { _ -> }
            var latestInput = currentInput.value
            // An input instance that is already published is skipped.
            if (published.value.input === latestInput) return@collect

            // Project a small initial window first, wait briefly for it to be presented,
            // then backfill the full input.
            val stagedInput = projectionState.stageInitialInput(latestInput)
            // A null staged input goes straight to the full projection.
            if (stagedInput != null) {
                val stagedProjection = withContext(backgroundDispatcher) {
                    projectionState.projectLatest(stagedInput, isPartial = true)
                }
                // An empty staged projection is reported instead of published, and control falls
                // through to the full projection.
                if (!shouldPublishStagedChatMessageProjection(stagedProjection.renderItems.isNotEmpty())) {
                    currentTechnicalReporter.value.reportInfoSafely(
                        emptyStagedChatMessageProjectionTechnicalInfo(),
                    )
                } else {
                    // The staged result is published if the input is unchanged, or if both the
                    // latest input and the current input still have messages, so a newer non-empty
                    // input does not suppress the early window.
                    publishWhenScrollAllows(
                        currentInput = currentInput,
                        currentScrollPriorityActive = currentScrollPriorityActive,
                        published = published,
                        renderProjectionInput = stagedInput,
                        renderProjection = stagedProjection,
                    ) { current ->
                        current === latestInput ||
                            (latestInput.messages.isNotEmpty() && current.messages.isNotEmpty())
                    }
                    // A timeout returns null here and is ignored, so a list that never reports
                    // presentation delays the backfill by at most 250 ms.
                    withTimeoutOrNull(InitialProjectionPresentationTimeoutMillis) {
                        snapshotFlow { currentInitialContentPresented.value }
                            .first { it }
                    }
                    delay(InitialProjectionBackfillDelayMillis)
                }
                // Re-read the latest input after the staged wait before starting the full backfill.
                latestInput = currentInput.value
            }

            // Checked again because latestInput may have been re-read after staging.
            if (published.value.input === latestInput) {
                return@collect
            }
            val projected = withContext(backgroundDispatcher) {
                projectionState.projectLatest(latestInput)
            }
            // The full result is published if its input is still current. While nothing with
            // messages has been published yet, it is also published if both it and the current
            // input have messages. Otherwise a stale result is dropped.
            publishWhenScrollAllows(
                currentInput = currentInput,
                currentScrollPriorityActive = currentScrollPriorityActive,
                published = published,
                renderProjectionInput = latestInput,
                renderProjection = projected,
            ) { current ->
                current === latestInput ||
                    (
                        published.value.input?.messages?.isNotEmpty() != true &&
                            latestInput.messages.isNotEmpty() &&
                            current.messages.isNotEmpty()
                        )
            }
        }
    }

    val renderProjectionOutput = published.value.output
    val hasInputMessages = renderProjectionInput.messages.isNotEmpty()
    val hasPublishedInputMessages = published.value.input?.messages?.isNotEmpty() == true
    // The pending flag looks at the current input's messages rather than the published ones, so it
    // turns on as soon as messages arrive, before their projection is published.
    return renderProjectionOutput.copy(
        isInitialProjectionPending = isChatMessageListProjectionPending(
            hasInputMessages = hasInputMessages,
            hasPublishedInputMessages = hasPublishedInputMessages,
            publishedProjectionIsPartial = renderProjectionOutput.isPartial,
            hasProjectedMessages = renderProjectionOutput.renderItems.isNotEmpty(),
        ),
    )
}

private suspend fun publishWhenScrollAllows(
    currentInput: State<ChatMessageListRenderProjectionInput>,
    currentScrollPriorityActive: State<Boolean>,
    published: MutableState<ChatMessageListPublishedProjection>,
    renderProjectionInput: ChatMessageListRenderProjectionInput,
    renderProjection: ChatMessageListRenderProjection,
    shouldPublish: (ChatMessageListRenderProjectionInput) -> Boolean,
) {
    // Checked first so an already stale result does not wait on scrolling at all.
    if (!shouldPublish(currentInput.value)) {
        return
    }
    if (currentScrollPriorityActive.value) {
        // Let active scrolling finish before mutating the list.
        snapshotFlow { currentScrollPriorityActive.value }.first { isScrollSensitive ->
            !isScrollSensitive
        }
    }
    if (!shouldPublish(currentInput.value)) {
        // The input may have changed while waiting for scrolling to finish.
        return
    }
    // Writing this state triggers recomposition with the new output.
    published.value = ChatMessageListPublishedProjection(
        input = renderProjectionInput,
        output = renderProjection,
    )
}

/**
 * Technical info reported when the staged window produced no render items and the code falls back
 * to the full projection.
 */
internal fun emptyStagedChatMessageProjectionTechnicalInfo(): ChatTechnicalInfo =
    ChatTechnicalInfo(
        message = "chat-initial-projection-empty",
        scene = "chat_initial_projection",
        operation = "fallback_full",
        source = "empty_staged_projection",
    )

/**
 * Staging applies only to Agent and Project conversations in the Main window without a target
 * message, the same kinds that initialChatMessageProjectionWindow trims.
 */
internal fun shouldStageInitialChatMessageProjection(
    conversationKind: ConversationKind?,
    messageWindowKind: ChatMessageWindowKind,
    targetMessageId: String?,
): Boolean =
    (conversationKind == ConversationKind.Agent || conversationKind == ConversationKind.Project) &&
        messageWindowKind == ChatMessageWindowKind.Main &&
        targetMessageId.isNullOrBlank()

/**
 * Walks from the newest message back, counting display units until the limit is reached. Example,
 * limit 4: m0 to m5, with m2 and m3 sharing a turn, count as m5, m4, m3 with m2, then m1. m0 would
 * be a fifth unit, so the loop breaks and the window is m1 to m5.
 */
internal fun initialChatMessageProjectionWindow(
    messages: List<ChatMessage>,
    conversationKind: ConversationKind?,
    displayUnitLimit: Int = InitialProjectionDisplayUnitLimit,
): List<ChatMessage> {
    // A non-positive limit throws IllegalArgumentException.
    require(displayUnitLimit > 0)
    if (
        messages.isEmpty() ||
        (conversationKind != ConversationKind.Agent && conversationKind != ConversationKind.Project)
    ) {
        // Empty lists and other conversation kinds are returned whole.
        return messages
    }

    var display = 0
    var previousDisplayKey: String? = null
    var start = messages.size
    for (index in messages.lastIndex downTo 0) {
        val message = messages[index]
        val frame = message.executionFrame
        // A blank turn id counts as absent, so that message forms its own unit.
        val turnId = frame?.turnId?.takeIf(String::isNotBlank)
        // Messages of the same execution turn count as a single display unit.
        val displayKey = if (frame != null && turnId != null) {
            "turn:${frame.sessionId}:$turnId"
        } else {
            "message:${message.id}"
        }
        // Only adjacent messages with the same key merge, so a turn that reappears after a
        // different unit counts again.
        if (displayKey != previousDisplayKey) {
            if (display == displayUnitLimit) break
            display += 1
            previousDisplayKey = displayKey
        }
        start = index
    }
    // A start of 0 means every message fit within the limit.
    if (start == 0) return messages
    return messages.subList(start, messages.size)
}

/**
 * Example: the input has messages and the published staged projection is partial with no items, so
 * the list is pending. The same staged projection with items is not pending.
 */
internal fun isChatMessageListProjectionPending(
    hasInputMessages: Boolean,
    hasPublishedInputMessages: Boolean,
    publishedProjectionIsPartial: Boolean = false,
    hasProjectedMessages: Boolean = true,
): Boolean =
    hasInputMessages &&
        (
            !hasPublishedInputMessages ||
                (publishedProjectionIsPartial && !hasProjectedMessages)
            )

/**
 * A target jump also waits while the published projection is still partial.
 */
internal fun isChatMessageListTargetProjectionPending(
    isInitialProjectionPending: Boolean,
    isPartial: Boolean,
): Boolean = isInitialProjectionPending || isPartial

internal fun shouldPublishStagedChatMessageProjection(
    hasProjectedMessages: Boolean,
): Boolean =
    hasProjectedMessages
