/*
 * Renders one assistant chat message built from a fixture scenario, so that a listening-status
 * card can be shown on its own. The scenario chosen by the string argument supplies the message
 * text, its service envelope and part of the message id. The message then goes to
 * AssistantMessageContentContainer with streaming, reasoning and attachments switched off and
 * every callback left as a no-op.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun ListeningStatusCardsFixtureContent(
    scenarioArgument: String?,
) {
    // The resolved scenario's argument, not the raw input string, is what later goes into the
    // message id.
    val scenario = ListeningStatusCardFixtureScenario.from(scenarioArgument)
    // Fixed ids and a zero timestamp keep the message the same for a given scenario on every
    // render. The meta value carries the listening_session_status tag, and statusText serves as
    // both the stored content and the displayed text.
    val message = ChatMessage(
        id = MessageId("listening-status-fixture-${scenario.argument}"),
        sessionId = SessionId("listening-status-fixture-session"),
        conversationId = ConversationId("listening-status-fixture-conversation"),
        sender = MessageSender.Assistant,
        content = scenario.statusText,
        createdAtMillis = 0L,
        status = MessageStatus.Sent,
        meta = "listening_session_status",
        serviceEnvelope = scenario.serviceEnvelope(),
    )

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = CozeTheme.colorScheme.bg2,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 56.dp, top = 96.dp, end = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both streaming flags are false, so the card renders statusText as it stands and
            // subscribes to no deltas. Every handler does nothing, and onFloatingToolActionRequest
            // always returns null.
            AssistantMessageContentContainer(
                message = message,
                messageText = scenario.statusText,
                messageId = message.id,
                reasoningText = null,
                isStreaming = false,
                isLatestAssistantTurn = false,
                attachments = emptyList(),
                agentAvatarUrl = null,
                assistantName = "Coze Agent",
                shouldSubscribeStreamingDeltas = false,
                onOpenAttachment = {},
                onOpenImagePreview = {},
                onOpenSummary = { _ -> },
                attachmentIcons = rememberChatAttachmentIcons(),
                markdownIcons = rememberChatMarkdownIcons(),
                onFloatingActionConfirmUrlChange = {},
                floatingActionConfirmUrl = null,
                onConfirmFloatingAction = {},
                onFloatingToolActionRequest = { null },
                onRecoverChatToLatestBottomClick = { _, _ -> },
                onSpeechSegmentRef = null,
                avatarContent = {},
                modifier = Modifier,
                wholeRuntimeMarkdownSemanticTags = false,
            )
        }
    }
}
