/*
 * Builds four modal bottom sheets for the listening workbench: pick one agent, filter and sort
 * history, and show quota. Each sheet keeps its choices in local Compose state and reports them
 * only through its confirm or action callbacks. Rows, headers, avatars and option lists are shared
 * helpers. WorkbenchAgentAvatar shows the agent's initial until its image reports a successful
 * load. Closing a sheet calls onDismiss and never the confirm callbacks, so the caller decides
 * whether to hide the sheet after a confirm.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 旁听工作台半屏选择面板
 */
@Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
@Composable
fun ListeningAgentSelectionSheet(
    agents: List<ListeningWorkbenchAgent>,
    onSelect: (ListeningWorkbenchAgent) -> Unit,
    onDismiss: () -> Unit
) {
    // Preselect the main agent, falling back to the first one
    var selectedId by remember(agents) {
        // The list must be non-empty, because first() throws when no agent is marked main and the
        // list is empty. Keying remember on agents resets the choice to the main agent whenever a
        // list that is not equal to the old one arrives. For example, with [x, main y, z], y is
        // preselected.
        mutableStateOf(agents.firstOrNull { it.isMain }?.agent?.clawId ?: agents.first().agent.clawId)
    }

    // The sheet only closes through onDismissRequest. The confirm button does not call onDismiss
    // itself.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = CozeTheme.colorScheme.bg2,
    ) {
                WorkbenchSheetHeader("选择旁听Agent", onDismiss)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // With weight(fill = false), the agent list takes only the height it needs, up
                    // to what is left. A long list scrolls inside that space, so the confirm
                    // button below it stays on screen.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Each row compares its own clawId with selectedId. Two agents sharing a
                        // clawId would both show as selected, and confirming returns the first of
                        // them.
                        agents.forEach { item ->
                            ListeningAgentSelectionRow(
                                agent = item.agent,
                                selected = selectedId == item.agent.clawId,
                                onClick = { selectedId = item.agent.clawId }
                            )
                        }
                    }
                    // The selected id is looked up again in the current list. If nothing matches,
                    // onSelect is not called.
                    CozeButton(
                        onClick = {
                            agents.firstOrNull { it.agent.clawId == selectedId }?.let(onSelect)
                        },
                        enabled = selectedId.isNotBlank(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 32.dp),
                        size = ButtonSize.Large
                    ) {
                        Text("确定")
                    }
                }
    }
}

@Composable
fun WorkbenchSheetHeader(
    title: String,
    onDismiss: () -> Unit
) {
    val colors = CozeTheme.colorScheme
    // The title is centred across the full 56dp width. The close button is then laid over its
    // right end, so long titles can run under it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = CozeTokens.Typography.lg18Medium,
            color = colors.text1
        )
        // Clipping comes before background and clickable, so both the grey fill and the touch
        // ripple stay inside the 32dp circle.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
                .size(32.dp)
                .clip(CircleShape)
                .background(colors.greyFill1)
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                tint = colors.text1,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@Composable
private fun ListeningAgentSelectionRow(
    agent: ListeningAgent,
    selected: Boolean,
    onClick: () -> Unit
) {
    val colors = CozeTheme.colorScheme
    // The 64dp row minus 8dp padding on each side leaves 48dp of content height, which fits the
    // 40dp avatar. The whole rounded row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // This is a radio-style mark: a 20dp ring whose border turns text1 when selected, with an
        // 8dp filled dot drawn inside.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(colors.bg2)
                .border(
                    width = 1.5.dp,
                    color = if (selected) colors.text1 else colors.alphaBlack90,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            if (selected) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(colors.text1)
                )
            }
        }
        WorkbenchAgentAvatar(agent = agent, size = 40.dp)
        Text(
            text = agent.name,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.base16,
            color = colors.text1,
            maxLines = 1
        )
    }
}

@Composable
fun WorkbenchAgentAvatar(
    agent: ListeningAgent,
    size: Dp,
    modifier: Modifier = Modifier,
    imageZoom: Float = 1f,
) {
    val colors = CozeTheme.colorScheme
    // The outer circle clip also crops the scaled image. An imageZoom above 1 enlarges the picture
    // while the cut-off edges stay hidden, and the purple fill shows wherever no image covers the
    // circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(colors.brandPurpleFill1),
        contentAlignment = Alignment.Center
    ) {
        // The load phase starts at Idle and is updated by the image's callback. It decides whether
        // the initial placeholder is drawn over the image.
        var loadPhase by remember { mutableStateOf(CozeAvatarImageLoadPhase.Idle) }
        CozeAvatarImage(
            url = agent.avatarUrl ?: "",
            contentDescription = agent.name,
            size = size,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = imageZoom
                    scaleY = imageZoom
                },
            onLoadPhaseChanged = { loadPhase = it },
            content = {
                if (loadPhase != CozeAvatarImageLoadPhase.Success) Text(
                    text = agent.name.trim().take(1).ifBlank { "A" },
                    color = colors.brand5,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
            }
        )
    }
}

