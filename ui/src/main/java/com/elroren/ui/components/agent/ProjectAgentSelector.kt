/*
 * Renders a selectable row of project agents as pill-shaped chips under a heading, with the chosen
 * chip taken from an id the caller passes in. The caller owns the selection: tapping a chip only
 * reports that chip's id through onSelect, and the highlight moves once a new selectedAgentId
 * comes back. Whether the list is expanded is the only state kept here. It is handed to
 * ProjectAgentFlowLayout together with the item count and a per-index chip builder. The
 * expand/collapse chip and the accessibility text builder sit alongside and share the same
 * token-based sizing.
 */
package com.elroren.ui.components.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ProjectAgentSelector(
    agents: List<ProjectAgentOption>,
    selectedAgentId: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // 列表中的 Agent 变化时重置展开状态。
    var expanded by remember(agents.map { it.id }) { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = "项目 Agent 列表，共 ${agents.size} 个" }
            .padding(
                start = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s3,
                end = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s2,
            ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "项目中的 Agent",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        // The layout only learns the count and asks for chips by index. Every index it passes must
        // lie in 0 until agents.size, or the agents[index] lookup below throws.
        ProjectAgentFlowLayout(
            itemCount = agents.size,
            expanded = expanded,
            onExpandedChange = { expanded = it },
        ) { index ->
            val agent = agents[index]
            // Selection is plain id equality. If selectedAgentId matches no agent, no chip is
            // highlighted, and if ids repeat, every chip with that id is highlighted.
            val selected = agent.id == selectedAgentId
            ProjectAgentChip(
                agent = agent,
                selected = selected,
                onClick = { onSelect(agent.id) },
            )
        }
    }
}

/**
 * Draws one agent pill: avatar, name and an optional "mine" badge. Colour, border and an outer
 * halo switch on the selected flag.
 */
@Composable
private fun ProjectAgentChip(
    agent: ProjectAgentOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The same fully rounded shape clips the outer halo and the Surface, so the ring follows the
    // chip's outline.
    val shape = RoundedCornerShape(CozeTokens.Radius.max)
    Surface(
        modifier = Modifier
            .then(
                if (selected) {
                    // The selected halo is a border2 background with app(1) padding outside the
                    // Surface. A selected chip is therefore 2 × app(1) wider and taller than an
                    // unselected one, which can shift its neighbours in the flow.
                    Modifier
                        .background(CozeTheme.colorScheme.border2, shape)
                        .padding(CozeTokens.Spacing.app(1))
                } else {
                    Modifier
                },
            )
            .semantics {
                // Screen readers get a fuller sentence than the visible text, built from name,
                // selection and ownership.
                contentDescription = projectAgentDescription(agent, selected = selected)
                this.selected = selected
                // Together with the selected flag, the Tab role lets accessibility services
                // announce the chip as a selected or unselected tab.
                role = androidx.compose.ui.semantics.Role.Tab
            }
            .cozeClickable(
                onClick = onClick,
                role = androidx.compose.ui.semantics.Role.Tab,
            ),
        shape = shape,
        color = if (selected) {
            CozeTheme.colorScheme.bg1
        } else {
            CozeTheme.colorScheme.alphaBlack95
        },
        border = if (selected) {
            // Only the selected chip gets a thin border3 stroke; unselected chips pass null and
            // draw no border.
            BorderStroke(CozeTokens.Spacing.app(0.5f), CozeTheme.colorScheme.border3)
        } else {
            null
        },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(10), vertical = CozeTokens.Spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(CozeTokens.Spacing.s6),
                shape = RoundedCornerShape(CozeTokens.Radius.max),
                color = CozeTheme.colorScheme.greyFill2,
            ) {
                // The fallback avatar is the content drawn beneath the image layers, so it shows
                // until the image has loaded.
                CozeAvatarImage(
                    url = agent.avatarUrl,
                    size = CozeTokens.Spacing.s6,
                    contentDescription = agent.name,
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        CozeAgentFallbackAvatar(
                            seed = agent.id,
                            name = agent.name,
                            modifier = Modifier.fillMaxSize(),
                        )
                    },
                )
            }
            // The name is capped at app(120) on a single line and ellipsized, so long names cannot
            // widen the chip past that. A blank name renders as empty text here.
            Text(
                text = agent.name,
                modifier = Modifier.widthIn(max = CozeTokens.Spacing.app(120)),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The "我的" badge appears only for agents flagged isMine, which adds width to those
            // chips.
            if (agent.isMine) {
                Box(
                    modifier = Modifier
                        .height(CozeTokens.Spacing.app(20))
                        .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(CozeTokens.Radius.max))
                        .padding(horizontal = CozeTokens.Spacing.app(6)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "我的",
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Pill button whose label and icon flip between collapse and expand depending on the expanded
 * value it is given. It holds no state itself: it only reports the tap through onClick.
 */
@Composable
fun ProjectAgentExpansionChip(
    expanded: Boolean,
    onClick: () -> Unit,
) {
    val label = if (expanded) "收起" else "展开更多"
    Surface(
        modifier = Modifier
            .height(ProjectAgentExpansionHeight)
            .semantics {
                // The visible label doubles as the accessibility description.
                contentDescription = label
                role = androidx.compose.ui.semantics.Role.Button
            }
            .cozeClickable(
                onClick = onClick,
                role = androidx.compose.ui.semantics.Role.Button,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.max),
        color = CozeTheme.colorScheme.greyFill2,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(ProjectAgentExpansionIconBackgroundSize),
                shape = RoundedCornerShape(CozeTokens.Radius.max),
                color = CozeTheme.colorScheme.greyFill3,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // The icon's contentDescription is null, so the label is not read twice.
                    Icon(
                        imageVector = if (expanded) CozeIcons.minimize2 else CozeIcons.maximize,
                        contentDescription = null,
                        modifier = Modifier.size(ProjectAgentExpansionIconSize),
                        tint = CozeTheme.colorScheme.text3,
                    )
                }
            }
            Text(
                text = label,
                modifier = Modifier.padding(end = CozeTokens.Spacing.s1),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
            )
        }
    }
}

/**
 * Sizes shared by the expansion chip: overall height, the round icon backdrop, and the icon drawn
 * inside it.
 */
private val ProjectAgentExpansionHeight = CozeTokens.Spacing.app(32)
private val ProjectAgentExpansionIconBackgroundSize = CozeTokens.Spacing.app(24)
private val ProjectAgentExpansionIconSize = CozeTokens.Spacing.app(14)

/**
 * Builds the chip's spoken description. For a selected agent named "Writer" with isMine true, it
 * yields "项目 Agent：Writer，已选中，我的 Agent".
 */
private fun projectAgentDescription(agent: ProjectAgentOption, selected: Boolean): String = buildString {
    append("项目 Agent：")
    // A blank or whitespace-only name falls back to a placeholder in speech, even though the
    // visible Text still shows the raw name.
    append(agent.name.ifBlank { "未命名 Agent" })
    append(if (selected) "，已选中" else "，未选中")
    // The ownership clause is added only for isMine agents. For everyone else the string ends
    // after the selection state.
    if (agent.isMine) {
        append("，我的 Agent")
    }
}
