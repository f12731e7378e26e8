package com.elroren.feature.extension

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.McpConnectionStatus
import com.elroren.ui.theme.CozeTokens

/**
 * url may be null. The renderer is expected to draw fallback whenever it cannot show an image for
 * url.
 */
public typealias ExtensionIconRenderer = @Composable (
    url: String?,
    modifier: Modifier,
    fallback: @Composable () -> Unit,
) -> Unit

/**
 * Mirrors the parameter list of extensionAgentRows, so that function can be passed wherever this
 * type is expected.
 */
public typealias ExtensionAgentRowsRenderer = LazyListScope.(
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) -> Unit

internal data class ExtensionStoreIcons(
    val store: ImageVector,
    val robot: ImageVector,
)

@Composable
private fun ExtensionMcpConnectionStatusTag(
    status: McpConnectionStatus,
) {
    /**
     * Each connected-style status maps to a label, a background and a text colour. The remaining
     * statuses return before any pill is emitted.
     */
    val (label, container, contentColor) = when (status) {
        McpConnectionStatus.Connected -> Triple(
            "已连接",
            ExtensionTheme.successBackground,
            ExtensionTheme.successText,
        )
        McpConnectionStatus.ReconnectRequired -> Triple(
            "需重新连接",
            ExtensionTheme.mcpWarningBackground,
            ExtensionTheme.mcpWarningText,
        )
        // No tag is shown for these states.
        McpConnectionStatus.NotConnected, McpConnectionStatus.Unknown -> return
    }
    Surface(
        shape = CircleShape,
        color = container,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = CozeTokens.Typography.xs12,
            color = contentColor,
        )
    }
}

@Composable
private fun ExtensionServiceInfoRow(
    label: String,
    status: ExtensionMetaDisplayStatus,
    onClick: (String) -> Unit = {},
) {
    val value = extensionMetaStatusLabel(status)
    // A non-blank Ready value takes precedence over an UpdateAvailable value, and a blank value
    // counts as absent. For example, Ready("") gives null, so the row shows plain muted text with
    // no link icon.
    val clickableValue =
        (status as? ExtensionMetaDisplayStatus.Ready)
            ?.value
            ?.takeIf(String::isNotBlank)
            ?: (status as? ExtensionMetaDisplayStatus.UpdateAvailable)
                ?.value
                ?.takeIf(String::isNotBlank)
    val accessibilityLabel = extensionOfficialLinkLabel(value, clickableValue)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.sm14,
            color = ExtensionTheme.mutedText,
        )
        // Without a usable value the status text is muted and non-interactive. With one, it gets
        // the link icon and primary colour.
        if (clickableValue == null) {
            Text(
                text = value,
                style = CozeTokens.Typography.sm14,
                color = ExtensionTheme.mutedText,
            )
        } else {
            Icon(
                imageVector = OfficialLinkIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = value,
                modifier = Modifier.semantics { contentDescription = accessibilityLabel },
                style = CozeTokens.Typography.sm14,
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
    // The tap target is a separate empty surface emitted after the Row, not the Row itself. Its
    // position therefore follows the caller's layout. It keeps a 44dp minimum height whatever text
    // is shown above.
    if (clickableValue != null) {
        ExtensionFocusableSurface(
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth()
                .extensionOfficialLinkBoundsSemantics(
                    status = status,
                    isSensitiveOrDuplicateUri = false,
                ),
            contentDescription = accessibilityLabel,
            onClick = {
                onClick(clickableValue)
            },
            shape = MaterialTheme.shapes.small,
            minHeight = 44.dp,
        ) {}
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExtensionListSurface(
    state: ComponentState,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    onErrorAction: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(CozeTokens.Size.contentHeight),
        contentAlignment = Alignment.Center,
    ) {
        when {
            // A startup error always wins, even while status is LOADING. A component ERROR that
            // coincides with a mutation ERROR skips this branch. Because status is still ERROR,
            // none of the later branches match either, so the box renders nothing.
            state.listStartupStatus == InitialLoadStatus.ERROR ||
                (state.status == ComponentStatus.ERROR &&
                    state.mutationStatus != MutationStatus.ERROR) ->
                Text(
                    "加载失败",
                    modifier = Modifier
                        .clickable(onClick = onErrorAction)
                        .semantics { liveRegion = LiveRegionMode.Polite },
                    style = CozeTokens.Typography.md15,
                    color = ExtensionTheme.errorText,
                )
            state.status == ComponentStatus.LOADING ->
                CircularProgressIndicator(
                    strokeWidth = CozeTokens.Size.spinnerStrokeWidth,
                    color = MaterialTheme.colorScheme.primary,
                )
            state.status == ComponentStatus.EMPTY -> Text(
                "暂无记录",
                style = CozeTokens.Typography.md15,
                color = ExtensionTheme.mutedText,
            )
            // Pull-to-refresh and the caller's content exist only in READY. Other statuses never
            // compose content.
            state.status == ComponentStatus.READY -> PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                content = content,
            )
        }
    }
}

@Composable
private fun ExtensionSurfaceError(
    message: CozeUserMessage?,
    onRetry: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // A null message renders nothing, so callers can pass their error state through
    // unconditionally. A null onRetry is passed on unchanged.
    if (message == null) return
    CozeErrorRecoverySurface(
        message = message,
        onAction = onRetry,
        modifier = modifier
            .fillMaxWidth()
            .semantics { liveRegion = LiveRegionMode.Polite },
    )
}

@Composable
private fun ExtensionDetailError(
    message: CozeUserMessage?,
    onRetry: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Same null handling as ExtensionSurfaceError.
    if (message == null) return
    CozeErrorRecoverySurface(
        message = message,
        onAction = onRetry,
        modifier = modifier
            .fillMaxWidth()
            .semantics { liveRegion = LiveRegionMode.Polite },
    )
}

@Composable
private fun ExtensionRemovalConfirmation(
    title: String,
    removing: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // No dismiss button is supplied, so the dialog closes only through onDismissRequest or
    // whatever onConfirm does.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        confirmButton = {
            // Ignore repeated confirmation while a removal is still running.
            TextButton(onClick = { if (!removing) onConfirm() }) {
                Text("删除")
            }
        },
    )
}

