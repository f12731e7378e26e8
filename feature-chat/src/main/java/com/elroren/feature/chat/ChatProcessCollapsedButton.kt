/*
 * Draws the collapsed floating button for background chat tasks, whose tint and badge change when
 * any task has the Waiting status. chatProcessCollapsedPresentation turns the task list into a
 * count and an interrupted flag. chatProcessCollapsedShapeMode and chatProcessCollapsedShape pick
 * the outline from the float side and the drag state. The composable feeds both results into a
 * tappable Surface that calls onExpand, and a timed effect swaps the badge's takeover label for a
 * zap icon.
 */
package com.elroren.feature.chat

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

/**
 * The caller supplies the modifier, which sets the button's position; side and isDragging only
 * change its corner shape.
 */
@Composable
internal fun ChatProcessCollapsedButton(
    tasks: List<BackgroundProcessTask>,
    side: ChatProcessFloatSide,
    isDragging: Boolean,
    onExpand: () -> Unit,
    modifier: Modifier,
) {
    val presentation = chatProcessCollapsedPresentation(tasks)
    val accentColor =
        if (presentation.hasInterrupted) CozeTheme.colorScheme.orange3 else CozeTheme.colorScheme.green3
    // Seeded from the current flag so the label is already visible on the first frame, before the
    // effect below starts.
    var showTakeoverText by remember { mutableStateOf(presentation.hasInterrupted) }
    // Show the takeover label briefly, then fall back to the zap icon.
    LaunchedEffect(presentation.hasInterrupted) {
        // The effect restarts whenever the flag changes. Setting the value first makes a change
        // back to false hide the label at once. Leaving composition cancels the pending delay.
        showTakeoverText = presentation.hasInterrupted
        if (presentation.hasInterrupted) {
            delay(ChatProcessTakeoverLabelDurationMillis)
            showTakeoverText = false
        }
    }
    // While dragging, the button is fully round. When it is docked, only the corners away from the
    // screen edge are rounded.
    val shape = chatProcessCollapsedShape(chatProcessCollapsedShapeMode(side = side, isDragging = isDragging))

    Surface(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onExpand),
        shape = shape,
        color = CozeTheme.colorScheme.popover,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
        elevation = 6.dp,
    ) {
        // The fixed 40 height with top-start alignment lets the offsets below place the badge over
        // the lower right of the activity icon.
        Box(
            modifier = Modifier
                .height(chatWebAndroidAppDp(40))
                .padding(horizontal = chatWebAndroidAppDp(12)),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                imageVector = CozeIcons.backgroundTaskActivity,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(y = chatWebAndroidAppDp(8))
                    .size(chatWebAndroidAppDp(24)),
                tint = accentColor,
            )
            Surface(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(x = chatWebAndroidAppDp(13), y = chatWebAndroidAppDp(21)),
                shape = CircleShape,
                color = accentColor,
            ) {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .heightIn(min = chatWebAndroidAppDp(12))
                        .animateContentSize()
                        .padding(horizontal = chatWebAndroidAppDp(4)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This branch and the next one need both the flag and showTakeoverText, so
                    // with no waiting tasks the badge shows only the count.
                    if (presentation.hasInterrupted && !showTakeoverText) {
                        Icon(
                            imageVector = CozeIcons.backgroundTaskZap,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = chatWebAndroidAppDp(1))
                                .size(
                                    width = chatWebAndroidAppDp(7),
                                    height = chatWebAndroidAppDp(9),
                                ),
                            tint = CozeTokens.Palette.Legacy.fgLess,
                        )
                    }
                    if (presentation.hasInterrupted && showTakeoverText) {
                        Text(
                            text = "待接管",
                            color = CozeTokens.Palette.Legacy.fgLess,
                            fontSize = chatWebAndroidAppSp(10),
                            fontWeight = FontWeight.Medium,
                            lineHeight = chatWebAndroidAppSp(12),
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                    }
                    // The count is always shown, after the zap icon or the label when either is
                    // present.
                    Text(
                        text = "${presentation.count}",
                        color = CozeTokens.Palette.Legacy.fgLess,
                        fontSize = chatWebAndroidAppSp(10),
                        fontWeight = FontWeight.Medium,
                        lineHeight = chatWebAndroidAppSp(12),
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

internal fun chatProcessCollapsedPresentation(
    tasks: List<BackgroundProcessTask>,
): ChatProcessCollapsedPresentation {
    // Only Waiting tasks count as interrupted. For example, 5 tasks with 2 Waiting give count 2
    // with hasInterrupted true. Three tasks with none Waiting give count 3 with hasInterrupted
    // false. An empty list gives count 0 with hasInterrupted false.
    val interruptedCount = tasks.count { task -> task.status == BackgroundProcessStatus.Waiting }
    return ChatProcessCollapsedPresentation(
        count = if (interruptedCount > 0) interruptedCount else tasks.size,
        hasInterrupted = interruptedCount > 0,
    )
}

internal fun chatProcessCollapsedShapeMode(
    side: ChatProcessFloatSide,
    isDragging: Boolean,
): ChatProcessCollapsedShapeMode {
    // Dragging is checked first, so it overrides the side. Any side other than Left maps to
    // RightAttached.
    return when {
        isDragging -> ChatProcessCollapsedShapeMode.Full
        side == ChatProcessFloatSide.Left -> ChatProcessCollapsedShapeMode.LeftAttached
        else -> ChatProcessCollapsedShapeMode.RightAttached
    }
}

private fun chatProcessCollapsedShape(mode: ChatProcessCollapsedShapeMode): RoundedCornerShape {
    return when (mode) {
        // CircleShape is itself a RoundedCornerShape, so it fits the return type.
        ChatProcessCollapsedShapeMode.Full -> CircleShape
        // Attached to the left edge, so only the end corners are rounded and the start side stays
        // square against the edge.
        ChatProcessCollapsedShapeMode.LeftAttached ->
            RoundedCornerShape(
                topEnd = chatWebAndroidAppDp(20),
                bottomEnd = chatWebAndroidAppDp(20),
            )
        ChatProcessCollapsedShapeMode.RightAttached ->
            RoundedCornerShape(
                topStart = chatWebAndroidAppDp(20),
                bottomStart = chatWebAndroidAppDp(20),
            )
    }
}

/**
 * The takeover label stays visible for 1 second after tasks start waiting.
 */
private const val ChatProcessTakeoverLabelDurationMillis = 1_000L
