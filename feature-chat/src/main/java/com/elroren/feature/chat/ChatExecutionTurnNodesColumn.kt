/*
 * Lays out one execution turn's nodes top to bottom in a Column spaced by chatWebAndroidAppDp(6),
 * choosing what to draw from each node's type. Each node sits inside a ChatMessageTargetAnchor,
 * which is active only at the index named by a Process target anchor and reports to
 * onTargetMessageLocated. Intermediate messages go to the caller's slot unless they are thinking.
 * Actions become ChatToolCall rows whose taps lead to onOpenToolCalls, onOpenAttachment or
 * onOpenScheduleDetail. The turn supplies stableId, agentId and the tool call group for every
 * action.
 */
package com.elroren.feature.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.chat.ChatToolCall

/**
 * turnNodes is iterated in the order given, so its order is the on-screen order; the other fields
 * are shared by every node in it.
 */
private class ChatExecutionTurnNodesColumn(
    private val turnNodes: List<ChatExecutionTurnNode>,
    private val targetAnchor: ChatExecutionTargetAnchor?,
    private val onTargetMessageLocated: () -> Unit,
    private val intermediateMessageContent: @Composable (
        ChatExecutionIntermediateMessage,
        String
    ) -> Unit,
    private val turn: ChatExecutionProjectionItem.Turn,
    private val onOpenToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenScheduleDetail: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        val turnNodes = turnNodes
        val targetAnchor = targetAnchor
        val onTargetMessageLocated = onTargetMessageLocated
        val intermediateMessageContent = intermediateMessageContent
        val turn = turn
        val onOpenToolCalls = onOpenToolCalls
        val onOpenAttachment = onOpenAttachment
        val onOpenScheduleDetail = onOpenScheduleDetail
        Column(
            verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
            horizontalAlignment = Alignment.Start
        ) {
            turnNodes.forEachIndexed { nodeIndex, node ->
                val isTargeted = targetAnchor == ChatExecutionTargetAnchor.Process(nodeIndex)
                ChatMessageTargetAnchor(
                    active = isTargeted,
                    onLocated = onTargetMessageLocated,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // A Thinking node and an intermediate message of kind Thinking both end up as
                    // ChatExecutionThinkingStatus, one from node.text and one from
                    // presentationText().
                    when (node) {
                        is ChatExecutionTurnNode.IntermediateMessage -> {
                            val message = node.value

                            // Thinking-kind messages never reach intermediateMessageContent, so
                            // the caller's slot only sees the other kinds.
                            if (message.kind == ChatExecutionIntermediateMessage.Kind.Thinking) {
                                ChatExecutionThinkingStatus(text = message.presentationText())
                            } else {
                                intermediateMessageContent(
                                    message,
                                    message.uiStateKey(turn.stableId)
                                )
                            }
                        }

                        is ChatExecutionTurnNode.Action -> {
                            val action = node.value
                            // The group is built by the turn for this action, so its tool calls
                            // come from the turn's data rather than from the action alone.
                            val toolCallGroup = turn.toChatToolCallGroup(action)
                            // A file route only exists when the group holds exactly one tool call with a target.
                            val directFileRoute = toolCallGroup.toolCalls.singleOrNull()?.targetUri?.let { targetUri ->
                                toolCallGroup.executionFileRoute(targetUri)
                            }
                            // This is computed even when a file route exists, but it only takes
                            // effect when directFileRoute is null.
                            val directScheduleDetailTarget = action.directScheduleDetailTarget(
                                agentId = turn.agentId
                            )
                            // onDirectOpen tries the file route first and then the schedule
                            // target. When neither exists it is null, and onPanelOpen, passing the
                            // turn and action.id to onOpenToolCalls, is the only handler given.
                            ChatToolCall(
                                group = toolCallGroup,
                                onPanelOpen = { onOpenToolCalls(turn, action.id) },
                                onDirectOpen = directFileRoute?.let { route ->
                                    { onOpenAttachment(route) }
                                } ?: directScheduleDetailTarget?.let { target ->
                                    { onOpenScheduleDetail(target.scheduleId) }
                                }
                            )
                        }

                        is ChatExecutionTurnNode.Resource -> {
                            // Resource nodes draw nothing in this column, but their anchor is
                            // still composed, so a Process target at a resource's index can still
                            // be active.
                            Unit
                        }

                        is ChatExecutionTurnNode.Thinking -> ChatExecutionThinkingStatus(text = node.text)

                        is ChatExecutionTurnNode.Information -> {
                            // Information nodes pass their value straight to
                            // ChatExecutionInformationContent, with none of the callbacks
                            // attached.
                            val information = node.value

                            ChatExecutionInformationContent(message = information)
                        }
                    }
                }
            }
        }
    }
}