@Composable
private fun ExtensionTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    ExtensionFocusableSurface(
        onClick = onClick,
        selected = selected,
        contentDescription = "$label 页签 ${if (selected) "已选中" else "未选中"}",
        modifier = Modifier
            .height(CozeTokens.Size.tabHeight)
            .defaultMinSize(minWidth = 88.dp)
            .testTag("extension-tab-$label"),
        shape = MaterialTheme.shapes.small,
        color = androidx.compose.ui.graphics.Color.Transparent,
        contentColor = if (selected) ExtensionTheme.selectedTabText else ExtensionTheme.mutedText,
        border = null,
        minHeight = CozeTokens.Size.tabHeight,
    ) {
        Column(
            modifier = Modifier.defaultMinSize(minWidth = 88.dp, minHeight = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement =
                Arrangement.spacedBy(CozeTokens.Size.tabInnerSpace, Alignment.CenterVertically),
        ) {
            Box(
                modifier = Modifier.defaultMinSize(minHeight = 28.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(label, style = CozeTokens.Typography.md15)
            }
            // The unselected indicator keeps its 1.5dp height and the spacedBy gap, at zero width.
            // The column is therefore the same height in both states and the label does not jump
            // when selection changes.
            Box(
                modifier = Modifier
                    .width(if (selected) 24.dp else 0.dp)
                    .height(1.5.dp)
                    .background(ExtensionTheme.selectedTabText),
            )
        }
    }
}

@Composable
private fun ExtensionCountText(
    status: ExtensionMetaDisplayStatus,
    onClick: ((String) -> Unit)?
) {
    val value = extensionMetaStatusLabel(status)
    // Holds the status cast to Ready, or null for any other status. It is not a Uri.
    val uri = status as? ExtensionMetaDisplayStatus.Ready
    val context = LocalContext.current
    // Uses the same precedence as ExtensionServiceInfoRow: a non-blank Ready value first, then a
    // non-blank UpdateAvailable value.
    val clickableValue = uri?.value?.takeIf(String::isNotBlank) ?: (status as? ExtensionMetaDisplayStatus.UpdateAvailable)
        ?.value
        ?.takeIf(String::isNotBlank)
    val accessibilityLabel = extensionOfficialLinkLabel(
        value,
        clickableValue
    )
    // Only a clickable value gets button semantics. Plain text still carries the accessibility
    // label, so both branches announce the same description.
    if (clickableValue != null) {
        Row(
            modifier = Modifier.clickable {
                // onClick?.invoke(...) yields Unit, which is non-null, so the elvis branch runs
                // only when onClick itself is null. A supplied handler always replaces the
                // ACTION_VIEW intent, and the intent is never sent as well.
                onClick?.invoke(clickableValue) ?: context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(clickableValue) })
            }.semantics {
                contentDescription = accessibilityLabel
                role = Role.Button
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = OfficialLinkIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(4.dp))
            Text(
                value,
                style = CozeTokens.Typography.xs12,
                color = MaterialTheme.colorScheme.primary
            )
        }
    } else {
        Text(
            value,
            modifier = Modifier.semantics { contentDescription = accessibilityLabel },
            style = CozeTokens.Typography.xs12,
            color = ExtensionTheme.mutedText
        )
    }
}

