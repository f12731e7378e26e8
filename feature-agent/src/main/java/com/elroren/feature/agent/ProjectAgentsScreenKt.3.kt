package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar
import com.elroren.ui.components.avatar.cozeAgentAvatarColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTokens

/**
 * One agent row with avatar, name and subtitle, plus an optional mode chip and enable switch.
 */
@Composable
private fun ProjectAgentRow(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    showOwner: Boolean,
    showModeChip: Boolean,
    showSwitch: Boolean,
    switchEnabled: Boolean,
    rowHeight: Dp,
    avatarSize: Dp,
    horizontalPadding: Dp,
    spacing: Dp,
    modeChanging: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        Surface(
            modifier = Modifier.size(avatarSize),
            shape = CircleShape,
            color = cozeAgentAvatarColor(projectAgentAvatarColorIndex(agent.id))
        ) {
            // A blank URL skips the image request and draws the fallback at once; the loading and
            // error slots draw the same fallback, so the circle never shows empty.
            if (agent.avatarUrl.isNotBlank()) {
                CozeAnimatedImage(
                    agent.avatarUrl,
                    null,
                    Modifier.fillMaxSize(),
                    ContentScale.Crop,
                    loading = { projectAgentRowLoading(agent) },
                    error = { projectAgentRowError(agent) }
                )
            } else {
                CozeAgentFallbackAvatar(
                    agentId = agent.id,
                    agentName = agent.name,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = agent.name,
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = if (showOwner) {
                    "创建者：${agent.ownerName}"
                } else {
                    // A blank typeTitle falls back to a label chosen by the local flag.
                    agent.typeTitle.ifBlank { if (agent.local) "本地 Agent" else "Coze Agent" }
                },
                color = projectAgentsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (showModeChip) {
            Surface(
                modifier = Modifier.cozeClickable(
                    enabled = !modeChanging && agent.permissionModeOptions.isNotEmpty(),
                    onClick = onClick
                ),
                shape = RoundedCornerShape(999.dp),
                color = projectAgentsSubtleBackground,
                border = BorderStroke(0.5.dp, projectAgentsBorderColor)
            ) {
                Text(
                    text = when {
                        // While a change is pending, the progress text replaces the current mode
                        // label.
                        modeChanging -> "切换中"
                        else -> agent.permissionModeLabel
                    },
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 4.dp),
                    color = projectAgentsSecondaryText,
                    style = CozeTokens.Typography.xs12
                )
            }
        }
        if (showSwitch) {
            // The switch only shows agent.enabled; it moves only once onCheckedChange leads to an
            // updated agent.
            CozeSwitch(
                checked = agent.enabled,
                onCheckedChange = onCheckedChange,
                enabled = switchEnabled
            )
        }
    }
}

@Composable
private fun projectAgentRowLoading(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        agentId = agent.id,
        agentName = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
private fun projectAgentRowError(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        agentId = agent.id,
        agentName = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Reading .value during composition subscribes the caller to later changes.
 */
internal fun projectAgentsScreenLambda0(
    projectAgentsProductTrackingReporter: State<out ProjectAgentsProductTrackingReporter>
): ProjectAgentsProductTrackingReporter {
    return projectAgentsProductTrackingReporter.value
}

internal fun projectAgentsScreenLambda5(
    uiState: State<ProjectAgentsUiState>
): ProjectAgentsUiState {
    return uiState.value
}

internal fun projectAgentsScreenLambda7(
    selectedTab: MutableState<ProjectAgentTab>
): ProjectAgentTab {
    return selectedTab.value
}

private fun projectAgentsScreenLambda12(
    showManageGuide: MutableState<Boolean>
): Boolean {
    return showManageGuide.value
}

private fun projectAgentsScreenLambda15(
    detailAgent: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return detailAgent.value
}

internal fun projectAgentsScreenLambda18(
    state: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return state.value
}

private fun projectAgentsScreenLambda21(
    pendingModeChange: MutableState<PendingPermissionModeChange>
): PendingPermissionModeChange {
    return pendingModeChange.value
}
