/*
 * Draws a bottom sheet over a dimmed backdrop that lists the conversation's messages so the user
 * can pick one. ChatMessageNavigatorPanel draws the backdrop and a header with the message count
 * and a close button. Below that it shows either an empty-state box or a lazy list of
 * MessageNavigatorRow items keyed by message id. Each row gets its badge from
 * messageNavigatorBadgePresentation, which maps a sender to a label and colour roles, and
 * messageNavigatorColor turns those roles into theme colours during composition. Row text comes
 * from the plain functions messageNavigatorSenderLabel and messageNavigatorPreview, and the panel
 * holds no state of its own.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender
import com.elroren.ui.theme.CozeTheme

/**
 * The panel is stateless, so the caller owns the list and decides what dismissing and picking do.
 * Tapping a row calls only onMessageClick, so the caller must also hide the panel if it should
 * close after a pick.
 */
@Composable
fun ChatMessageNavigatorPanel(
    messages: List<ChatMessage>,
    onDismiss: () -> Unit,
    onMessageClick: (ChatMessage) -> Unit,
    icons: ChatMessageNavigatorIcons,
    formatMessageTime: (Long) -> String,
    modifier: Modifier = Modifier,
) {
    // Children of this Box are stacked in declaration order, so the backdrop is laid down first
    // and the sheet is drawn above it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // This full-area backdrop is clickable, so a tap anywhere outside the sheet calls
        // onDismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.alphaBlack80)
                .clickable(onClick = onDismiss),
        )

        // The sheet is pinned to the bottom edge and grows with its content up to 430dp. The fixed
        // header (56dp) and divider (1dp) use 57dp of that, which leaves at most 373dp for the
        // list before it has to scroll.
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .heightIn(max = 430.dp),
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            color = MaterialTheme.colors.background,
            elevation = 10.dp,
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Giving the title column weight(1f) makes it take all width left over, which
                    // keeps the close button against the right edge.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(
                            text = "消息列表",
                            color = CozeTheme.colorScheme.text1,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 22.sp,
                        )
                        // The count is the full size of the list, so messages from every sender
                        // are counted.
                        Text(
                            text = "${messages.size} 条消息",
                            color = CozeTheme.colorScheme.text3,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                    // The clip comes before clickable, so the press ripple stays inside the 32dp
                    // circle. The description is set on this Box and the Icon below passes null,
                    // so screen readers announce the button only once.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .clickable(onClick = onDismiss)
                            .semantics(mergeDescendants = false) {
                                contentDescription = "关闭消息列表"
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = icons.close,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = CozeTheme.colorScheme.text2,
                        )
                    }
                }

                Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(CozeTheme.colorScheme.border2))

                // An empty list shows a fixed placeholder instead of an empty LazyColumn.
                if (messages.isEmpty()) {
                    EmptyMessageNavigator()
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // Keying by id keeps each row's identity when the list changes. Ids must
                        // be unique within the list, because LazyColumn rejects duplicate keys.
                        items(messages, key = { it.id }) { message ->
                            MessageNavigatorRow(
                                message = message,
                                onClick = { onMessageClick(message) },
                                formatMessageTime = formatMessageTime,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyMessageNavigator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "暂无消息", color = CozeTheme.colorScheme.text3, fontSize = 14.sp)
    }
}

/**
 * A row is one full-width clickable entry made of a badge, the sender name, a timestamp and a text
 * preview, with a divider beneath it.
 */
