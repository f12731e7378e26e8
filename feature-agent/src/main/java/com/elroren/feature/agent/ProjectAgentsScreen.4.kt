package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentPermissionModeOption
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PermissionModeSheet(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    saving: Boolean,
    onClose: () -> Unit,
    onSelect: (AgentPermissionModeOption) -> Unit,
) {
    // The panel is always shown while composed, so the caller hides it by leaving it out of
    // composition, typically in onClose.
    CozeBasicPanel(
        show = true,
        onRequestClose = onClose,
        title = "本地Agent操作授权",
        showClose = true,
        height = BasicPanelHeight.Fixed(360.dp),
        color = BasicPanelColor.White,
        scrollable = false,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Long agent names stay on one line and end with an ellipsis.
            Text(
                text = agent.name,
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s3),
                color = getProjectAgentsMutedText(),
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
            // Options are disabled while saving, which blocks a second selection before the first
            // is stored. An option is selected only when its mode equals the agent's current mode,
            // so an unknown mode leaves none selected.
            agent.permissionModeOptions.forEachIndexed { index, option ->
                PermissionModeOptionRow(
                    icons = icons,
                    option = option,
                    selected = option.mode == agent.permissionMode,
                    enabled = !saving,
                    onClick = remember(onSelect, option) { { onSelect(option) } },
                )
                // No divider after the last option
                if (index < agent.permissionModeOptions.lastIndex) {
                    Divider(color = getProjectAgentsBorderColor())
                }
            }
        }
    }
}

@Composable
private fun ProjectAgentTabs(
    activeTab: ProjectAgentTab,
    onChange: (ProjectAgentTab) -> Unit,
) {
    // A 999.dp radius exceeds any height here, so the track and tabs always render as pills.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        shape = RoundedCornerShape(999.dp),
        color = getProjectAgentsSubtleBackground(),
    ) {
        Row(
            modifier = Modifier.padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // There is one tab per enum entry, in declaration order, and the equal weights give
            // each tab the same width.
            ProjectAgentTab.entries.forEach { tab ->
                val selected = activeTab == tab
                // Only the active tab gets the card background and elevation. The others stay
                // transparent over the track.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .cozeClickable(onClick = remember(onChange, tab) { { onChange(tab) } }),
                    shape = RoundedCornerShape(999.dp),
                    color = if (selected) getProjectAgentsCardBackground() else Color.Transparent,
                    elevation = if (selected) 1.dp else 0.dp,
                ) {
                    ProjectAgentTabLabel(tab = tab, selected = selected)
                }
            }
        }
    }
}

// Label of the current permission mode, falling back to the raw mode and then to a generic label
private val ProjectAgentItem.permissionModeLabel: String
    get() = permissionModeOptions.firstOrNull { it.mode == permissionMode }?.label
        ?: permissionMode?.takeIf(String::isNotBlank)
        ?: "授权模式"
