/*
 * Shows a compact settings button that opens a dropdown for choosing the collaboration mode and
 * run mode, turning on the design wizard and turning individual agent tools on and off. Props go
 * into useChatAgentTools. The returned state supplies the tool list, the current modes, the
 * feature flags and the mode-change handlers. Every switch in the menu calls
 * props.onBatchSettingChange with a one-entry map. The switches show what the props say rather
 * than local state. Only the open or closed flag lives here, and each change to it is reported
 * through the optional onOpenChange callback. The private composables below build the icon frame,
 * the toggle rows, the selectable mode rows and the section headings.
 */
package com.elroren.inputarea

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * ChatAgentTools - 协作/运行模式与工具开关下拉菜单
 */
@Composable
fun ChatAgentTools(
    props: ChatAgentToolsProps,
    modifier: Modifier = Modifier
) {
    // Whether the dropdown is open. It is kept across recompositions and resets to closed only
    // when this composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // The state hook runs before the empty-list check below, so it is called on every composition
    // whether or not anything is drawn.
    val state =
        useChatAgentTools(
            UseChatAgentToolsOptions(
                projectType = props.projectType,
                values = props.values,
                wizards = props.wizards,
                onBeforeGetToolsChange = props.onBeforeGetToolsChange,
                onAfterGetToolsChange = props.onAfterGetToolsChange,
                mode = props.mode,
                onBatchSettingChange = props.onBatchSettingChange,
                modeDisabled = props.modeDisabled,
                enablePlanModeFG = props.enablePlanModeFG,
                getTools = props.getTools
            )
        )

    // Nothing is drawn, not even the button, when the hook returns no tools. Mode settings are
    // then unreachable too.
    if (state.toolList.isEmpty()) return

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The 2dp rounded border appears only while the menu is open, which marks the button as
        // active.
        Box(
            modifier = Modifier.then(if (expanded) Modifier.border(2.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(8.dp)) else Modifier),
            contentAlignment = Alignment.TopStart
        ) {
            // A click flips the flag and reports the new value. For example, a closed menu becomes
            // open and onOpenChange receives true.
            CozeButton(
                variant = ButtonVariant.Outline,
                size = ButtonSize.Compact,
                content = { Icon(imageVector = CozeIcons.autoSetting, contentDescription = null, modifier = Modifier.size(16.dp)) },
                onClick = {
                    expanded = !expanded
                    props.onOpenChange?.invoke(expanded)
                }
            )
        }

        // Dismissing by tapping outside always closes the menu and reports false, whatever the
        // previous value was.
        CozeDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
                props.onOpenChange?.invoke(false)
            },
            modifier = Modifier
                .width(238.dp)
                .background(CozeTheme.colorScheme.popover)
                .padding(4.dp)
        ) {
            DesktopAgentSectionLabel("协作模式")
            // Every collaboration mode is listed except Plan, which needs both enablePlanModeFG
            // and supportsPlanMode to be true. Setting props.modeDisabled disables all listed
            // modes at once.
            COLLABORATION_MODES.forEach { item ->
                if (item.value != CollaborationMode.Plan ||
                    (state.enablePlanModeFG && state.supportsPlanMode)
                ) {
                    DesktopAgentModeItem(
                        label = item.label,
                        icon = item.icon,
                        selected = state.collabMode == item.value,
                        disabled = props.modeDisabled,
                        onClick = { state.handleCollabChange(item.value) }
                    )
                }
            }
            // Run modes are offered only while the collaboration mode is Agent. Switching to
            // another mode hides this section, though the selected run mode stays in the state.
            if (state.collabMode == CollaborationMode.Agent) {
                DesktopAgentSectionLabel("运行模式")
                RUN_MODES.forEach { item ->
                    DesktopAgentModeItem(
                        label = item.label,
                        icon = item.icon,
                        selected = state.runMode == item.mode,
                        disabled = props.modeDisabled,
                        onClick = { state.handleRunModeChange(item.mode) }
                    )
                }
            }
            // The design wizard toggle needs both the flag and wizard support. It reads
            // wizards["design"], so a null map or a missing key shows it as off. A change sends
            // only the wizards map, for example {design: true}, and leaves agentTools unset.
            if (state.enablePlanModeFG && state.supportsDesignWizard) {
                DesktopAgentSectionLabel("辅助")
                DesktopAgentToggleItem(
                    label = "设计引导",
                    vector = CozeIcons.penTool,
                    imageUrl = null,
                    checked = props.wizards?.get("design") == true,
                    onCheckedChange = { checked ->
                        props.onBatchSettingChange(BatchSettingChange(wizards = mapOf("design" to checked)))
                    }
                )
            }

            DesktopAgentSectionLabel("工具")
            // Each tool's switch reads props.values by its name, so a null map or a missing entry
            // shows as off. A toggle sends only that tool's entry; turning on a tool named x sends
            // agentTools = {x: true}. The switch moves only once the parent passes back updated
            // values.
            state.toolList.forEach { tool ->
                val toolId = tool.name.orEmpty()
                val checked = props.values?.get(toolId) == true
                DesktopAgentToggleItem(
                    label = tool.displayName.orEmpty(),
                    vector = null,
                    imageUrl = tool.icon,
                    checked = checked,
                    onCheckedChange = { isChecked ->
                        props.onBatchSettingChange(BatchSettingChange(agentTools = mapOf(toolId to isChecked)))
                    }
                )
            }
        }
    }
}

