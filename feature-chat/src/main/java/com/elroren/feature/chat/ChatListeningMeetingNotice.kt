/*
 * Recognises chat messages of the meeting type, pulls an optional meeting id out of their raw JSON
 * content, and draws a centred notice row with a tappable prompt between two thin lines.
 * parseChatListeningMeetingNotice checks the type, parses the content with SimpleJsonParser and
 * hands the tree to the recursive id search. The resulting payload feeds
 * ChatListeningMeetingNotice, whose click passes the id, possibly null, to onContinue.
 * LocalChatListeningMeetingNoticeClick supplies a composition-level click handler that by default
 * ignores the id.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Being a static local, replacing the provided lambda recomposes the whole subtree under the
 * provider rather than only its readers.
 */
internal val LocalChatListeningMeetingNoticeClick = staticCompositionLocalOf<(String?) -> Unit> {
    {}
}

internal fun parseChatListeningMeetingNotice(
    messageType: String?,
    rawContent: String,
): ChatListeningMeetingNoticePayload? {
    // Null and every other type return null here, while a meeting message always yields a payload,
    // whose meetingId is null when the content does not parse or holds no id.
    if (!messageType.isChatListeningMeetingMessageType()) return null
    val root = SimpleJsonParser(rawContent).parseOrNull()
    return ChatListeningMeetingNoticePayload(
        meetingId = root?.findListeningMeetingId(),
    )
}

internal fun String?.isChatListeningMeetingMessageType(): Boolean {
    return this == ChatListeningMeetingMessageType
}

@Composable
internal fun ChatListeningMeetingNotice(
    payload: ChatListeningMeetingNoticePayload,
    onContinue: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val interactionSource = remember { MutableInteractionSource() }
    // One interaction source drives both clickable and this flag, so the prompt dims to 0.7 alpha
    // while held; with indication set to null that dimming is the only press feedback.
    val pressed by interactionSource.collectIsPressedAsState()
    val bodyStyle = CozeTokens.Typography.xs12.copy(
        fontWeight = CozeTokens.Weight.normal,
        letterSpacing = 0.28.sp,
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = chatWebAndroidAppDp(16))
            .height(chatWebAndroidAppDp(16)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatListeningMeetingNoticeLine()
        Spacer(Modifier.width(chatWebAndroidAppDp(8)))
        // The offset moves the text 2dp up when drawn without changing its measured size, so the
        // lines and spacers keep their places.
        Row(
            modifier = Modifier.offset(y = (-2).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "已开启旁听，",
                color = colors.text3,
                maxLines = 1,
                style = bodyStyle,
            )
            Text(
                text = "点击继续向 Agent 提问",
                modifier = Modifier
                    .alpha(if (pressed) 0.7f else 1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Button,
                        onClick = { onContinue(payload.meetingId) },
                    ),
                color = colors.transGreen100,
                maxLines = 1,
                style = bodyStyle,
            )
        }
        Spacer(Modifier.width(chatWebAndroidAppDp(8)))
        ChatListeningMeetingNoticeLine()
    }
}

@Composable
private fun ChatListeningMeetingNoticeLine() {
    Spacer(
        modifier = Modifier
            .width(chatWebAndroidAppDp(60))
            .height(1.dp)
            .background(CozeTheme.colorScheme.text4),
    )
}

// Looks for a meeting id in the value, descending into known nested fields, arrays and
// JSON-encoded strings up to a fixed depth; blank ids count as missing.
private fun SimpleJsonValue.findListeningMeetingId(depth: Int = 0): String? {
    // The root is depth 0 and calls at depth 5 return null, so an id nested up to four steps below
    // the root is found but none deeper.
    if (depth > MaxListeningMeetingSearchDepth) return null
    val candidate = when (this) {
        is SimpleJsonValue.ObjectValue -> {
            // The snake_case key wins over camelCase, then nested fields are tried in list order;
            // the sequences are lazy, so the search stops at the first non-null id.
            stringValue("meeting_id")
                ?: stringValue("meetingId")
                ?: ListeningMeetingNestedFields.asSequence()
                    .mapNotNull { key -> values[key] }
                    .mapNotNull { nested -> nested.findListeningMeetingId(depth + 1) }
                    .firstOrNull()
        }

        is SimpleJsonValue.ArrayValue -> values.asSequence()
            .mapNotNull { item -> item.findListeningMeetingId(depth + 1) }
            .firstOrNull()

        is SimpleJsonValue.StringValue -> {
            val raw = value.trim()
            // A JSON-looking string is parsed again and counts as a level, e.g. root
            // {"content":"{\"meeting_id\":\"m1\"}"} reaches the string at depth 1 and the inner
            // object at depth 2, giving "m1".
            if (raw.startsWith('{') || raw.startsWith('[')) {
                SimpleJsonParser(raw).parseOrNull()?.findListeningMeetingId(depth + 1)
            } else {
                null
            }
        }

        else -> null
    }

    // Trimming at every level means an id of "  m1 " comes back as "m1".
    return candidate?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * Order sets priority when several of these fields contain an id.
 */
private val ListeningMeetingNestedFields = listOf(
    "content",
    "message_data",
    "reference_message",
    "extra",
    "ext",
    "payload",
    "data",
)

/**
 * Compared by exact, case-sensitive equality.
 */
private const val ChatListeningMeetingMessageType = "meeting"
private const val MaxListeningMeetingSearchDepth = 4