@Composable
private fun WorkbenchFilterOptionList(content: @Composable ColumnScope.() -> Unit) {
    val colors = CozeTheme.colorScheme
    // Several option rows are grouped into one rounded card. The clip comes before the background
    // so the corners are cut from the fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(colors.bg1)
    ) {
        content()
    }
}

@Composable
internal fun WorkbenchFilterOptionRow(
    text: String,
    selected: Boolean,
    leadingIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    val colorScheme = CozeTheme.colorScheme
    // The row is at least 52dp tall but can grow when its text wraps. Because clickable comes
    // before padding, the padded area is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leadingIcon != null) {
            leadingIcon()
        }
        // The weighted text takes the free width, which pushes the check mark to the right end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorScheme.text1,
            style = CozeTokens.Typography.base16,
        )
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = "已选择",
                tint = colorScheme.text1,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

@Composable
fun ListeningHistoryFilterSheet(
    agents: List<ListeningAgent>,
    selectedAgentIds: Set<String>,
    sort: ListeningWorkbenchSort,
    onApply: (Set<String>, ListeningWorkbenchSort) -> Unit,
    onDismiss: () -> Unit
) {
    // Both drafts start from the caller's values and change only inside the sheet. Keying remember
    // on those values reseeds the drafts whenever the caller passes new ones.
    var draftAgents by remember(selectedAgentIds) { mutableStateOf(selectedAgentIds) }
    var draftSort by remember(sort) { mutableStateOf(sort) }

    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = CozeTheme.colorScheme.bg2,
    ) {
                WorkbenchFilterSheetHeader(onDismiss = onDismiss)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = 12.dp)
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))
                        WorkbenchFilterSectionTitle("时间排序")
                        Spacer(modifier = Modifier.height(4.dp))
                        WorkbenchFilterOptionList {
                            // One row is built per enum entry, in declaration order. Exactly one
                            // sort option is checked at a time.
                            ListeningWorkbenchSort.entries.forEach { option ->
                                WorkbenchFilterOptionRow(
                                    text = option.label,
                                    selected = draftSort == option,
                                    onClick = { draftSort = option }
                                )
                            }
                        }
                        // The whole agent section, title included, is left out when there are no
                        // agents to filter by.
                        if (agents.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(20.dp))
                            WorkbenchFilterSectionTitle("参与的 Agent")
                            Spacer(modifier = Modifier.height(4.dp))
                            WorkbenchFilterOptionList {
                                agents.forEach { agent ->
                                    WorkbenchFilterOptionRow(
                                        text = agent.name,
                                        selected = draftAgents.contains(agent.clawId),
                                        onClick = {
                                            draftAgents = if (agent.clawId in draftAgents) {
                                                // Minus and plus build new sets rather than changing
                                                // the old one, so assigning draftAgents triggers
                                                // recomposition. For example, {a} after tapping b
                                                // becomes {a, b}, and tapping a then gives {b}.
                                                draftAgents - agent.clawId
                                            } else {
                                                draftAgents + agent.clawId
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // This button has no enabled check, so an empty agent set can be applied.
                    // Dismissing without tapping it never reaches onApply, and the edited drafts
                    // are dropped.
                    CozeButton(
                        onClick = { onApply(draftAgents, draftSort) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        size = ButtonSize.Large
                    ) {
                        Text("确定")
                    }
                }
    }
}

@Composable
private fun WorkbenchFilterSheetHeader(onDismiss: () -> Unit) {
    WorkbenchSheetHeader(title = "筛选", onDismiss = onDismiss)
}

@Composable
private fun WorkbenchFilterSectionTitle(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * 旁听额度半屏面板
 */
@Composable
fun ListeningWorkbenchQuotaSheet(
    quotaLoading: Boolean,
    snapshot: ListeningCommerceSnapshot?,
    quotaError: String?,
    onUpgrade: () -> Unit,
    onPurchasePoints: () -> Unit,
    onDismiss: () -> Unit
) {
    val colorScheme = CozeTheme.colorScheme
    // No error is shown while loading. After loading, a supplied error message wins; with no
    // message and no snapshot, a fallback text is shown. For example, loading=false,
    // quotaError=null, snapshot=null gives the fallback, while loading=true with an error gives
    // null.
    val displayError = when {
        !quotaLoading && quotaError != null -> quotaError
        !quotaLoading && snapshot == null -> "额度加载失败"
        else -> null
    }
    // Only upgrade and point purchase actions are offered in this sheet
    val visibleActions = snapshot?.recommendedActions.orEmpty().filter { action ->
        action == ListeningCommerceAction.Upgrade ||
            action == ListeningCommerceAction.PurchasePoints
    }
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = colorScheme.bg2,
    ) {
                // Any action other than the two handled ones does nothing, which matches the
                // filtered list of visible actions.
                ListeningQuotaPanel(
                    snapshot = snapshot,
                    refreshErrorMessage = displayError,
                    actions = visibleActions,
                    onAction = { action ->
                        when (action) {
                            ListeningCommerceAction.Upgrade -> onUpgrade()
                            ListeningCommerceAction.PurchasePoints -> onPurchasePoints()
                            else -> Unit
                        }
                    },
                    onDismiss = onDismiss,
                )
    }
}
