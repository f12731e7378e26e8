/*
 * Turns transcript rows that carry marker ids into an ordered list of jump targets, picks the
 * target before or after the current row with wrap-around, and draws a small vertical control
 * whose up and down buttons forward taps. The pieces share no state: targets built from rows feed
 * the resolver, whose result carries the row's transcript index, while the composable only invokes
 * onPrevious and onNext and never reads targets itself.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.listening.ListeningMinuteTranscriptRow
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.listeningFlagFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Two seconds, held as a Long in milliseconds.
 */
internal const val LISTENING_MINUTE_MARKER_FOCUS_DURATION_MILLIS: Long = 2_000

/**
 * Keeps rows in their original order and skips rows with no marker ids; transcriptIndex is the
 * row's position in the full rows list, so rows a (no markers), b (marker), c, d (marker) yield
 * targets (b, 1) and (d, 3).
 */
internal fun buildListeningMinuteMarkerTargets(
    rows: List<ListeningMinuteTranscriptRow>,
): List<ListeningMinuteMarkerTarget> = rows.mapIndexedNotNull { index, row ->
    if (row.markerIds.isNotEmpty()) {
        ListeningMinuteMarkerTarget(rowId = row.id, transcriptIndex = index)
    } else {
        null
    }
}

@Composable
private fun ListeningMinuteMarkerNavigationButton(
    description: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // One description string serves as both the content description and the click label, so the
    // chevron icons passed as content set their own description to null.
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.app(20))
            .semantics { contentDescription = description }
            .clickable(onClickLabel = description, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

// Wraps around at both ends; an unknown current row jumps to the last (Previous) or first (Next) target.
internal fun resolveAdjacentListeningMinuteMarker(
    targets: List<ListeningMinuteMarkerTarget>,
    currentRowId: String?,
    direction: ListeningMinuteMarkerDirection,
): ListeningMinuteMarkerTarget? {
    if (targets.isEmpty()) {
        return null
    }

    // Gives -1 when currentRowId is null or matches no target; if several targets share the id,
    // the first one counts.
    val currentIndex = targets.indexOfFirst { target -> target.rowId == currentRowId }

    return when (direction) {
        ListeningMinuteMarkerDirection.Previous -> {
            // The <= 0 test covers both the unknown case (-1) and the first target; with three
            // targets, current index 1 gives index 0, and index 0 wraps to index 2.
            if (currentIndex <= 0) targets.last() else targets[currentIndex - 1]
        }

        ListeningMinuteMarkerDirection.Next -> {
            // With three targets, current index 2 equals lastIndex and wraps to index 0, while
            // index 1 moves to index 2.
            if (currentIndex < 0 || currentIndex == targets.lastIndex) {
                targets.first()
            } else {
                targets[currentIndex + 1]
            }
        }
    }
}

@Composable
internal fun ListeningMinuteMarkerNavigation(
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val containerShape = RoundedCornerShape(CozeTokens.Radius.max)

    // Shadow, background and border share one shape so their outlines match, and padding comes
    // last so the buttons sit inside the border.
    Column(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = containerShape,
            )
            .background(
                color = CozeTheme.colorScheme.bg1,
                shape = containerShape,
            )
            .border(
                width = 0.5.dp,
                color = CozeTheme.colorScheme.alphaBlack90,
                shape = containerShape,
            )
            .testTag(ListeningMinuteMarkerNavigationTestTags.Container)
            .padding(CozeTokens.Spacing.app(12)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ListeningMinuteMarkerNavigationButton(
            description = "上一个重点标记",
            onClick = onPrevious,
        ) {
            Icon(
                imageVector = CozeIcons.chevronUp,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        // The flag between the buttons is not clickable; it only labels the control.
        Icon(
            imageVector = CozeIcons.listeningFlagFilled,
            contentDescription = "重点标记定位",
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            tint = CozeTheme.colorScheme.transGreen100,
        )

        ListeningMinuteMarkerNavigationButton(
            description = "下一个重点标记",
            onClick = onNext,
        ) {
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}
