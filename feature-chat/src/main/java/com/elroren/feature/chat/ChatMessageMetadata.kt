/*
 * Draws the pieces around a chat message body: circular assistant and user avatars, a sender
 * header with name and friendly time, quoted reference previews, a wrapping row of reaction chips,
 * and a status line. Small pure helpers turn message data into display strings or color roles, and
 * the composables call them, so the text rules can be checked without Compose. No state is shared
 * between the functions; layout sizes come from the constants at the end of the file. The
 * assistant avatar can be wrapped in movable content so it keeps its state when its place in the
 * layout changes.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageSender
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarResourceImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground

import torletor.features_chat.generated.resources.Res
import torletor.features_chat.generated.resources.chat_default_agent_avatar

// The count is only shown once more than one user reacted.
internal fun chatMessageReactionCountText(count: Int): String? =
    if (count <= 1) null else count.toString()

/**
 * Returns only the time field of the friendly time, and null when no friendly time was produced,
 * so the caller drops the label.
 */
internal fun chatMessageSenderTimeLabel(friendlyTime: ChatFriendlyTime?): String? {
    return friendlyTime?.time
}

/**
 * Circular assistant avatar: a remote image with the bundled default agent avatar as fallback,
 * both described by name, and a 1 dp ring drawn over it. Clipping comes before combinedClickable
 * so the press indication stays inside the circle; enabled = false turns off both click and long
 * press.
 */
@Composable
internal fun AssistantAvatar(
    name: String,
    avatarUrl: String,
    enabled: Boolean = true,
    onLongPress: () -> Unit,
    onClick: () -> Unit,
) {
    // Shared constant, so this avatar and the assistant avatar layout agree on one size.
    val avatarSize = ChatAssistantAvatarSize
    Box(
        modifier = Modifier
            .size(avatarSize)
            .clip(CircleShape)
            .combinedClickable(
                enabled = enabled,
                onLongClick = onLongPress,
                onClick = onClick,
            ),
    ) {
        // The default resource is passed as content, so a missing or failing url still leaves a
        // drawn avatar of the same size.
        CozeAvatarImage(
            url = avatarUrl,
            size = avatarSize,
            contentDescription = name,
            modifier = Modifier.fillMaxSize(),
            content = {
                CozeAvatarResourceImage(
                    resource = Res.drawable.chat_default_agent_avatar,
                    size = avatarSize,
                    contentDescription = name,
                    modifier = Modifier.fillMaxSize(),
                )
            },
        )
        // Declared after the image, so the ring is drawn on top of it rather than hidden under it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = ChatAvatarBorderWidth,
                    color = CozeTheme.colorScheme.alphaBlack95,
                    shape = CircleShape,
                ),
        )
    }
}

/**
 * Quote block: a thin rounded bar on the left and up to two lines of muted text, cut with an
 * ellipsis. IntrinsicSize.Min on the Row gives it the text's height, so the bar's fillMaxHeight
 * matches the text instead of filling all the space offered.
 */
