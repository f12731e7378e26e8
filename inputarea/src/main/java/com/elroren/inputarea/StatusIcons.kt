/*
 * Renders small task-progress status indicators: a summary icon for a whole task and a per-item
 * icon for each step. The summary icon shows an alert for failed or cancelled tasks and otherwise
 * draws a circular progress ring that animates toward the completed fraction over 350 ms. The
 * per-item icon picks a visual for each item status, with running items spinning continuously.
 * Both functions hold no state of their own beyond the animation state Compose remembers while a
 * branch is composed.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent
import kotlin.ranges.coerceIn

@Composable
fun TaskProgressSummaryIcon(
    current: Int,
    total: Int,
    status: TaskProgressStatus,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
) {
    // Only Failed and Cancelled get the alert icon; every other summary status falls into the else
    // branch and gets the progress ring.
    when (status) {
        TaskProgressStatus.Failed,
        TaskProgressStatus.Cancelled,
        -> {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = modifier.size(CozeTokens.Spacing.app(16)),
                tint = CozeTheme.colorScheme.red3,
            )
        }

        else -> {
            // Clamping current into 0..total keeps the fraction within 0..1, e.g. current 7 of
            // total 5 gives 1.0 and current -2 gives 0; a zero or negative total yields 0 without
            // dividing.
            val progress =
                if (total <= 0) {
                    0f
                } else {
                    (current.coerceIn(0, total).toFloat() / total.toFloat())
                }
            // On first composition this starts at the target itself, so later changes to progress
            // animate from the previous fraction to the new one.
            val animatedProgress by animateFloatAsState(
                targetValue = progress,
                animationSpec = tween(durationMillis = 350),
                label = "task-progress-summary",
            )

            // One color serves both the faint track (at 38% alpha) and the filled arc, so
            // highlighting recolors the whole ring.
            val color =
                if (highlighted) {
                    CozeTheme.colorScheme.baseAccent
                } else {
                    CozeTheme.colorScheme.text1
                }

            Canvas(modifier = modifier.size(CozeTokens.Spacing.app(13.377f))) {
                val strokeWidth = CozeTokens.Spacing.app(1.6f).toPx()
                // Full-circle track drawn first so the progress arc paints over it.
                drawCircle(
                    color = color.copy(alpha = 0.38f),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Butt),
                )
                // At zero progress only the track is drawn.
                if (animatedProgress > 0f) {
                    // Starting at -90 degrees puts the arc's origin at twelve o'clock and sweeps
                    // clockwise, e.g. 0.25 progress sweeps 90 degrees to three o'clock; butt caps
                    // end the arc flush at the exact angle.
                    drawArc(
                        color = color,
                        startAngle = -90f,
                        sweepAngle = animatedProgress * 360f,
                        useCenter = false,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Butt),
                    )
                }
            }
        }
    }
}

@Composable
fun TaskProgressStatusIcon(
    status: TaskProgressItemStatus,
    modifier: Modifier = Modifier,
) {
    when (status) {
        TaskProgressItemStatus.Running -> {
            // This transition exists only while the Running branch is composed, so a status change
            // stops it and returning to Running restarts the spin from 0.
            val infiniteTransition = rememberInfiniteTransition(label = "task-progress-running")
            // Linear easing with Restart gives one constant-speed turn per second; 360 and 0
            // degrees look identical, so the jump back is not visible.
            val rotation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec =
                    infiniteRepeatable(
                        animation = tween(durationMillis = 1000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart,
                    ),
                label = "task-progress-running-rotation",
            )

            Icon(
                imageVector = CozeIcons.loaderCircle,
                contentDescription = null,
                modifier = modifier.rotate(rotation),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        TaskProgressItemStatus.Failed -> {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = modifier,
                tint = CozeTheme.colorScheme.red3,
            )
        }

        // Completed and Skipped render identically as a checked small checkbox.
        TaskProgressItemStatus.Completed,
        TaskProgressItemStatus.Skipped,
        -> {
            CozeCheckbox(
                checked = true,
                modifier = modifier,
                size = CheckboxSize.Small,
            )
        }

        TaskProgressItemStatus.Pending -> {
            // Pending is an empty Box with only a circular border, so its size comes entirely from
            // the caller's modifier and incoming constraints.
            Box(
                modifier =
                    modifier
                        .border(
                            width = 1.5.dp,
                            color = CozeTheme.colorScheme.alphaBlack80,
                            shape = CircleShape,
                        ),
            )
        }
    }
}
