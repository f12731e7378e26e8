/*
 * Turns a finished agent-creation outcome into the destination of its "view" action, and draws the
 * floating result card that reports that outcome. The card shows a check or alert icon, the
 * outcome message, and a "查看" label. Tapping the card body calls onDismiss, and tapping the label
 * calls onView. The caller presumably resolves agentCreationResultTarget when handling onView.
 * shouldShowAgentCreationResult shows the card only off the creation route and only when an
 * outcome exists.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Failures always lead to Details. For a success, the checks run in order. With a non-Local mode,
 * one agent and session "abc", the result is Chat("abc"). Two agents, or a missing session, give
 * Home.
 */
fun agentCreationResultTarget(outcome: AgentCreationOutcome): AgentCreationResultTarget =
    when (outcome) {
        is AgentCreationOutcome.Success -> {
            // Copying the id into a local lets the compiler smart-cast it to non-null String after
            // the isNullOrBlank check.
            val sessionId = outcome.openSessionId
            when {
                // Local mode is checked first, so it returns Back even when there is a single
                // agent and a usable session id.
                outcome.mode == AgentCreationMode.Local -> AgentCreationResultTarget.Back
                // A blank id such as "  " is treated like null and falls through to Home.
                outcome.agents.size == 1 && !sessionId.isNullOrBlank() -> AgentCreationResultTarget.Chat(sessionId)
                else -> AgentCreationResultTarget.Home
            }
        }

        is AgentCreationOutcome.Failure -> AgentCreationResultTarget.Details
    }

/**
 * 创建结果提示卡片：点击卡片关闭提示，点击“查看”执行查看动作。
 */
@Composable
fun AgentCreationResultBanner(outcome: AgentCreationOutcome, onView: () -> Unit, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // One flag drives both the icon choice and its tint.
    val isFailure = outcome is AgentCreationOutcome.Failure
    // Status-bar padding keeps the card below the system bar. The card-wide click only dismisses.
    Surface(
        modifier = modifier
            .cozeStatusBarsPadding()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2)
            .cozeClickable(onClick = onDismiss),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = MaterialTheme.colors.background,
        elevation = 8.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (isFailure) CozeIcons.circleAlert else CozeIcons.circleCheck,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (isFailure) CozeTheme.colorScheme.red3 else CozeTheme.colorScheme.green3,
            )
            // Each branch reads its own subtype's message. The weight lets the text take the
            // leftover width, and two-line ellipsis keeps the view label visible.
            Text(
                text = when (outcome) {
                    is AgentCreationOutcome.Success -> outcome.message
                    is AgentCreationOutcome.Failure -> outcome.message
                },
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = CozeTokens.Typography.sm14,
            )
            // This label has its own click handler, which runs onView rather than the card's
            // onDismiss.
            Text(
                text = "查看",
                modifier = Modifier
                    .cozeClickable(onClick = onView)
                    .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
                color = CozeTokens.Palette.Brand.brand5,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

/**
 * 仅在不处于创建页路由且存在创建结果时展示结果提示。
 */
fun shouldShowAgentCreationResult(isCreationRoute: Boolean, outcome: AgentCreationOutcome?): Boolean = !isCreationRoute && outcome != null
