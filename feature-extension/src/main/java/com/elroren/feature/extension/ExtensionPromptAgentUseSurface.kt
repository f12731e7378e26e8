/*
 * Shows a fixed-height bottom panel that lists the agents which already have the named plugin, so
 * the user can pick one or cancel. Every exit path goes through one remembered `close` lambda:
 * header close, dismiss, Cancel and each row's Use button. `close` stores the requested action in
 * `pendingAction`, which hides the panel, and the panel's `onAnimationEnd` runs that action only
 * once the hide animation has finished. Rows are keyed by agent id, and an empty list shows a
 * placeholder row. `populateAgentList` is a separate helper that adds keyed agent rows to a
 * caller's `LazyListScope`.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ExtensionPromptAgentUseSurface(
    itemName: String,
    agents: List<ExtensionAgent>,
    icons: ExtensionStoreIcons,
    renderAgentImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onBack: () -> Unit,
    onUse: (ExtensionAgent) -> Unit,
) {
    // Converts the bottom navigation-bar inset from pixels to dp with the current density; it is
    // added to the fixed 560dp panel height so the content area keeps its size above the bar.
    val navigationBottom = with(LocalDensity.current) {
        WindowInsets.navigationBars.getBottom(this).toDp()
    }
    // Action to run once the panel has finished hiding; null while the panel is shown.
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }
    // Remembered once, so the same lambda survives recompositions. Only the first request is
    // stored and later ones are ignored: tapping Use on agent A and then Cancel before the panel
    // hides runs onUse(A) and never onBack.
    val close = remember {
        { action: () -> Unit ->
            if (pendingAction == null) {
                // Setting this makes `visible` false below, which starts the panel's hide
                // animation.
                pendingAction = action
            }
        }
    }
    // Visibility is derived only from `pendingAction`, and a dismiss is routed through
    // `close(onBack)` like the explicit close buttons.
    CozeBasicPanel(
        visible = pendingAction == null,
        onDismiss = { close(onBack) },
        title = "选择使用插件的 Agent",
        titleContent = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(end = CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                // With weight 1f the text column takes the width left after the 32dp close button,
                // so a long title or plugin name is ellipsized instead of pushing the button off
                // the row.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "选择使用插件的 Agent",
                        color = ExtensionTheme.primaryText,
                        style = CozeTokens.Typography.base16Medium.copy(lineHeightStyle = PromptAgentLineHeight),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Interpolates `itemName` into the subtitle; with maxLines 1 a long name is
                    // cut with an ellipsis.
                    Text(
                        text = "选择已添加「$itemName」插件的 Agent",
                        modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                        color = ExtensionTheme.tertiaryText,
                        style = CozeTokens.Typography.mini13.copy(lineHeightStyle = PromptAgentLineHeight),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // A 32dp circular close target in the header that triggers the same
                // `close(onBack)` path as dismiss and Cancel.
                Box(
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(32))
                        .clip(CircleShape)
                        .background(ExtensionTheme.subtleSurface)
                        .cozeClickable(role = Role.Button, onClick = { close(onBack) })
                        .semantics {
                            // The accessible label sits on the clickable box, and the icon inside
                            // passes a null description so screen readers announce the control
                            // once.
                            contentDescription = "关闭 Agent 选择"
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icons.close,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                        tint = ExtensionTheme.primaryText,
                    )
                }
            }
        },
        titleAlignment = BasicPanelTitleAlignment.Start,
        headerHeight = CozeTokens.Spacing.app(80),
        panelHeight = BasicPanelHeight.Fixed(CozeTokens.Spacing.app(560) + navigationBottom),
        contentPadding = PaddingValues(0.dp),
        safeAreaBottom = 0.dp,
        onAnimationEnd = { visible ->
            if (!visible) {
                // Runs the stored action only when the hide animation ends with visible false.
                // `pendingAction` is left set, so the panel stays hidden and any further close
                // requests are ignored.
                pendingAction?.invoke()
            }
        },
        modifier = Modifier.testTag("extension-store-agent-use"),
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                // A thin border separating the 80dp header from the list.
                Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
                // Weight 1f inside the fixed-height panel makes the list fill the space between
                // the divider and the Cancel area, so that area stays pinned at the bottom while
                // the list scrolls.
                LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // Adds a placeholder row only when there are no agents; the `items` call below
                    // then adds nothing.
                    if (agents.isEmpty()) {
                        item {
                            Text(
                                text = "暂无可用 Agent",
                                modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(16)),
                                color = ExtensionTheme.tertiaryText,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                    }
                    // Rows are keyed by agent id, so ids must be unique within the list; Compose's
                    // lazy list rejects duplicate keys.
                    items(agents, key = { it.id }) { agent ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(
                                horizontal = CozeTokens.Spacing.app(16),
                                vertical = CozeTokens.Spacing.app(12),
                            ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                        ) {
                            // The avatar slot is 40dp, and the caller's `renderAgentImage` is
                            // passed through unchanged.
                            ExtensionAgentAvatar(agent, icons, renderAgentImage, Modifier.size(CozeTokens.Spacing.app(40)))
                            Column(
                                modifier = Modifier.weight(1f),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    text = agent.name,
                                    color = ExtensionTheme.primaryText,
                                    style = CozeTokens.Typography.base16.copy(lineHeightStyle = PromptAgentLineHeight),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // `ifBlank` substitutes the placeholder for both an empty
                                // description and one that is only whitespace.
                                Text(
                                    text = agent.description.ifBlank { "暂无介绍" },
                                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(2)),
                                    color = ExtensionTheme.tertiaryText,
                                    style = CozeTokens.Typography.sm14.copy(lineHeightStyle = PromptAgentLineHeight),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            // Wraps `onUse(agent)` in `close`, so it runs after the panel has
                            // hidden, not at the moment of the tap. The fixed 72dp width keeps
                            // buttons aligned across rows whatever the name lengths.
                            CozeButton(
                                onClick = { close { onUse(agent) } },
                                modifier = Modifier
                                    .width(72.dp)
                                    .semantics {
                                        // Adding the agent name gives each row's Use button a
                                        // distinct accessible label.
                                        contentDescription = "使用 Agent ${agent.name}"
                                    },
                                size = ButtonSize.Small,
                                variant = ButtonVariant.Secondary,
                                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(12)),
                            ) {
                                Text("使用")
                            }
                        }
                    }
                }
                // Sits outside the LazyColumn, so Cancel does not scroll with the list.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(
                        horizontal = CozeTokens.Spacing.app(16),
                        vertical = CozeTokens.Spacing.app(12),
                    ),
                ) {
                    CozeButton(
                        onClick = { close(onBack) },
                        modifier = Modifier.fillMaxWidth(),
                        size = ButtonSize.Large,
                        variant = ButtonVariant.Secondary,
                    ) {
                        Text("取消")
                    }
                }
            }
        },
    )
}

/**
 * Centers text vertically within its line height without trimming space above the first line or
 * below the last; both header texts and both row texts use it, and it is internal so other files
 * in the module can use it too.
 */
internal val PromptAgentLineHeight = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)

/**
 * Adds one row per agent, keyed by id so ids must be unique; each row gets its agent with the
 * select and action callbacks bound to it.
 */
internal fun populateAgentList(
    items: List<ExtensionAgent>,
    icons: ExtensionStoreIcons,
    itemContent: @Composable (ExtensionAgent, () -> Unit, () -> Unit) -> Unit,
    onSelect: (ExtensionAgent) -> Unit,
    onAction: (ExtensionAgent) -> Unit,
    scope: LazyListScope,
) {
    // Binds `onSelect` and `onAction` to the current agent as no-argument lambdas, so
    // `itemContent` never handles the agent when wiring clicks. Unlike the surface above, this
    // helper adds no placeholder row when `items` is empty.
    scope.items(items, key = { it.id }) { agent ->
        itemContent(agent, { onSelect(agent) }, { onAction(agent) })
    }
}
