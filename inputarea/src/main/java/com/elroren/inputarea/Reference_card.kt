/*
 * Draws a quoted-reference card above an input area: a rounded yellow row that holds a thin
 * vertical bar, an optional recording chip, up to two lines of quoted text and a trailing clear
 * icon. ReferenceCard builds the card and calls ListeningMeetingReferenceLabel with no arguments,
 * so the chip inside the card always shows the default text and has no close button of its own.
 * The caller owns the clearing state; neither function keeps any state beyond a coroutine scope.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground

import kotlinx.coroutines.launch

/**
 * Text shown by the chip by default, and also the value ReferenceCard compares quoted text against
 * to avoid showing it twice.
 */
const val ListeningMeetingReferenceDefaultLabel = "新录音"

/**
 * Clearing goes through onClear on the trailing icon. When onClear is null the icon is still drawn
 * but does not respond to clicks.
 */
@Composable
fun ReferenceCard(
    text: String,
    label: String? = null,
    onClear: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    topPadding: Dp = CozeTokens.Spacing.app(4),
    bottomPadding: Dp = 0.dp,
) {
    // Only whether label is non-blank matters here; the label string itself is never rendered.
    val hasLabel = !label.isNullOrBlank()
    // Trimmed text is used for the checks only; the Text below renders the untrimmed value.
    val normalizedText = text.trim()
    // Hide the text when it only repeats the default label that is already shown
    val shouldShowText = normalizedText.isNotEmpty() &&
        !(hasLabel && normalizedText == ListeningMeetingReferenceDefaultLabel)

    // The padding before background acts as an outer margin, and the padding after it insets the
    // content inside the yellow shape; swapping their order would change which area gets coloured.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.app(4),
                top = topPadding,
                end = CozeTokens.Spacing.app(4),
                bottom = bottomPadding,
            )
            .background(
                color = CozeTheme.colorScheme.flaxYellow,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            )
            .padding(
                start = CozeTokens.Spacing.app(15),
                top = CozeTokens.Spacing.app(6),
                end = CozeTokens.Spacing.app(6),
                bottom = CozeTokens.Spacing.app(6),
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
    ) {
        // The weight makes this row take all width left over after the fixed 16dp clear box, so
        // the icon stays pinned to the right edge.
        Row(
            modifier = Modifier
                .weight(1f)
                .defaultMinSize(minHeight = CozeTokens.Spacing.app(40)),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            // A 2dp-wide rounded bar, pushed down 4 units so it lines up with the first line of
            // content.
            Box(
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(4))
                    .width(2.dp)
                    .height(CozeTokens.Spacing.app(32))
                    .background(
                        color = CozeTheme.colorScheme.text3,
                        shape = CircleShape,
                    ),
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                horizontalAlignment = Alignment.Start,
            ) {
                // For example, with label "a" and text " 新录音 ", the chip is shown and the text is
                // hidden; with a null label, the same text is shown and no chip appears.
                if (hasLabel) {
                    ListeningMeetingReferenceLabel()
                }
                if (shouldShowText) {
                    // Long quotes are capped at two lines and end in an ellipsis.
                    Text(
                        text = text,
                        style = CozeTokens.Typography.sm14.copy(
                            lineHeight = CozeTokens.Typography.cssPx(14, 20).lineHeight,
                        ),
                        color = CozeTheme.colorScheme.baseMutedForeground,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = true,
                    )
                }
            }
        }
        // The tap target is a fixed 16x20dp area around the 16dp icon.
        Box(
            modifier = Modifier
                .width(16.dp)
                .height(20.dp)
                .clickable(enabled = onClear != null) { onClear?.invoke() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "取消引用",
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text3,
            )
        }
    }
}

/**
 * Renders a fixed-height pill with single-line text. A close icon appears only when onClear is
 * given.
 */
@Composable
fun ListeningMeetingReferenceLabel(
    text: String = ListeningMeetingReferenceDefaultLabel,
    onClear: (suspend () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The scope is tied to this composition, so a running onClear coroutine is cancelled when the
    // chip leaves the screen.
    val scope = rememberCoroutineScope()
    Row(
        modifier = modifier
            .height(CozeTokens.Spacing.app(24))
            .background(
                color = CozeTheme.colorScheme.alphaBlack95,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(6)),
            )
            .padding(horizontal = CozeTokens.Spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    ) {
        // softWrap=false with maxLines=1 keeps the pill at its 24-unit height; overflow is
        // ellipsized instead.
        Text(
            text = text,
            style = CozeTokens.Typography.base16,
            color = CozeTheme.colorScheme.text1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
        // Each tap launches a new coroutine, so rapid taps can start onClear more than once at the
        // same time.
        if (onClear != null) {
            Box(
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(14))
                    .clickable { scope.launch { onClear() } },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "取消新录音引用",
                    modifier = Modifier.matchParentSize(),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
    }
}
