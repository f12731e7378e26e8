/*
 * Shows a bottom-sheet panel of agent settings: collaboration-mode rows, run-mode rows that appear
 * only in Agent collaboration mode, a design-wizard switch gated by a flag and a support check,
 * and one switch per tool. View state comes from useChatAgentTools, built from the props. Mode
 * rows change state through the state's handlers. Switches only report single-entry maps through
 * props.onBatchSettingChange and read their checked value back from props.wizards and
 * props.values, so a switch moves only once the caller updates those props. The private row
 * composables share one bordered icon box.
 */
package com.elroren.inputarea

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Agent 设置面板：协作模式 / Agent 模式 / 设计引导 / 工具列表，
 * 使用 [CozeBasicPanel] 作为底部弹出面板展示。
 */
@Composable
fun ChatAgentToolsPanel(
    props: AgentToolsProps,
    modifier: Modifier = Modifier,
) {
    // The options are passed by position, so their order must follow the UseChatAgentToolsOptions
    // constructor; swapping two arguments of the same type would still compile.
    val state = useChatAgentTools(
        UseChatAgentToolsOptions(
            props.projectType,
            props.values,
            props.wizards,
            props.onBeforeGetToolsChange,
            props.onAfterGetToolsChange,
            props.mode,
            props.onBatchSettingChange,
            props.modeDisabled,
            props.enablePlanModeFG,
            props.getTools,
        ),
    )

    // The panel's visibility belongs to the caller. Dismissing only calls setPopoverOpen(false),
    // and the panel stays open until popoverOpen changes. The panel's content padding is zero
    // because the list below adds its own 8dp.
    CozeBasicPanel(
        visible = props.popoverOpen,
        onDismiss = { props.setPopoverOpen(false) },
        modifier = modifier,
        title = "Agent 设置",
        showBack = false,
        showIndicator = true,
        panelHeight = BasicPanelHeight.Fixed(650.dp),
        backgroundColor = Color.White,
        contentPadding = PaddingValues(0.dp),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // 协作模式
            item {
                ChatAgentToolsSectionTitle(title = "协作模式")
            }
            // This forEach runs while the lazy list is being built, so return@forEach leaves the
            // Plan entry out of the list instead of hiding a row. For example, enablePlanModeFG
            // true with supportsPlanMode false gives hidePlan true for Plan and false for every
            // other mode.
            COLLABORATION_MODES.forEach { config ->
                // 未开启 FG 或当前不支持计划模式时隐藏"计划模式"
                val hidePlan = (!state.enablePlanModeFG || !state.supportsPlanMode) &&
                    config.value == CollaborationMode.Plan
                if (hidePlan) return@forEach
                // Keys must be unique within the LazyColumn. The "collaboration-" and "run-"
                // prefixes keep these keys apart from the run-mode keys.
                item(key = "collaboration-${config.value.wireValue}") {
                    // While modeDisabled is true, the row is dimmed and its clicks are ignored.
                    // Otherwise, a click goes to handleCollabChange, and the check mark follows
                    // state.collabMode.
                    ChatAgentModeRow(
                        label = config.label,
                        description = config.description,
                        icon = config.icon,
                        selected = state.collabMode == config.value,
                        disabled = props.modeDisabled,
                        onClick = { state.handleCollabChange(config.value) },
                    )
                }
            }

            // Agent 模式（Agent 协作模式下展示）
            if (state.collabMode == CollaborationMode.Agent) {
                // This section is added only while collabMode is Agent, so picking another
                // collaboration mode removes these rows on the next composition.
                item {
                    ChatAgentToolsSectionTitle(title = "Agent 模式")
                }
                RUN_MODES.forEach { config ->
                    item(key = "run-${config.mode}") {
                        // Passing no description gives the shorter 48dp row with 8dp spacing.
                        ChatAgentModeRow(
                            label = config.label,
                            description = null,
                            icon = config.icon,
                            selected = state.runMode == config.mode,
                            disabled = props.modeDisabled,
                            onClick = { state.handleRunModeChange(config.mode) },
                        )
                    }
                }
            }

            // 设计引导：开启 FG 且支持设计引导时展示
            if (state.enablePlanModeFG && state.supportsDesignWizard) {
                // The section appears only when both enablePlanModeFG and supportsDesignWizard are
                // true.
                item {
                    ChatAgentToolsSectionTitle(title = "辅助功能")
                }
                item {
                    // The switch shows false when wizards is null or has no "design" entry.
                    // Toggling it sends only the design entry, not the whole wizards map.
                    ChatAgentToggleRow(
                        label = "设计引导",
                        icon = CozeIcons.penTool,
                        iconUrl = null,
                        checked = props.wizards?.get("design") ?: false,
                        onCheckedChange = { checked ->
                            props.onBatchSettingChange(
                                BatchSettingChange(wizards = mapOf("design" to checked)),
                            )
                        },
                    )
                }
            }

            // 工具列表
            item {
                ChatAgentToolsSectionTitle(title = "工具")
            }
            // A tool with no name is keyed by its list index, so it still gets a key.
            itemsIndexed(
                items = state.toolList,
                key = { index, tool -> tool.name ?: index },
            ) { _, tool ->
                val toolName = tool.name.orEmpty()
                // Tool rows take their icon only from the URL, and a missing displayName gives an
                // empty label.
                ChatAgentToggleRow(
                    label = tool.displayName.orEmpty(),
                    icon = null,
                    iconUrl = tool.icon,
                    checked = props.values?.get(toolName) ?: false,
                    onCheckedChange = { checked ->
                        props.onBatchSettingChange(
                            BatchSettingChange(
                                agentTools = mapOf(toolName to checked),
                            ),
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws the 32dp box with a 6dp rounded border. It shows the painter loaded from iconUrl when
 * there is one, otherwise the vector icon, and otherwise the bordered box stays empty.
 */
@Composable
private fun ChatAgentToolIcon(
    icon: androidx.compose.ui.graphics.vector.ImageVector?,
    iconUrl: String? = null,
) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .border(
                width = 1.dp,
                color = CozeTheme.colorScheme.border2,
                shape = RoundedCornerShape(6.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A null URL is passed as an empty string. A non-null painter always wins over the vector
        // icon.
        val iconPainter = rememberCozeImagePainter(iconUrl.orEmpty())
        if (iconPainter != null) {
            Image(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        } else if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}

/**
 * 单选行（协作模式 / Agent 模式）。
 */
@Composable
private fun ChatAgentModeRow(
    label: String,
    description: String?,
    icon: androidx.compose.ui.graphics.vector.ImageVector?,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded edge is also tappable. Rows with a description
    // grow from 48dp to 64dp and space their children 12dp apart instead of 8dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (description == null) 48.dp else 64.dp)
            .alpha(if (disabled) 0.3f else 1f)
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(if (description == null) 8.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only a vector icon is passed here, so mode rows never load a URL image.
        ChatAgentToolIcon(icon = icon)

        // weight(1f) takes the remaining width, which keeps the check mark at the row's right end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            if (description != null) {
                Text(
                    text = description,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }

        // The check mark is drawn only for the selected row. Other rows leave no space for it.
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}

/**
 * 开关行（工具列表 / 设计引导）。
 */
@Composable
private fun ChatAgentToggleRow(
    label: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector?,
    iconUrl: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The outer end padding keeps the switch 8dp from the edge. The inner row's weight(1f) pushes
    // the switch to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon box is drawn only for a vector icon or a non-empty URL. If the URL is set
            // but loads no painter and there is no vector, an empty bordered box still appears.
            if (icon != null || iconUrl?.isNotEmpty() == true) {
                ChatAgentToolIcon(icon = icon, iconUrl = iconUrl)
            }
            Text(
                text = label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
        CozeSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * This is a muted section heading. It is internal, not private, so code elsewhere in this module
 * can use it too.
 */
@Composable
internal fun ChatAgentToolsSectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )
}