@Composable
public fun ExtensionMoreActionSheet(
    item: ExtensionSummary,
    showUse: Boolean,
    capability: ExtensionCapability = ExtensionCapability.Plugin,
    onManageAgents: () -> Unit,
    onUpdate: (() -> Unit)? = null,
    onReconnect: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    removeVisuallyDisabled: Boolean = false,
    renderIcon: ExtensionIconRenderer = { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
    onDismiss: () -> Unit,
) {
    // Labels double as identifiers. Both panels compare against "删除" to colour and disable the
    // delete row, so changing this text means changing those comparisons too. Rows appear in the
    // order use, update, reconnect, delete.
    val actions = buildList {
        if (showUse) add("使用" to onManageAgents)
        // Update is offered only for plugins that report an update and have a callback. For MCP it
        // is dropped even when onUpdate is given.
        if (capability == ExtensionCapability.Plugin && item.updateAvailable && onUpdate != null) add("更新" to onUpdate)
        // Reconnect is MCP-only and does not depend on the item's connection status.
        if (capability == ExtensionCapability.Mcp && onReconnect != null) add("重新连接" to onReconnect)
        onDelete?.let { add("删除" to it) }
    }
    if (capability == ExtensionCapability.Plugin) {
        PluginMoreActionPanel(
            summary = item,
            actions = actions,
            removeVisuallyDisabled = removeVisuallyDisabled,
            renderIcon = renderIcon,
            onDismiss = onDismiss,
        )
    } else {
        McpMoreActionPanel(
            title = item.name,
            actions = actions,
            removeVisuallyDisabled = removeVisuallyDisabled,
            onDismiss = onDismiss,
        )
    }
}

@Composable
private fun PluginMoreActionPanel(
    summary: ExtensionSummary,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    renderIcon: ExtensionIconRenderer,
    onDismiss: () -> Unit,
) {
    ExtensionModalBottomPanel(
        onDismiss = onDismiss,
        testTag = "plugin-more-action-panel",
    ) {
        ExtensionFocusColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) { focus ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fallback icon is drawn inside the same clipped, bordered 40dp avatar when
                // the plugin has no usable icon URL.
                renderIcon(
                    summary.iconUrl,
                    Modifier
                        .size(40.dp)
                        .clip(ExtensionTheme.avatarShape)
                        .border(CozeTokens.Size.hairline, ExtensionTheme.border, ExtensionTheme.avatarShape)
                        .semantics { contentDescription = "${summary.name} 插件图标" },
                ) {
                    Icon(
                        LegacyIcons.Extension,
                        contentDescription = null,
                        tint = ExtensionTheme.mutedText,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Text(
                    summary.name,
                    modifier = Modifier
                        .weight(1f)
                        .semantics {
                            heading()
                        },
                    style = CozeTokens.Typography.lg18Semibold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ExtensionBottomPanelCloseButton(
                    modifier = Modifier.testTag("plugin-more-action-panel-close"),
                    onClick = onDismiss,
                    focusRequester = focus.closeRequester,
                )
            }
            actions.forEach { (label, action) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .extensionPressableBounds(minHeight = 44.dp)
                        .clickable(enabled = label != "删除" || !removeVisuallyDisabled) { action() }
                        .semantics {
                            role = Role.Button
                            // A disabled delete row gets an explicit description so it is still
                            // announced by label along with its disabled state.
                            if (label == "删除" && removeVisuallyDisabled) {
                                disabled()
                                contentDescription = label
                            }
                        }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        label,
                        style = CozeTokens.Typography.md15,
                        color = when {
                            // The disabled check comes before the plain delete case, so a disabled
                            // delete row is muted rather than shown in the error colour.
                            label == "删除" && removeVisuallyDisabled -> ExtensionTheme.mutedText
                            label == "删除" -> ExtensionTheme.errorText
                            else -> ExtensionTheme.primaryText
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@Composable
private fun McpMoreActionPanel(
    title: String,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    onDismiss: () -> Unit,
) {
    ExtensionModalBottomPanel(
        onDismiss = onDismiss,
        testTag = "mcp-more-action-panel",
    ) {
        // The MCP panel has no icon row and tighter spacing than the plugin panel. Its actions are
        // full-width 48dp surfaces rather than padded rows.
        ExtensionFocusColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) { focus ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 4.dp)
                        .semantics { heading() },
                    style = CozeTokens.Typography.md15Semibold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ExtensionBottomPanelCloseButton(
                    modifier = Modifier.testTag("mcp-more-action-panel-close"),
                    onClick = onDismiss,
                    focusRequester = focus.closeRequester,
                )
            }
            actions.forEach { (label, action) ->
                ExtensionFocusableSurface(
                    onClick = action,
                    contentDescription = label,
                    enabled = label != "删除" || !removeVisuallyDisabled,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    color = Color.Transparent,
                    contentColor = if (label == "删除") ExtensionTheme.errorText else ExtensionTheme.primaryText,
                    border = null,
                    shape = MaterialTheme.shapes.small,
                    minHeight = 48.dp,
                ) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        style = CozeTokens.Typography.md15,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Keys must match exactly, so id "1" does not match "agent:12". A null key never matches, so no
 * row shows a spinner when no binding mutation is running.
 */
public fun isAgentBindingLoading(mutationKey: String?, agentId: String): Boolean =
    mutationKey == "agent:$agentId" || mutationKey == "agent-risk:$agentId"

private fun LazyListScope.extensionAgentSection(
    title: String,
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // Empty lists add nothing here, not even the title item. The "暂无绑定智能体" placeholder in
    // extensionAgentRows is therefore never reached through a section.
    if (agents.isEmpty()) return
    // Lazy list keys must be unique within the list. Two sections with the same title, or one
    // agent id appearing in two sections, would reuse a key.
    item(key = "section:$title") {
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .padding(horizontal = 18.dp),
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            color = ExtensionTheme.mutedText,
        )
    }
    extensionAgentRows(
        agents = agents,
        bindingMutationKey = bindingMutationKey,
        addingDisabled = addingDisabled,
        removeVisuallyDisabled = removeVisuallyDisabled,
        icons = icons,
        agentSurfaceMode = agentSurfaceMode,
        renderAgentImage = renderAgentImage,
        onUseAgent = onUseAgent,
        onAgentBindingChange = onAgentBindingChange,
    )
}

private fun LazyListScope.extensionAgentRows(
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // Shown only when extensionAgentRows is called directly with an empty list. The live region
    // announces the empty state when it appears.
    if (agents.isEmpty()) {
        item(key = "agents-empty") {
            Text(
                "暂无绑定智能体",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                style = CozeTokens.Typography.md15,
                color = ExtensionTheme.mutedText,
            )
        }
        return
    }
    // Keys use the same "agent:<id>" form as the binding mutation key. Agent ids must be unique
    // within the list.
    items(agents, key = { agent -> "agent:${agent.id}" }) { agent ->
        ExtensionAgentManagementRow(
            agent = agent,
            mutationLoading = isAgentBindingLoading(bindingMutationKey, agent.id),
            addingDisabled = addingDisabled,
            removeVisuallyDisabled = removeVisuallyDisabled(agent),
            icons = icons,
            mode = agentSurfaceMode,
            renderAgentImage = renderAgentImage,
            onUse = onUseAgent,
            onBindingChange = onAgentBindingChange,
        )
    }
}

@Composable
private fun ExtensionAgentManagementRow(
    agent: ExtensionAgent,
    mutationLoading: Boolean,
    addingDisabled: Boolean,
    removeVisuallyDisabled: Boolean,
    icons: ExtensionStoreIcons,
    mode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUse: (ExtensionAgent) -> Unit,
    onBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // The contract decides independently which of use, remove and add appear. Any combination,
    // including none, is possible.
    val actionContract = ExtensionAgentActionContract.for_(mode, agent)
    ExtensionListRow(
        testTag = "extension-agent-row-${agent.id}",
        modifier = Modifier.then(
            if (actionContract.useAgent) {
                Modifier
                    .clickable { onUse(agent) }
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                        contentDescription = "使用 ${agent.name}"
                    }
            } else {
                Modifier
            },
        ),
        avatarText = agent.name.take(1),
        icon = null,
        title = agent.name,
        subtitle = agent.description ?: if (agent.usable) "可直接使用" else "当前不可用",
        meta = {
            when {
                // The spinner for this agent's running mutation hides both the prohibited tag and
                // the capability badges until the mutation finishes.
                mutationLoading -> CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    strokeWidth = 2.dp,
                )
                agent.isProhibited -> Text("封禁")
                else -> AgentPluginBadges(agent.capabilities, icons)
            }
        },
        action = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (actionContract.useAgent) {
                    TextButton(
                        onClick = { onUse(agent) },
                        modifier = Modifier.semantics {
                            contentDescription = "使用 ${agent.name}"
                        },
                    ) {
                        Text("使用")
                    }
                }
                if (actionContract.removeAgent) {
                    TextButton(
                        onClick = { onBindingChange(agent, false) },
                        enabled = !mutationLoading && !addingDisabled && !removeVisuallyDisabled,
                        modifier = if (removeVisuallyDisabled) {
                            Modifier.semantics { disabled() }
                        } else {
                            Modifier
                        },
                    ) {
                        Text("移除")
                    }
                }
                if (actionContract.addAgent) {
                    TextButton(
                        onClick = { onBindingChange(agent, true) },
                        enabled = !mutationLoading && !addingDisabled,
                    ) {
                        Text("添加")
                    }
                }
            }
        },
        leading = {
            renderAgentImage(
                agent.iconUrl,
                Modifier
                    .size(40.dp)
                    .clip(ExtensionTheme.avatarShape)
                    .border(1.dp, ExtensionTheme.border, ExtensionTheme.avatarShape),
            ) {
                Icon(
                    imageVector = icons.robot,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = ExtensionTheme.mutedText,
                )
            }
        },
        separator = true,
    )
}

@Composable
private fun AgentPluginBadges(
    capabilities: ExtensionAgentCapabilities,
    icons: ExtensionStoreIcons,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each badge appears independently. With neither capability the row is empty but still
        // composed.
        if (capabilities.plugins) {
            Icon(
                icons.store,
                contentDescription = "含板块",
                modifier = Modifier.size(12.dp),
                tint = ExtensionTheme.mutedText,
            )
        }
        if (capabilities.mcp) {
            Text(
                "MCP",
                style = CozeTokens.Typography.xs12,
                color = ExtensionTheme.mutedText,
            )
        }
    }
}

private val CreateMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(8f, 9f)
        lineTo(5f, 12f)
        lineTo(8f, 15f)
        moveTo(16f, 9f)
        lineTo(19f, 12f)
        lineTo(16f, 15f)
        moveTo(10f, 18f)
        lineTo(14f, 6f)
    }
}.build()

private val CloseMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(5f, 5f)
        lineTo(19f, 19f)
        moveTo(19f, 5f)
        lineTo(5f, 19f)
    }
}.build()

private val RunTestMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(12f, 2f)
        // The circle of radius 10 around (12, 12) is drawn as four quarter arcs. An SVG-style arc
        // whose start and end points coincide draws nothing.
        arcTo(10f, 10f, 0f, false, true, 22f, 12f)
        moveTo(22f, 12f)
        arcTo(10f, 10f, 0f, false, true, 12f, 22f)
        moveTo(12f, 22f)
        arcTo(10f, 10f, 0f, false, true, 2f, 12f)
        moveTo(2f, 12f)
        arcTo(10f, 10f, 0f, false, true, 12f, 2f)
        // The closed triangle inside the circle is a separate subpath in the same stroke.
        moveTo(10f, 8f)
        lineTo(16f, 12f)
        lineTo(10f, 16f)
        close()
    }
}.build()
