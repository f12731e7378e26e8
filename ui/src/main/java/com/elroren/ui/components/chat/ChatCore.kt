/*
 * Builds a chat screen from nested Compose slots. Chat fills the screen with a background,
 * ChatThread stacks items in a vertically scrolling padded column, and each ChatThreadItem pairs a
 * round ChatAuthor avatar with a header row and a column of message bubbles. Bubble styling,
 * avatar size and avatar colors are chosen from the ChatMessageRole and the author's tone. The
 * only state held here is a remembered scroll state, used when the caller passes none.
 */
package com.elroren.ui.components.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.dustyGreen2

@Composable
fun Chat(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first, so the fill and background are added after whatever the
    // caller set. Content runs in BoxScope, so children can be aligned or stacked over each other.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2),
        content = content,
    )
}

@Composable
fun ChatThread(
    modifier: Modifier = Modifier,
    scrollState: ScrollState? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A caller-supplied ScrollState lets the caller read or drive the scroll position. When it is
    // null, a remembered state keeps the position across recompositions, but the caller cannot
    // reach it.
    val state = scrollState ?: rememberScrollState()
    // verticalScroll comes before padding, so the padding is part of the scrolled content. The
    // 286-unit bottom padding leaves scrollable space below the last item.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(state)
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(16),
                    end = CozeTokens.Spacing.app(16),
                    bottom = CozeTokens.Spacing.app(286),
                ),
        content = content,
    )
}

/**
 * Role is nullable, and any value other than Assistant, null included, gets the non-assistant
 * styling.
 */
@Composable
fun ChatMessageBubble(
    role: ChatMessageRole? = ChatMessageRole.Assistant,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val isAssistant = role == ChatMessageRole.Assistant
    // An Assistant bubble gets corner 10, vertical padding 10 and an alphaBlack95 fill. Any other
    // role gets corner 8, vertical padding 6 and a dustyGreen2 fill.
    val shape = RoundedCornerShape(if (isAssistant) CozeTokens.Spacing.app(10) else CozeTokens.Spacing.app(8))
    // widthIn caps the bubble at 296.dp however long the text is. The clip comes before the
    // padding, so content is cut to the rounded shape while the padding stays inside it.
    Box(
        modifier =
            modifier
                .widthIn(max = 296.dp)
                .background(
                    if (isAssistant) CozeTheme.colorScheme.alphaBlack95 else CozeTheme.colorScheme.dustyGreen2,
                    shape,
                )
                .clip(shape)
                .padding(
                    horizontal = CozeTokens.Spacing.app(10),
                    vertical = if (isAssistant) CozeTokens.Spacing.app(10) else CozeTokens.Spacing.app(6),
                ),
    ) {
        // A Text in content with no style of its own inherits 16/24 type in the text1 color.
        ProvideTextStyle(
            value = CozeTokens.Typography.cssPx(16, 24)
                .copy(color = CozeTheme.colorScheme.text1),
        ) {
            content()
        }
    }
}

@Composable
fun ChatThreadItem(
    author: ChatAuthorModel,
    role: ChatMessageRole,
    modifier: Modifier = Modifier,
    avatar: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This must stay equal to the size used in ChatAuthor, so that the fixed avatar column matches
    // the circle it holds.
    val avatarSize = if (role == ChatMessageRole.Assistant) 42.dp else 36.dp
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed width keeps every item's text column starting at the same offset for a given
        // role.
        Box(modifier = Modifier.width(avatarSize)) {
            ChatAuthor(author = author, role = role, avatar = avatar)
        }
        // weight(1f) takes the width left over after the avatar and the 8-unit gap.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(end = CozeTokens.Spacing.app(16)),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = CozeTokens.Spacing.app(6)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets a long name shrink and ellipsize, so the badge and
                // time stay visible. A short name takes only its natural width.
                Text(
                    text = author.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(16, 24, FontWeight.Medium),
                )
                // The badge appears only when it is non-null. An empty string still draws an empty
                // padded pill.
                author.badge?.let { badge ->
                    Text(
                        text = badge,
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(CozeTokens.Spacing.app(6)))
                                .background(CozeTheme.colorScheme.bg2)
                                .padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(2)),
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.cssPx(12, 16),
                    )
                }
                // The time appears only when it is non-null, and it sits after the badge.
                author.time?.let { time ->
                    Text(
                        text = time,
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.cssPx(12, 16),
                    )
                }
            }
            // Message slots are stacked with 6 units between them.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                content = content,
            )
        }
    }
}

@Composable
fun ChatAuthor(
    author: ChatAuthorModel,
    role: ChatMessageRole,
    modifier: Modifier = Modifier,
    avatar: (@Composable BoxScope.() -> Unit)? = null,
) {
    val size = if (role == ChatMessageRole.Assistant) 42.dp else 36.dp
    // The pair's first value colors the initials and its second fills the circle.
    val (contentColor, containerColor) = chatAuthorToneColors(author.tone)
    // Clipping before background makes the fill circular. The 0.5-unit border is drawn on top with
    // the same circle shape.
    Box(
        modifier =
            modifier
                .size(size)
                .clip(CircleShape)
                .background(containerColor)
                .border(CozeTokens.Spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // invoke returns Unit when avatar is set, so the Text fallback runs only when avatar is
        // null. The initials default to the name's first character: "Ada" gives "A", and an empty
        // name gives empty text.
        avatar?.invoke(this) ?: Text(
            text = author.initials ?: author.name.take(1),
            color = contentColor,
            style = CozeTokens.Typography.cssPx(14, 20, FontWeight.SemiBold),
        )
    }
}

// Returns the (content, container) colors for an author's tone.
@Composable
private fun chatAuthorToneColors(tone: ChatAuthorTone?): Pair<Color, Color> =
    when (tone) {
        ChatAuthorTone.Green -> CozeTheme.colorScheme.green3 to CozeTheme.colorScheme.greenLow1
        // Blue and Researcher share the blue pair, and Claw and null both fall back to text2 on
        // bg1.
        ChatAuthorTone.Blue, ChatAuthorTone.Researcher -> CozeTheme.colorScheme.blue3 to CozeTheme.colorScheme.blueLow1
        ChatAuthorTone.Strategy -> CozeTheme.colorScheme.purple3 to CozeTheme.colorScheme.purpleLow1
        ChatAuthorTone.Presentation -> CozeTheme.colorScheme.orange3 to CozeTheme.colorScheme.orangeLow1
        ChatAuthorTone.Pink -> CozeTheme.colorScheme.pink3 to CozeTheme.colorScheme.pinkLow1
        ChatAuthorTone.Claw, null -> CozeTheme.colorScheme.text2 to CozeTheme.colorScheme.bg1
    }

/**
 * This overload wraps plain text in a bubble; the Text inherits the bubble's provided style.
 */
@Composable
fun ChatMessageBubble(
    text: String,
    role: ChatMessageRole? = ChatMessageRole.Assistant,
    modifier: Modifier = Modifier,
) {
    ChatMessageBubble(role = role, modifier = modifier) {
        Text(text = text)
    }
}
