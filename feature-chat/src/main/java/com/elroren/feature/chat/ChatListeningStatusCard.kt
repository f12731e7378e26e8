/*
 * Renders a chat listening status card from a payload. It resolves a presentation from the
 * payload's status and uses that presentation to pick colors and one of two shapes. The main
 * composable maps the presentation tone to a tint, a container color and a description color. It
 * then either draws a compact pill row and returns early, or draws a wider rounded card with an
 * indicator circle, title and status lines, and optional elapsed text. When the layout is Running,
 * the indicator is a loader that spins through an infinite transition in the private helper; every
 * other layout shows a static dot in the tone color.
 */
package com.elroren.feature.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Caps the width of both layouts. The full card also fills up to this width, while the compact
 * pill only wraps its content.
 */
private val StatusCardWidth = 296.dp
private val StatusCardShape = RoundedCornerShape(10.dp)

@Composable
fun ChatListeningStatusCard(
    payload: ChatListeningStatusCardPayload,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val presentation = resolveChatListeningStatusCardPresentation(payload.status)
    // Neutral and Success share the green tint, so they differ only in the container and
    // description colors below and in the compact icon.
    val toneColor = when (presentation.tone) {
        ChatListeningStatusCardTone.Neutral,
        ChatListeningStatusCardTone.Success,
        -> colors.transGreen100
        ChatListeningStatusCardTone.Warning -> colors.orange3
        ChatListeningStatusCardTone.Error -> colors.red3
    }
    // Any tone other than Neutral gets a 15% alpha wash of its tint; for example, Warning becomes
    // orange3 at alpha 0.15.
    val containerColor = when (presentation.tone) {
        ChatListeningStatusCardTone.Neutral -> colors.alphaBlack95
        else -> toneColor.copy(alpha = 0.15f)
    }
    val descriptionColor = when (presentation.tone) {
        ChatListeningStatusCardTone.Neutral -> colors.text2
        else -> toneColor
    }

    if (presentation.layout == ChatListeningStatusCardLayout.Compact) {
        // When the presentation gives no compact title, this falls back to the same fixed title
        // that the full layout always shows.
        val title = presentation.compactTitle ?: "旁听录音"
        val spacing = CozeTokens.Spacing
        Row(
            modifier = modifier
                .widthIn(max = StatusCardWidth)
                .semantics(mergeDescendants = true) {
                    contentDescription = "$title，${payload.statusText}"
                }
                .clip(CircleShape)
                .background(containerColor)
                .padding(horizontal = spacing.s3, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (presentation.tone == ChatListeningStatusCardTone.Success) {
                    CozeIcons.circleCheck
                } else {
                    CozeIcons.circleAlert
                },
                contentDescription = null,
                modifier = Modifier.size(spacing.s4),
                tint = toneColor,
            )
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = colors.text1,
                style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
            )
            // The elapsed text is drawn only when it is non-null; an empty string still takes a
            // slot and its spacing.
            payload.elapsedText?.let {
                Text(
                    text = it,
                    maxLines = 1,
                    color = colors.text3,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
        // Returning here keeps the full card below from also being composed in the compact case.
        return
    }

    val spacing = CozeTokens.Spacing
    Row(
        modifier = modifier
            .widthIn(max = StatusCardWidth)
            .fillMaxWidth()
            .clip(StatusCardShape)
            .background(containerColor)
            .padding(horizontal = spacing.s3, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(spacing.s8)
                .background(colors.popover, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner always uses transGreen100 whatever the tone, while the static dot
            // follows toneColor.
            if (presentation.layout == ChatListeningStatusCardLayout.Running) {
                ChatListeningRunningStatusIcon(color = colors.transGreen100)
            } else {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(toneColor, CircleShape),
                )
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = "旁听录音",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = colors.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = payload.statusText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = descriptionColor,
                style = CozeTokens.Typography.xs12,
            )
        }

        payload.elapsedText?.let {
            Text(
                text = it,
                maxLines = 1,
                color = colors.text3,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

@Composable
private fun ChatListeningRunningStatusIcon(color: Color) {
    val transition = rememberInfiniteTransition(label = "chatListeningStatus")
    // Linear easing over 900 ms, restarting on each repeat, gives a constant rotation speed; 0 and
    // 360 degrees are the same angle, so the restart shows no jump.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 900,
                easing = LinearEasing,
            ),
        ),
        label = "chatListeningStatusRotation",
    )
    Icon(
        imageVector = CozeIcons.loader2,
        contentDescription = null,
        modifier = Modifier
            .size(CozeTokens.Spacing.s4)
            .rotate(rotation),
        tint = color,
    )
}
