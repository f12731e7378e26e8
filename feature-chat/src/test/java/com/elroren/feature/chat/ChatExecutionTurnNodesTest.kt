/*
 * Checks how a turn's tool calls and source messages become execution nodes. Calls whose source
 * messages carry no text run together into one action. A source message with text between calls
 * splits the run and becomes a trimmed intermediate message. A message listed as a reply produces
 * no node.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatExecutionTurnNodesTest {
    /**
     * Content defaults to empty, and the expected nodes show that such a message adds no
     * intermediate message.
     */
    private fun message(id: String, content: String = "") = ChatMessage(
        id = MessageId(id),
        sessionId = SessionId("s"),
        sender = MessageSender.Assistant,
        content = content,
        createdAtMillis = 0L,
        status = MessageStatus.Sent,
    )

    /**
     * Only the id and sourceMessageId vary between calls, so grouping in this test depends on
     * those two values alone.
     */
    private fun call(id: String, source: String) = ChatExecutionToolCall(
        id = id,
        kind = ChatExecutionToolKind.ExecuteCommand,
        name = "bash",
        arguments = "",
        result = "",
        hasError = false,
        status = ChatExecutionToolCallStatus.Completed,
        costTimeMillis = 1L,
        sourceMessageId = source,
        resources = ChatExecutionToolResources(),
        presentation = ChatExecutionToolPresentation.Bash(
            status = ChatExecutionToolCallStatus.Completed,
            source = ChatExecutionToolPresentationSource.Formal,
            summary = "",
            input = "",
            output = "",
            truncated = false,
            error = "",
        ),
    )

    @Test
    fun toolCallRunsGroupIntoOneActionEachAndAMessageBetweenThemSplitsTheRun() {
        val turn = ChatExecutionProjectionItem.Turn(
            stableId = "t",
            conversationId = "c",
            agentId = "a",
            turnId = "t",
            status = ChatExecutionTurnStatus.Completed,
            defaultExpanded = false,
            sourceMessages = listOf(
                message("m1"),
                message("m2"),
                message("m3", "  checking the logs "),
                message("m4"),
                message("m5", "the final reply"),
            ),
            // "d" names no message of the turn, so it closes the last run.
            toolCalls = listOf(call("a", "m1"), call("b", "m2"), call("c", "m4"), call("d", "gone")),
            artifacts = emptyList(),
            media = emptyList(),
            replyMessageIds = listOf("m5"),
            elapsedMillis = 0L,
        )

        // Other node kinds fall back to toString, so an unexpected node shows up in the failure
        // output instead of being dropped.
        val nodes = turn.executionTurnNodes().map { node ->
            when (node) {
                is ChatExecutionTurnNode.Action -> "action:" + node.value.toolCalls.joinToString(",") { it.id }
                is ChatExecutionTurnNode.IntermediateMessage -> "message:" + node.value.text
                else -> node.toString()
            }
        }

        // m1 and m2 are empty, so a and b share a run. m3 ends that run with its trimmed text. c
        // and d form the last run. m5 is a reply id and yields nothing.
        assertEquals(listOf("action:a,b", "message:checking the logs", "action:c,d"), nodes)
        // Each action group takes the id of its first call.
        assertEquals(listOf("a", "c"), executionActionGroups(turn)?.map { it.id })
    }
}