@Composable
private fun MessageNavigatorRow(
    message: ChatMessage,
    onClick: () -> Unit,
    formatMessageTime: (Long) -> String,
) {
    // clickable is applied before padding, so the touch area and ripple span the whole width,
    // padding included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = false) {
                // The accessibility text uses the message-level label, so a non-blank senderName
                // replaces the default label here as well.
                contentDescription = "定位到${messageNavigatorSenderLabel(message)}消息"
            }
            .padding(horizontal = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(vertical = 13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The badge depends only on the sender type, so two messages with different sender
            // names but the same sender type get the same badge.
            SenderBadge(message.sender)
            Spacer(Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) makes the name take the leftover width and shorten to one line
                    // with an ellipsis, while the timestamp keeps its full width.
                    Text(
                        text = messageNavigatorSenderLabel(message),
                        modifier = Modifier.weight(1f),
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Time formatting is left entirely to the caller's formatMessageTime, which
                    // receives createdAtMillis unchanged.
                    Text(
                        text = formatMessageTime(message.createdAtMillis),
                        color = CozeTheme.colorScheme.text3,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
                // The preview is already cut to 80 characters and is limited to two lines here,
                // with an ellipsis if it still overflows.
                Text(
                    text = messageNavigatorPreview(message),
                    modifier = Modifier.padding(top = 4.dp),
                    color = CozeTheme.colorScheme.text5,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
        // The divider sits inside each row, so it also appears under the last row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CozeTheme.colorScheme.alphaBlack95),
        )
    }
}

@Composable
private fun SenderBadge(sender: MessageSender) {
    // The presentation holds only roles and is resolved to colours here, because
    // messageNavigatorColor reads the theme and must run during composition.
    val presentation = messageNavigatorBadgePresentation(sender)
    val backgroundColor = messageNavigatorColor(presentation.backgroundRole)
    val foregroundColor = messageNavigatorColor(presentation.foregroundRole)
    Surface(
        modifier = Modifier.size(30.dp),
        shape = CircleShape,
        color = backgroundColor,
        elevation = 0.dp,
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            Text(
                text = presentation.label,
                color = foregroundColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * This when is an expression with no else branch, so it must cover every MessageSender value, and
 * a new sender value will not compile until a branch is added here.
 */
internal fun messageNavigatorBadgePresentation(sender: MessageSender): MessageNavigatorBadgePresentation =
    when (sender) {
        MessageSender.User -> MessageNavigatorBadgePresentation(
            label = "我",
            backgroundRole = MessageNavigatorColorRole.UserAvatarBackground,
            foregroundRole = MessageNavigatorColorRole.UserAvatarForeground,
        )
        MessageSender.Assistant -> MessageNavigatorBadgePresentation(
            label = "扣",
            backgroundRole = MessageNavigatorColorRole.AssistantAvatarBackground,
            foregroundRole = MessageNavigatorColorRole.AssistantAvatarForeground,
        )
        MessageSender.System -> MessageNavigatorBadgePresentation(
            label = "系",
            backgroundRole = MessageNavigatorColorRole.SystemAvatarBackground,
            foregroundRole = MessageNavigatorColorRole.SystemAvatarForeground,
        )
    }

/**
 * This function is marked composable because it reads theme colours. Each role maps to exactly one
 * colour, so a badge's background and foreground can be changed independently.
 */
@Composable
private fun messageNavigatorColor(role: MessageNavigatorColorRole): Color =
    when (role) {
        MessageNavigatorColorRole.UserAvatarBackground -> CozeTheme.colorScheme.blue3
        MessageNavigatorColorRole.UserAvatarForeground -> MaterialTheme.colors.onPrimary
        MessageNavigatorColorRole.AssistantAvatarBackground -> CozeTheme.colorScheme.greenLow1
        MessageNavigatorColorRole.AssistantAvatarForeground -> CozeTheme.colorScheme.green3
        MessageNavigatorColorRole.SystemAvatarBackground -> CozeTheme.colorScheme.greyFill2
        MessageNavigatorColorRole.SystemAvatarForeground -> CozeTheme.colorScheme.text5
    }

/**
 * Only the Assistant branch uses assistantName. The callers in this file never pass it, so
 * assistant rows show the default "Agent".
 */
internal fun messageNavigatorSenderLabel(
    sender: MessageSender,
    assistantName: String = "Agent",
): String =
    when (sender) {
        MessageSender.User -> "我"
        MessageSender.Assistant -> assistantName
        MessageSender.System -> "系统"
    }

/**
 * A senderName that is null, empty or whitespace-only falls back to the sender-type label. For
 * example, a senderName of "  " from an assistant gives "Agent".
 */
internal fun messageNavigatorSenderLabel(
    message: ChatMessage,
    assistantName: String = "Agent",
): String = message.senderName?.takeIf { it.isNotBlank() } ?: messageNavigatorSenderLabel(message.sender, assistantName)

// Collapses whitespace; falls back to attachment names or a placeholder, capped at 80 chars.
internal fun messageNavigatorPreview(message: ChatMessage): String {
    // The text is trimmed first and then every run of whitespace, newlines included, becomes one
    // space. For example, "  hi\n\n there " becomes "hi there".
    val normalizedText = message.content.trim().replace(Regex("\\s+"), " ")
    // take(80) applies to whichever branch wins, so a long attachment list is also cut to 80
    // characters.
    return normalizedText
        .ifEmpty {
            // The attachment or placeholder branch runs only when the text is empty after
            // trimming. Text made only of whitespace therefore falls through to attachment names,
            // joined with a prefix.
            if (message.attachments.isNotEmpty()) {
                message.attachments.joinToString(separator = "、", prefix = "附件：") { it.displayName() }
            } else {
                "空消息"
            }
        }
        .take(80)
}
