package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

import androidx.compose.foundation.layout.PaddingValues

/**
 * Panel listing the agents of an extension. In management mode the agents are split into
 * added and not-added sections; otherwise a single selection list with a back button is shown.
 */
@Composable
fun ExtensionAgentManagerSurface(
    item: ExtensionSummary,
    agents: List<ExtensionAgent>,
    loading: Boolean,
    errorText: String?,
    mutationKey: String?,
    icons: ExtensionStoreIcons,
    mode: ExtensionAgentSurfaceMode = ExtensionAgentSurfaceMode.Management,
    addingDisabled: Boolean = false,
    resourceLabel: String = "插件",
    description: String = "选择要添加 ${item.name} 的 Agent",
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean = { !it.bindable && it.disabledReason != null },
    renderAgentImage: @Composable (url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onUse: (ExtensionAgent) -> Unit,
    onBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    val isManagement = mode == ExtensionAgentSurfaceMode.Management
    // Every agent lands in exactly one of these two lists, and each list keeps the original order.
    // Both are computed in every mode, though only management mode uses them for sections.
    val boundAgents = agents.filter { it.bound }
    val unboundAgents = agents.filterNot { it.bound }

    // The panel is always open. The caller shows or hides it by composing this surface or not, and
    // closing the panel goes through onBack.
    CozeBasicPanel(
        open = true,
        onClose = onBack,
        modifier = Modifier.testTag("extension-store-agent-manager"),
        closeButtonToken = if (isManagement) "关闭 Agent 管理" else "关闭 Agent 选择",
        titleSlot = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = if (isManagement) "管理 Agent" else "请选择一个 Agent",
                    color = ExtensionTheme.primaryText,
                    style = CozeTokens.Typography.base16Medium,
                )
                // Management mode counts bound agents only. For example, three bound agents out of
                // five gives "该插件有3个 Agent 已添加".
                val contextText = if (isManagement) {
                    "该${resourceLabel}有${boundAgents.size}个 Agent 已添加"
                } else {
                    description
                }
                Text(
                    text = contextText,
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                    color = ExtensionTheme.tertiaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.mini13,
                )
            }
        },
        headerVerticalAlignment = BasicPanelTitleAlignment.Start,
        headerHeight = 73.dp,
        fullHeightMobile = true,
        panelHeight = if (isManagement) BasicPanelHeight.MaxFraction(0.9f) else BasicPanelHeight.Fixed(CozeTokens.Spacing.app(560)),
        panelFillColor = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        showCloseButton = false,
        panelModifier = Modifier.testTag("extension-agent-manager-panel"),
    ) {
        Column(
            modifier = if (isManagement) Modifier.fillMaxWidth() else Modifier.fillMaxSize(),
        ) {
            // Only selection mode gives the list weight(1f), so it takes the height left over
            // inside the fixed 560 panel and keeps the back button pinned below it. Management
            // mode leaves the list at its natural height under the 0.9 max-fraction panel.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (isManagement) Modifier else Modifier.weight(1f))
                    .testTag("extension-agent-manager-list"),
            ) {
                // The divider is always the first item, even during loading, error or empty
                // states.
                item(key = "divider") { DividerItem() }
                // The default description is a selection prompt. In management mode it appears
                // only while adding is disabled, and only if the caller passed a non-blank text.
                if (isManagement && addingDisabled && description.isNotBlank()) {
                    item(key = "adding-disabled-description") { AddingDisabledDescription(description) }
                }

                when {
                    // Order matters here. Loading wins over an error, and an error wins over the
                    // empty state, so a stale errorText stays hidden while a reload runs. No agent
                    // rows show until loading is false and errorText is null.
                    loading -> item(key = "loading") { LoadingItem() }
                    errorText != null -> item(key = "error") { ErrorContent(errorText, onRetry) }
                    agents.isEmpty() -> item(key = "empty") { EmptyContent(isManagement) }
                    else -> {
                        item(key = "list-top-spacing") { ListTopSpacing() }
                        if (isManagement) {
                            extensionAgentSection(
                                scope = this,
                                title = "已添加",
                                agents = boundAgents,
                                mutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                mode = mode,
                                renderAgentImage = renderAgentImage,
                                onUse = onUse,
                                onBindingChange = onBindingChange,
                            )
                            // The gap is added only when both sections have rows, so an empty
                            // section never leaves a stray spacer at the top or bottom.
                            if (boundAgents.isNotEmpty() && unboundAgents.isNotEmpty()) {
                                item(key = "section-spacing") { SectionSpacing() }
                            }
                            extensionAgentSection(
                                scope = this,
                                title = "未添加",
                                agents = unboundAgents,
                                mutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                mode = mode,
                                renderAgentImage = renderAgentImage,
                                onUse = onUse,
                                onBindingChange = onBindingChange,
                            )
                        } else {
                            extensionAgentRows(
                                scope = this,
                                agents = agents,
                                mutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                mode = mode,
                                renderAgentImage = renderAgentImage,
                                onUse = onUse,
                                onBindingChange = onBindingChange,
                            )
                        }
                        item(key = "list-bottom-spacing") { ListBottomSpacing() }
                    }
                }
            }

            // Only selection mode has this footer. Management mode has no back button here, since
            // showCloseButton is false and closing relies on the panel's onClose.
            if (!isManagement) {
                Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CozeButton(
                        modifier = Modifier.fillMaxWidth(),
                        variant = ButtonVariant.Secondary,
                        size = ButtonSize.Large,
                        onClick = onBack,
                    ) {
                        Text("返回")
                    }
                }
            }
        }
    }
}