@Composable
fun ChatReferencePreview(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Gap between the bar and the text.
    val quoteIndent = chatWebAndroidAppDp(8)
    Row(
        modifier = modifier
            .padding(bottom = chatWebAndroidAppDp(6))
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        // The outer box is 2 wide and pads 4 top and bottom, so the drawn bar is 8 shorter than
        // the text.
        Box(
            modifier = Modifier
                .width(chatWebAndroidAppDp(2))
                .fillMaxHeight()
                .padding(vertical = chatWebAndroidAppDp(4)),
        ) {
            // The inner box carries the fill and the rounded corners inside the padded area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        CozeTheme.colorScheme.baseMutedForeground,
                        RoundedCornerShape(chatWebAndroidAppDp(1)),
                    ),
            )
        }
        // Style starts from sm14 and takes its size, line height, spacing and line-height style
        // from the markdown small text, matching message body text.
        Text(
            text = text,
            modifier = Modifier.padding(
                start = quoteIndent,
                top = chatWebAndroidAppDp(1),
            ),
            color = CozeTheme.colorScheme.baseMutedForeground,
            style = CozeTokens.Typography.sm14.copy(
                fontSize = ChatMarkdownStyle.smallFontSize,
                lineHeight = ChatMarkdownStyle.smallLineHeight,
                letterSpacing = ChatMarkdownStyle.sessionBodyLetterSpacing,
                lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Same quote bar as the plain reference preview, but the right side is a column with a fixed label
 * tag and, below it, the optional text. For example, a text that is the label padded with spaces
 * trims to the label and is dropped, so only the tag shows.
 */
@Composable
internal fun ListeningMeetingReferencePreview(
    text: String?,
    modifier: Modifier = Modifier,
) {
    // Blank text, or text that only repeats the label, is not shown.
    val displayText = text?.trim()?.takeIf { it.isNotEmpty() && it != ListeningMeetingReferenceLabel }
    // Tag size values come from the app spacing and radius tokens, while the gaps use
    // chatWebAndroidAppDp.
    val tagHeight = CozeTokens.Spacing.app(24)
    val tagHorizontalPadding = CozeTokens.Spacing.app(4)
    val tagCornerRadius = CozeTokens.Radius.radiusSm
    val contentGap = chatWebAndroidAppDp(4)
    val quoteIndent = chatWebAndroidAppDp(8)

    Row(
        modifier = modifier
            .padding(bottom = chatWebAndroidAppDp(6))
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(chatWebAndroidAppDp(2))
                .fillMaxHeight()
                .padding(vertical = chatWebAndroidAppDp(4)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        CozeTheme.colorScheme.baseMutedForeground,
                        RoundedCornerShape(chatWebAndroidAppDp(1)),
                    ),
            )
        }
        // spacedBy only puts space between children, so the 4 gap appears only when display text
        // follows the tag.
        Column(
            modifier = Modifier.padding(start = quoteIndent),
            verticalArrangement = Arrangement.spacedBy(contentGap),
            horizontalAlignment = Alignment.Start,
        ) {
            // The fixed-height tag centers its single ellipsized line of label text.
            Box(
                modifier = Modifier
                    .height(tagHeight)
                    .background(
                        CozeTheme.colorScheme.alphaBlack95,
                        RoundedCornerShape(tagCornerRadius),
                    )
                    .padding(horizontal = tagHorizontalPadding),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = ListeningMeetingReferenceLabel,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Null display text adds no child, leaving the column with the tag alone.
            displayText?.let { value ->
                Text(
                    text = value,
                    color = CozeTheme.colorScheme.baseMutedForeground,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Circular 32 user avatar with a 1 dp ring; clicks and fallback drawing behave as in the assistant
 * avatar.
 */
@Composable
internal fun UserAvatar(
    avatarUrl: String?,
    icons: ChatMessageBubbleIcons,
    enabled: Boolean = true,
    enableRemoteLoadAfterFirstFrame: Boolean = true,
    onLongPress: () -> Unit,
    onClick: () -> Unit,
) {
    val size = chatWebAndroidAppDp(32)
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .combinedClickable(
                enabled = enabled,
                onLongClick = onLongPress,
                onClick = onClick,
            ),
    ) {
        // A null url is passed on as an empty string, since the image takes a non-null url. Image
        // and fallback both carry a null content description.
        // While remote loading is held back (during text selection) the avatar shows its fallback.
        CozeAvatarImage(
            url = avatarUrl?.takeIf { enableRemoteLoadAfterFirstFrame } ?: "",
            size = size,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            content = {
                UserAvatarContent(avatarSize = size)
            },
        )
        // Drawn after the image so the ring sits on top.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = ChatAvatarBorderWidth,
                    color = CozeTheme.colorScheme.alphaBlack95,
                    shape = CircleShape,
                ),
        )
    }
}

/**
 * Wrapping row of reaction chips, each showing the reaction's text (or its name when the text is
 * blank) and its count, and calling onReactionClick with that reaction. With enabled = false the
 * chips still draw but ignore taps.
 */
@Composable
internal fun MessageReactionsRow(
    reactions: List<ChatMessageReaction>,
    enabled: Boolean,
    onReactionClick: (ChatMessageReaction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero and negative counts are dropped; for [a:2, b:0] only a is drawn, and when none remain
    // nothing is laid out at all.
    val visibleReactions = reactions.filter { it.count > 0 }
    if (visibleReactions.isEmpty()) return
    // The same 6 gap is used between chips on a line and between wrapped lines.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ChatMessageReactionGap, Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(ChatMessageReactionGap),
    ) {
        // Clip and Surface shape use one radius, so the click ripple follows the chip's rounded
        // outline.
        visibleReactions.forEach { reaction ->
            Surface(
                modifier = Modifier
                    .height(ChatMessageReactionHeight)
                    .clip(RoundedCornerShape(ChatMessageReactionCornerRadius))
                    .clickable(
                        enabled = enabled,
                    ) {
                        onReactionClick(reaction)
                    },
                color = CozeTheme.colorScheme.alphaBlack95,
                shape = RoundedCornerShape(ChatMessageReactionCornerRadius),
                elevation = 0.dp,
            ) {
                // Every visible chip shows its raw count, so a count of 1 shows "1".
                val count = reaction.count.toString()
                Row(
                    modifier = Modifier.padding(horizontal = ChatMessageReactionHorizontalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.size(ChatMessageReactionIconSize),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Line height equals the font size and wrapping is off, so the symbol
                        // stays one line inside the 16 box.
                        Text(
                            text = reaction.text.ifBlank { reaction.name },
                            fontSize = ChatMessageReactionIconFontSize,
                            lineHeight = ChatMessageReactionIconFontSize,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            softWrap = false,
                        )
                    }
                    Spacer(modifier = Modifier.width(ChatMessageReactionContentGap))
                    Text(
                        text = count,
                        color = CozeTheme.colorScheme.text3,
                        fontSize = ChatMessageReactionCountFontSize,
                        lineHeight = ChatMessageReactionLineHeight,
                        maxLines = 1,
                        softWrap = false,
                    )
                }
            }
        }
    }
}

/**
 * Name and friendly time in a row 70% of the width and 24 high. The current time is read during
 * composition, so the relative label changes only when this recomposes.
 */
@Composable
internal fun MessageSenderHeader(
    name: String,
    message: ChatMessage,
) {
    // Both values feed formatChatFriendlyTime, which produces the time label relative to now.
    val now = currentChatTimeMillis()
    val time = formatChatFriendlyTime(message.createdAtMillis, now)
    Row(
        modifier = Modifier
            .fillMaxWidth(0.7f)
            .height(ChatMessageSenderHeaderHeight),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weighted child is measured after the time label, so the name gets only what is left;
        // fill = false keeps it no wider than its text, and widthIn caps it at 210 before the
        // ellipsis.
        Text(
            text = name,
            modifier = Modifier
                .weight(1f, fill = false)
                .widthIn(max = chatWebAndroidAppDp(210)),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16Medium.copy(
                fontSize = 16.sp,
                lineHeight = 24.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A null label adds nothing, leaving the name alone in the row.
        chatMessageSenderTimeLabel(time)?.let { timeLabel ->
            MessageSenderTimeText(timeLabel)
        }
    }
}

/**
 * Quote preview for a message being replied to; system messages draw nothing. The sender part
 * depends on senderNameEnabled and the assistant name.
 */
@Composable
internal fun MessageReferencePreview(
    message: ChatMessage,
    assistantName: String,
    senderNameEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    if (message.sender == MessageSender.System) return
    ChatReferencePreview(
        text = chatReferencePreviewDisplayText(
            senderName = chatReferenceSenderName(message, assistantName, senderNameEnabled),
            referenceText = chatReferencePreviewText(message),
        ),
        modifier = modifier,
    )
}

/**
 * Joins the name and text with "： " only when the name has non-blank content; ("Ann", "hi") gives
 * "Ann： hi", while ("", "hi") or ("  ", "hi") gives "hi".
 */
internal fun chatReferencePreviewDisplayText(
    senderName: String,
    referenceText: String,
): String = if (senderName.isNotBlank()) "$senderName： $referenceText" else referenceText

@Composable
private fun MessageSenderTimeText(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.alphaBlack70,
        style = CozeTokens.Typography.xs12.copy(
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.3.sp,
        ),
        maxLines = 1,
    )
}

/**
 * Wraps an avatar renderer in movable content so the avatar can move in the layout without losing
 * its state.
 */
@Composable
internal fun rememberChatAssistantAvatarContent(
    delegate: @Composable (ChatAssistantAvatarPresentation) -> Unit,
): @Composable (ChatAssistantAvatarPresentation) -> Unit {
    // remember has no keys, so the movable content is built once; reading the delegate through
    // this state lets a new delegate take effect without rebuilding it.
    val currentDelegate = rememberUpdatedState(delegate)
    // Movable so the avatar keeps its state when it moves within the layout.
    return remember {
        movableContentOf { presentation: ChatAssistantAvatarPresentation ->
            currentDelegate.value(presentation)
        }
    }
}

/**
 * Passes each presentation field straight to the assistant avatar.
 */
@Composable
internal fun DefaultChatAssistantAvatar(presentation: ChatAssistantAvatarPresentation) {
    AssistantAvatar(
        name = presentation.name,
        avatarUrl = presentation.avatarUrl,
        enabled = presentation.enabled,
        onLongPress = presentation.onLongPress,
        onClick = presentation.onClick,
    )
}

/**
 * Status line under a message; nothing is drawn when chatMessageStatusLabel gives null. Its color
 * depends on whether it sits in a user bubble.
 */
@Composable
internal fun MessageStatusText(
    message: ChatMessage,
    inUserBubble: Boolean,
) {
    val label = chatMessageStatusLabel(message) ?: return
    Text(
        text = label,
        modifier = Modifier.padding(top = CozeTokens.Spacing.app(5)),
        color = chatMessageStatusColor(chatMessageStatusColorRole(inUserBubble)),
        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Maps the bubble flag to a role, so colors are chosen in one place.
 */
internal fun chatMessageStatusColorRole(inUserBubble: Boolean): ChatMessageStatusColorRole = when {
    inUserBubble -> ChatMessageStatusColorRole.UserBubble
    else -> ChatMessageStatusColorRole.AssistantBubble
}

/**
 * User bubbles use alphaBlack50 and assistant bubbles use text5.
 */
@Composable
private fun chatMessageStatusColor(role: ChatMessageStatusColorRole): Color = when (role) {
    ChatMessageStatusColorRole.UserBubble -> CozeTheme.colorScheme.alphaBlack50
    ChatMessageStatusColorRole.AssistantBubble -> CozeTheme.colorScheme.text5
}

/**
 * Reaction chip sizes: a 28-high chip with 6 padding holds a 16 icon box, an 8 gap and the count
 * text.
 */
internal val ChatMessageReactionHeight: Dp = chatWebAndroidAppDp(28)
internal val ChatMessageReactionGap: Dp = chatWebAndroidAppDp(6)
internal val ChatMessageReactionContentGap: Dp = chatWebAndroidAppDp(8)
internal val ChatMessageReactionCornerRadius: Dp = chatWebAndroidAppDp(6)
internal val ChatMessageReactionHorizontalPadding: Dp = chatWebAndroidAppDp(6)
internal val ChatMessageReactionIconSize: Dp = chatWebAndroidAppDp(16)
/**
 * The 14 sp icon font fits the 16 icon box, with line height equal to the font size.
 */
internal val ChatMessageReactionIconFontSize: TextUnit = chatWebAndroidAppSp(14)
internal val ChatMessageReactionCountFontSize: TextUnit = chatWebAndroidAppSp(12)
internal val ChatMessageReactionLineHeight: TextUnit = chatWebAndroidAppSp(16)
internal val ChatMessageSenderHeaderHeight: Dp = chatWebAndroidAppDp(24)
/**
 * Plain 1.dp, not passed through chatWebAndroidAppDp like the other sizes here.
 */
internal val ChatAvatarBorderWidth: Dp = 1.dp
internal val ChatAssistantAvatarSize: Dp = chatWebAndroidAppDp(36)
internal val UserBubble: Color = CozeTokens.Palette.Dusty.Green.green2
/**
 * Shown as the tag text and compared with the trimmed reference text to drop text that only
 * repeats it.
 */
internal const val ListeningMeetingReferenceLabel = "新录音"
