/*
 * Decides where a chat list shows a date divider between two messages and what the divider says,
 * then draws it. Both helpers pass message timestamps through normalizeChatTimestamp and compare
 * local dates from chatLocalDateAt against a "now" time. By default "now" is the message's own raw
 * timestamp. The composable only renders a label string that the caller has already built.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme

private const val RecentMessageHours = 3

/**
 * Returns true when the two messages fall on different local dates, or when both are today and the
 * pair crosses the three-hour recent boundary.
 */
internal fun shouldShowChatDateDivider(
    previousCreatedAtMillis: Long?,
    currentCreatedAtMillis: Long,
    nowMillis: Long = currentCreatedAtMillis,
): Boolean {
    // The first message in a list never gets a divider from this check.
    if (previousCreatedAtMillis == null) {
        return false
    }
    val previous = normalizeChatTimestamp(previousCreatedAtMillis)
    val current = normalizeChatTimestamp(currentCreatedAtMillis)
    val previousDate = chatLocalDateAt(previous)
    val currentDate = chatLocalDateAt(current)
    if (previousDate != currentDate) {
        return true
    }
    val nowDate = chatLocalDateAt(nowMillis)
    // Example: now 15:00, previous 10:00, current 13:00, all today; the cutoff is 12:00, previous
    // is older and current is newer, so a divider marks where recent messages begin.
    return previous < nowMillis - RecentMessageHours * 60 * 60 * 1000L &&
        current > nowMillis - RecentMessageHours * 60 * 60 * 1000L &&
        currentDate == nowDate &&
        previousDate == nowDate
}

internal fun formatChatDateDividerLabel(
    createdAtMillis: Long,
    nowMillis: Long = createdAtMillis,
): String {
    val message = normalizeChatTimestamp(createdAtMillis)
    val messageDate = chatLocalDateAt(message)
    val nowDate = chatLocalDateAt(nowMillis)
    // Branches are checked in order, so a recent message from today takes the first label rather
    // than the plain same-day label.
    return when {
        message > nowMillis - RecentMessageHours * 60 * 60 * 1000L && messageDate == nowDate -> "新消息"
        messageDate == nowDate -> "今天"
        // Comparing epochDay values also catches the day before now when it falls in an earlier
        // month or year.
        messageDate.epochDay == nowDate.epochDay - 1 -> "昨天"
        // Dates in the current year show month-day, and older years add the year in front, with
        // parts formatted through twoDigits.
        messageDate.year == nowDate.year ->
            "${messageDate.monthNumber.twoDigits()}-${messageDate.dayOfMonth.twoDigits()}"
        else ->
            "${messageDate.year}-${messageDate.monthNumber.twoDigits()}-${messageDate.dayOfMonth.twoDigits()}"
    }
}

/**
 * Centers the label in a full-width row with top spacing.
 */
@Composable
internal fun ChatDateDivider(
    label: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = chatWebAndroidAppDp(16)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = CozeTheme.colorScheme.alphaBlack70,
            fontSize = chatWebAndroidAppSp(12),
            lineHeight = chatWebAndroidAppSp(16),
        )
    }
}
