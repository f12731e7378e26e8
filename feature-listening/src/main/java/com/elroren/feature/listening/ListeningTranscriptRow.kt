/*
 * Draws the parts of a listening minute: transcript lines for finished minutes and for live
 * sessions, speaker avatars, the summary, the to-do cards, a tab's error with retry, and an empty
 * placeholder. Both ListeningTranscriptRow overloads feed one private layout and differ in how
 * they fill it. They set the time text, highlight, marker flag and text colour. Every avatar goes
 * through one private image composable, which draws a one-letter initial when there is no address.
 * The speaker label is a parameter that callers supply, and resolveListeningSpeakerLabel derives
 * one from a live segment.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteTranscriptRow
import com.elroren.domain.listening.ListeningSpeaker
import com.elroren.domain.listening.ListeningSpeakerGender
import com.elroren.domain.listening.ListeningTodo
import com.elroren.domain.listening.ListeningTranscriptSegment
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.listeningFlagFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The live transcript labels a segment by its speaker's name when the recogniser gave one, else by
 * the numbered label of its speaker id; an unknown speaker reads 说话人1.
 */
internal fun resolveListeningSpeakerLabel(
    segment: ListeningTranscriptSegment,
    speakerLabels: Map<String, String>,
): String =
    segment.speakerName?.trim()?.takeIf(String::isNotEmpty)
        ?: speakerLabels[segment.speakerId?.trim().orEmpty()]
        ?: "说话人1"

/**
 * A segment being recognised has no speaker picture yet: it keeps the fallback initial, so no
 * address is given whatever the gender or id.
 */
@Suppress("UNUSED_PARAMETER")
internal fun listeningSpeakerAvatarUrl(
    gender: ListeningSpeakerGender?,
    speakerId: String?,
): String? = null

