/*
 * Turns successive projections of chat messages into events for calendar-mutating tool calls that
 * finish. The dispatch function projects messages into turns and feeds them to one long-lived
 * observer. The observer compares each snapshot with the one it stored last time, and emits only
 * for a Running-to-Completed change seen across two consecutive observe calls.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ChatMessage

/**
 * Observes schedule mutations without promoting a tool_call snapshot into a
 * mutation before a call that was seen running has completed.
 */
internal class ChatScheduleMutationObserver {
    /**
     * Snapshot from the previous observe call, replaced each time; it is the only source of the
     * Running state a completion must follow.
     */
    private val visibleCalls = linkedMapOf<CallKey, ObservedCall>()
    /**
     * Keys once seen in any non-Running status, never removed, so a call that returns to Running
     * and completes again emits only once.
     */
    private val terminalCalls = linkedSetOf<CallKey>()
    /**
     * Keys that vanished from a snapshot or were visible at disconnect; never removed, so such
     * calls can never emit.
     */
    private val disconnectedCalls = linkedSetOf<CallKey>()

    fun observe(
        sessionId: String,
        conversationKind: ConversationKind,
        turns: List<ChatExecutionProjectionItem.Turn>,
    ): List<ChatScheduleMutationCompletedEvent> {
        val current = turns.flatMap { turn ->
            turn.toolCalls.map { call ->
                CallKey(
                    turnStableId = turn.stableId,
                    toolUseId = call.id,
                ) to ObservedCall(
                    turn = turn,
                    toolCall = call,
                )
            }
        }.toMap()

        val previouslyVisible = visibleCalls.keys
        val absent = previouslyVisible.filterNot(current::containsKey)
        disconnectedCalls += absent

        val events = mutableListOf<ChatScheduleMutationCompletedEvent>()
        current.forEach { (key, value) ->
            val previous = visibleCalls[key]
            // Example: snapshot one shows calendar_update Running, snapshot two shows it Completed
            // without error, which gives one event; a call first seen already Completed gives
            // none.
            if (
                previous?.toolCall?.status == ChatExecutionToolCallStatus.Running &&
                previous.toolCall.toolId == value.toolCall.toolId &&
                value.toolCall.status == ChatExecutionToolCallStatus.Completed &&
                !value.toolCall.hasError &&
                value.toolCall.toolId in CalendarMutationToolIds &&
                key !in terminalCalls &&
                key !in disconnectedCalls
            ) {
                events += value.toCompletedEvent(sessionId, conversationKind)
            }
        }

        // Keys are marked only after the event check, so the completing snapshot itself still
        // emits.
        current.forEach { (key, value) ->
            if (value.toolCall.status != ChatExecutionToolCallStatus.Running) {
                terminalCalls += key
            }
        }
        visibleCalls.clear()
        visibleCalls.putAll(current)
        return events
    }

    /**
     * Clearing the snapshot leaves the next observe with no prior Running state, so calls in
     * flight now cannot emit later.
     */
    fun disconnect() {
        disconnectedCalls += visibleCalls.keys
        visibleCalls.clear()
    }

    data class CallKey(
        val turnStableId: String,
        val toolUseId: String,
    )

    data class ObservedCall(
        val turn: ChatExecutionProjectionItem.Turn,
        val toolCall: ChatExecutionToolCall,
    ) {
        /**
         * scheduleUid keeps trimmed, non-empty calendar event ids: " e1 " listed twice yields
         * "e1", while none or two different ids yield null.
         */
        fun toCompletedEvent(
            sessionId: String,
            conversationKind: ConversationKind,
        ): ChatScheduleMutationCompletedEvent =
            ChatScheduleMutationCompletedEvent(
                dedupeKey = "chat:$sessionId:${turn.stableId}:${toolCall.id}",
                toolId = toolCall.toolId,
                toolUseId = toolCall.id,
                turnStableId = turn.stableId,
                sessionId = sessionId,
                conversationId = turn.conversationId,
                conversationKind = conversationKind,
                agentId = turn.agentId,
                turnId = turn.turnId,
                scheduleUid = toolCall.resources.artifacts
                    .mapNotNull { descriptor ->
                        (descriptor.target as? ChatExecutionArtifactTarget.Calendar)
                            ?.eventId
                            ?.trim()
                            ?.takeIf(String::isNotEmpty)
                    }
                    .distinct()
                    .singleOrNull(),
            )
    }
}

internal val CalendarMutationToolIds = setOf("calendar_create", "calendar_delete", "calendar_update")

private val ScheduleMutationConversationKinds = setOf(ConversationKind.Agent, ConversationKind.Project)

internal fun dispatchChatScheduleMutationCompletions(
    observer: ChatScheduleMutationObserver,
    sessionId: String,
    conversationKind: ConversationKind?,
    messages: List<ChatMessage>,
    onCompleted: (ChatScheduleMutationCompletedEvent) -> Unit,
) {
    // A null kind, or one other than Agent or Project, disconnects the observer, so calls seen
    // earlier cannot emit afterwards.
    val kind = conversationKind.takeIf { it in ScheduleMutationConversationKinds }
    if (kind == null) {
        observer.disconnect()
        return
    }
    val turns = projectChatExecutionMessages(kind, messages).items.filterIsInstance<ChatExecutionProjectionItem.Turn>()
    observer.observe(sessionId, kind, turns).forEach(onCompleted)
}
