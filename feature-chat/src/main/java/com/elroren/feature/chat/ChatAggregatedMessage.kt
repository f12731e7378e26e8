/*
 * Turns a chat message list, taken in the order given, into display items in two passes. The first
 * pass emits a date divider on each local-day change. It merges user messages and assistant
 * messages without an executionFrame into runs. It also reserves one placeholder per execution
 * turn, and later messages of that turn join the placeholder wherever they arrive. The second pass
 * unwraps the ready items and replaces each placeholder with an Agent item ordered by the
 * execution protocol, and isNeedImmediateRunning adds the running and cancelled states.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionFrameRecord
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.aggregateChatExecutionTurns
import kotlin.math.abs

fun aggregateChatMessages(
        messages: List<ChatMessage>,
        isNeedImmediateRunning: Boolean = false,
): List<ChatAggregatedMessageItem> {
    // Holds ready items and turn placeholders in display order; placeholders are filled only after
    // every message has been seen.
    val temporaryItems = mutableListOf<TemporaryAggregatedMessageItem>()
    // Keyed by sessionId:turnId and never cleared, so a turn's messages gather into its first slot
    // even across date dividers or other items.
    val pendingFormalAgentGroups = linkedMapOf<String, MutableFormalAgentGroup>()
    var pendingUserGroup = mutableListOf<ChatMessage>()
    var pendingOldAgentGroup = mutableListOf<ChatMessage>()
    var previousDay: Long? = null

    // OldAgent 是没有 executionFrame 的历史兼容路径；它和 user 使用同一组合规则。
    fun commitUserGroup() {
        if (pendingUserGroup.isNotEmpty()) {
            temporaryItems += ReadyAggregatedMessageItem(ChatAggregatedMessageItem.User(pendingUserGroup))
            pendingUserGroup = mutableListOf()
        }
    }

    fun commitOldAgentGroup() {
        if (pendingOldAgentGroup.isNotEmpty()) {
            temporaryItems += ReadyAggregatedMessageItem(ChatAggregatedMessageItem.OldAgent(pendingOldAgentGroup))
            pendingOldAgentGroup = mutableListOf()
        }
    }

    fun commitLegacyGroups() {
        commitUserGroup()
        commitOldAgentGroup()
    }

    fun appendLegacyMessage(
            message: ChatMessage,
            isUser: Boolean,
    ) {
        val currentGroup = if (isUser) pendingUserGroup else pendingOldAgentGroup
        val last = currentGroup.lastOrNull()
        // A run continues only with the same sender and under 600000 ms (10 minutes) after the
        // run's last message: messages at 12:00, 12:09 and 12:18 form one run, while a fourth at
        // 12:29 starts a new one.
        val canContinue = last != null &&
                isSameChatMessageSender(last, message) &&
                abs(normalizeChatTimestamp(message.createdAtMillis) - normalizeChatTimestamp(last.createdAtMillis)) < 10 * 60 * 1000L
        if (!canContinue) {
            // Flushing both groups keeps at most one of them non-empty, so committed runs stay in
            // arrival order.
            commitLegacyGroups()
        }
        // Re-read after the commit, which may have swapped in a fresh list.
        val targetGroup = if (isUser) pendingUserGroup else pendingOldAgentGroup
        targetGroup.add(message)
    }

    messages.forEach { message ->
        val day = chatLocalDateAt(normalizeChatTimestamp(message.createdAtMillis)).epochDay
        // The first message also gets a divider because previousDay starts null.
        if (previousDay == null || day != previousDay) {
            commitLegacyGroups()
            temporaryItems += ReadyAggregatedMessageItem(ChatAggregatedMessageItem.DateDivider(message.createdAtMillis))
        }
        previousDay = day

        when (message.sender) {
            MessageSender.User -> {
                appendLegacyMessage(message, isUser = true)
            }

            MessageSender.Assistant -> {
                val frame = message.executionFrame
                val turnId = frame?.turnId?.takeIf { it.isNotBlank() }
                when {
                    frame != null && turnId != null -> {
                        commitLegacyGroups()
                        val key = "${frame.sessionId}:$turnId"
                        val group = pendingFormalAgentGroups.getOrPut(key) {
                            // The placeholder is added the first time the turn is seen, which
                            // fixes its place in the list.
                            MutableFormalAgentGroup().also { temporaryItems += it }
                        }
                        group.messages += message
                    }

                    frame == null -> {
                        appendLegacyMessage(message, isUser = false)
                    }

                    else -> {
                        // A frame with a blank turnId can't be keyed, so the message stands alone.
                        commitLegacyGroups()
                        temporaryItems += ReadyAggregatedMessageItem(ChatAggregatedMessageItem.Other(message))
                    }
                }
            }

            MessageSender.System -> {
                commitLegacyGroups()
                temporaryItems += ReadyAggregatedMessageItem(ChatAggregatedMessageItem.Other(message))
            }
        }
    }
    // Flush the run that is still open after the last message.
    commitLegacyGroups()

    var result = temporaryItems.mapIndexedNotNull { index, item ->
        when (item) {
            is ReadyAggregatedMessageItem -> item.item
            is MutableFormalAgentGroup -> {
                val orderedMessages = item.messages.orderedByExecutionProtocol()
                orderedMessages.takeIf { it.isNotEmpty() }?.let { orderedMessages ->
                    val hasUserMessageAfterInMainList =
                            (temporaryItems.getOrNull(index + 1) as? ReadyAggregatedMessageItem)
                                    ?.item is ChatAggregatedMessageItem.User
                    // Only the item directly after the placeholder counts: for a turn followed by
                    // a date divider and then a user group, immediateCancelled stays false.
                    ChatAggregatedMessageItem.Agent(
                        messages = orderedMessages,
                        immediateCancelled = isNeedImmediateRunning && hasUserMessageAfterInMainList,
                    )
                }
            }
        }
    }

    if (!isNeedImmediateRunning) return result
    // A running indicator needs the list to end with a user group whose last message has a local
    // or server id and has not failed.
    val queryMessage = (result.lastOrNull() as? ChatAggregatedMessageItem.User)
        ?.messages
        ?.lastOrNull()
        ?.takeIf { message ->
            (!message.localId.isNullOrBlank() || message.id.value.isNotBlank()) &&
                    message.status != MessageStatus.Failed
        }
    if (queryMessage != null) {
        result = result + ChatAggregatedMessageItem.AgentRunning(queryMessage)
    }
    return result
}

/**
 * Arrival indices count every message, framed or not; the result is true only when the frames
 * aggregate into exactly one turn with no end time, so zero or several turns give false.
 */
fun List<ChatMessage>.hasRunningFormalAgentTurn(): Boolean =
    aggregateChatExecutionTurns(mapIndexedNotNull { arrivalIndex, message ->
        message.executionFrame?.let { ChatExecutionFrameRecord(message.id.value, it, arrivalIndex) }
    }).singleOrNull()?.let { it.endedAtMillis == null } ?: false

private fun List<ChatMessage>.orderedByExecutionProtocol(): List<ChatMessage> {
    // arrivalIndex is the message's position in this list, so turn records map back to messages
    // with get.
    val records = mapIndexedNotNull { arrivalIndex, message ->
        message.executionFrame?.let { ChatExecutionFrameRecord(message.id.value, it, arrivalIndex) }
    }
    // Keeps the arrival order unless the frames form exactly one turn.
    val turn = aggregateChatExecutionTurns(records).singleOrNull() ?: return this
    return turn.records.map { record -> get(record.arrivalIndex) }
}