/** The round initial drawn where a speaker has no picture. */
@Composable
internal fun BoxScope.ListeningSpeakerFallback(label: String = "") {
    // The initial is the first character after trimming, so " Lee" shows "L". An empty or blank
    // label gives empty text, which leaves a plain grey circle. Modifier.align needs the BoxScope
    // receiver, so this can only be called inside a Box.
    Text(
        text = label.trim().take(1),
        modifier = Modifier.align(Alignment.Center),
        color = CozeTheme.colorScheme.text2,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * Draws a round avatar of the given size on the bg2 fill. A null or blank url falls back to the
 * initial of label; otherwise the remote image fills the circle. In both cases label also serves
 * as the content description.
 */
@Composable
private fun ListeningSpeakerAvatarImage(url: String?, label: String, size: Dp) {
    // The clip comes before the background, so the fill is round and the remote image is cut to
    // the same circle.
    Box(modifier = Modifier.size(size).clip(CircleShape).background(CozeTheme.colorScheme.bg2)) {
        if (url.isNullOrBlank()) {
            ListeningSpeakerFallback(label)
        } else {
            CozeAvatarImage(url = url, size = size, contentDescription = label, modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Shows the avatar of a known speaker, taking the picture from speaker.avatarUrl and the initial
 * from speaker.name.
 */
@Composable
internal fun ListeningSpeakerAvatar(speaker: ListeningSpeaker, size: Dp) {
    ListeningSpeakerAvatarImage(url = speaker.avatarUrl, label = speaker.name, size = size)
}

/**
 * This body is shared by both transcript rows. It puts a 24-unit avatar on the left. To its right
 * is a header line with the label, an optional time and an optional flag, and the text sits below.
 * Callers choose the highlight, the marker flag and the text colour.
 */
@Composable
private fun ListeningTranscriptRowLayout(
    speakerLabel: String,
    avatarUrl: String?,
    timeText: String?,
    text: String,
    highlighted: Boolean,
    marked: Boolean,
    textColor: androidx.compose.ui.graphics.Color,
    modifier: Modifier,
) {
    // Padding is applied after clip and background, so the 12-unit horizontal and 8-unit vertical
    // inset lies inside the rounded, coloured card. A highlighted row swaps bg1 for alphaBlack95.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
            .background(if (highlighted) CozeTheme.colorScheme.alphaBlack95 else CozeTheme.colorScheme.bg1)
            .padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(8)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
    ) {
        ListeningSpeakerAvatarImage(url = avatarUrl, label = speakerLabel, size = CozeTokens.Spacing.app(24))
        // weight(1f) gives this column the width left over after the avatar and the 8-unit gap, so
        // long text wraps instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6))) {
                Text(speakerLabel, color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
                // A null timeText leaves the time out of the header, so the label is followed
                // directly by the flag, if there is one.
                timeText?.let { Text(it, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14) }
                if (marked) {
                    // The flag appears when marked is true and carries a content description for
                    // screen readers.
                    Icon(
                        imageVector = CozeIcons.listeningFlagFilled,
                        contentDescription = "已标记",
                        modifier = Modifier.size(CozeTokens.Spacing.app(14)),
                        tint = CozeTheme.colorScheme.red3,
                    )
                }
            }
            Text(text, color = textColor, style = CozeTokens.Typography.base16)
        }
    }
}

/** A line of the finished minute's transcript; the row the marker navigation points at is highlighted. */
@Composable
internal fun ListeningTranscriptRow(
    row: ListeningMinuteTranscriptRow,
    speakerLabel: String,
    isFocusedMarkerRow: Boolean,
    modifier: Modifier = Modifier,
) {
    // The finished row passes startedAtMillis to the formatter unchanged, whereas the live row
    // subtracts the session start first. The row counts as marked when it has at least one marker
    // id. Its text stays text1.
    ListeningTranscriptRowLayout(
        speakerLabel = speakerLabel,
        avatarUrl = row.speakerAvatarUrl,
        timeText = formatListeningMinuteTranscriptOffset(row.startedAtMillis),
        text = row.text,
        highlighted = isFocusedMarkerRow,
        marked = row.markerIds.isNotEmpty(),
        textColor = CozeTheme.colorScheme.text1,
        modifier = modifier,
    )
}

/**
 * A line of the live transcript, timed from the session's start; a line still being recognised is
 * drawn in the weaker colour.
 */
@Composable
internal fun ListeningTranscriptRow(
    segment: ListeningTranscriptSegment,
    speakerLabel: String,
    avatarUrl: String?,
    sessionStartedAtMillis: Long?,
    marked: Boolean,
    pending: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The live row is timed from the session start: a segment at 1_000_065_000 ms in a session
    // started at 1_000_000_000 ms passes 65_000 to the formatter. When sessionStartedAtMillis is
    // null, the row shows no time. The row is never highlighted.
    ListeningTranscriptRowLayout(
        speakerLabel = speakerLabel,
        avatarUrl = avatarUrl,
        timeText = sessionStartedAtMillis?.let { formatListeningMinuteTranscriptOffset(segment.startedAtMillis - it) },
        text = segment.text,
        highlighted = false,
        marked = marked,
        textColor = if (pending) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text1,
        modifier = modifier,
    )
}

/** The minute's summary: its HTML when the server made one, else its markdown or plain text. */
@Composable
internal fun ListeningSummarySection(
    minute: ListeningMinute,
    markdownRenderer: CozeMarkdownRenderer,
    onOpenSummaryLink: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(16))) {
        when {
            // Non-blank HTML takes precedence. Otherwise the markdown is used, and a blank
            // markdown falls back to the plain summary, which still goes through the markdown
            // renderer. For example, summaryHtml "" with summaryMarkdown " " renders summary.
            minute.summaryHtml.isNotBlank() -> ListeningSummaryHtmlContent(html = minute.summaryHtml)
            else -> markdownRenderer.Content(
                text = minute.summaryMarkdown.ifBlank { minute.summary },
                color = CozeTheme.colorScheme.text1,
                isSelectable = true,
                onLinkClick = onOpenSummaryLink,
            )
        }
    }
}

/** The minute's to-dos, each with its owners and the two hand-offs to an agent. */
@Composable
internal fun ListeningTodoSection(
    todos: List<ListeningTodo>,
    onTodo: (ListeningTodo) -> Unit,
    onCalendar: (ListeningTodo) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
    ) {
        // Each to-do gets one card, in list order. An empty list leaves an empty padded column,
        // because this section has no empty state of its own.
        todos.forEach { todo ->
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                    .background(CozeTheme.colorScheme.bg1).padding(CozeTokens.Spacing.app(12)),
            ) {
                // A completed to-do stays in the list with its actions and is only dimmed to
                // text3.
                Text(
                    todo.content,
                    color = if (todo.completed) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16,
                )
                if (todo.ownerNames.isNotEmpty()) {
                    // Owners are joined with the enumeration comma, so ["A", "B"] reads "A、B". The
                    // line is omitted when there are no owners.
                    Text(todo.ownerNames.joinToString("、"), color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16))) {
                    // clickable comes before padding, so the 6-unit vertical padding is part of
                    // the touch target. Both actions pass the whole to-do to their callback.
                    Text("让 Agent 执行", Modifier.clickable { onTodo(todo) }.padding(vertical = CozeTokens.Spacing.app(6)),
                        color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
                    Text("加入日程", Modifier.clickable { onCalendar(todo) }.padding(vertical = CozeTokens.Spacing.app(6)),
                        color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
                }
            }
        }
    }
}

/** A tab of the minute that failed to load, with its retry. */
@Composable
internal fun ListeningMinuteSectionError(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(message, color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.base16)
        // The button's content comes from listeningRetryButton, and a tap hands control to
        // onRetry.
        CozeButton(onClick = onRetry, variant = ButtonVariant.Secondary, content = { listeningRetryButton() })
    }
}

/**
 * Shows centred placeholder text inside 24-unit padding. The Box wraps its content, so the
 * caller's modifier must give it a size for the centring to apply over a larger area.
 */
@Composable
internal fun ListeningMinuteEmptyState(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.padding(CozeTokens.Spacing.app(24)), contentAlignment = Alignment.Center) {
        Text(text, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.base16)
    }
}