/**
 * A 24dp frame with a rounded border and a 16dp glyph inside. A loaded remote image takes priority
 * over the vector.
 */
@Composable
private fun DesktopAgentIcon(vector: androidx.compose.ui.graphics.vector.ImageVector?, imageUrl: String? = null) {
    Box(
        modifier =
            Modifier
                .size(24.dp)
                .border(1.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // A null url is passed as an empty string. When the painter helper returns null, the
        // vector is drawn instead, and with no vector the frame stays empty.
        val painter = rememberCozeImagePainter(url = imageUrl.orEmpty())
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        } else if (vector != null) {
            Icon(
                imageVector = vector,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text1
            )
        }
    }
}

/**
 * A row with an optional icon and a label on the left and a switch on the right. The weighted
 * inner row takes the free width, which pushes the switch to the end.
 */
@Composable
private fun DesktopAgentToggleItem(
    label: String,
    vector: androidx.compose.ui.graphics.vector.ImageVector?,
    imageUrl: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f).padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon frame is skipped when there is neither a vector nor a non-empty url, so a
            // tool without an icon shows only its label.
            if (vector != null || !imageUrl.isNullOrEmpty()) {
                DesktopAgentIcon(vector = vector, imageUrl = imageUrl)
            }
            Text(
                text = label,
                fontSize = 14.sp,
                color = CozeTheme.colorScheme.popoverForeground
            )
        }
        CozeSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * A selectable menu row. When disabled, clicks are turned off and the row is drawn at half
 * opacity, so the user can still see the current choice.
 */
@Composable
private fun DesktopAgentModeItem(
    label: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        onClick = onClick,
        enabled = !disabled,
        contentPadding = PaddingValues(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (disabled) 0.5f else 1f)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon is never null here, so mode rows always show the frame with the vector,
            // unlike toggle rows.
            DesktopAgentIcon(vector = icon)
            Text(
                text = label,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.popoverForeground
            )
            // The check mark is the only sign of the current choice. The weighted label keeps it
            // aligned at the row's end.
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text1
                )
            }
        }
    }
}

/**
 * A small heading above each group of the menu, in medium weight and the theme's text3 colour.
 */
@Composable
private fun DesktopAgentSectionLabel(label: String) {
    Text(
        text = label,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        color = CozeTheme.colorScheme.text3,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp)
    )
}
