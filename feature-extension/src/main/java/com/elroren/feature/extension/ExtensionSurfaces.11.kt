package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionPanelInfo
import com.elroren.domain.extension.ExtensionSkillInfo
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel

val ExtensionPreviewSaveAction: ActionDescriptor =
    ActionDescriptor("extension", "extension_store", "save_preview", "extension_preview_save")

@Composable
private fun McpMoreActionPanel(
    title: String,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    onClose: () -> Unit,
) {
    // Always visible while composed; the caller hides it by not composing it and reacting to
    // onClose.
    CozeBasicPanel(
        visible = true,
        onClose = onClose,
        title = title,
        titleAlignment = BasicPanelTitleAlignment.Start,
        showCloseButton = true,
        closeLabel = "关闭",
        panelColor = BasicPanelColor.Grey,
        contentPadding = PaddingValues(0.dp),
        scrollable = false,
        modifier = Modifier.testTag("extension-store-more-sheet"),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Styling is matched on the exact label text, so renaming an action string silently
            // drops its highlight or disabled look.
            actions.forEach { (text, onClick) ->
                PluginMoreActionRow(
                    text = text,
                    highlighted = text == "使用",
                    disabledVisual = text == "删除" && removeVisuallyDisabled,
                    onClick = onClick,
                )
            }
        }
    }
}

@Composable
private fun PluginMoreActionPanel(
    item: ExtensionSummary,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    renderExtensionImage: @Composable (
        imageUri: String?,
        modifier: Modifier,
        monoContent: @Composable () -> Unit
    ) -> Unit,
    onClose: () -> Unit,
) {
    // Shares its test tag with the plain panel, so tests find either sheet the same way.
    CozeBasicPanel(
        visible = true,
        onClose = onClose,
        headerContent = {
            PluginMorePanelTitle(item = item, renderExtensionImage = renderExtensionImage)
        },
        titleAlignment = BasicPanelTitleAlignment.Start,
        headerHeight = 72.dp,
        showCloseButton = true,
        closeLabel = "关闭插件操作",
        panelColor = BasicPanelColor.Grey,
        contentAreaColor = ExtensionTheme.surface,
        contentPadding = PaddingValues(0.dp),
        scrollable = false,
        modifier = Modifier.testTag("extension-store-more-sheet"),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Divider(
                thickness = 0.5.dp,
                color = ExtensionTheme.border,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Same label-text matching as the plain panel; keep the two in step.
                actions.forEach { (text, onClick) ->
                    PluginMoreActionRow(
                        text = text,
                        highlighted = text == "使用",
                        disabledVisual = text == "删除" && removeVisuallyDisabled,
                        onClick = onClick,
                    )
                }
            }
        }
    }
}

/**
 * When collapsed, at most the first five skills show in list order; shorter lists come back whole.
 */
fun visiblePluginDetailSkills(
    skills: List<ExtensionSkillInfo>,
    expanded: Boolean,
): List<ExtensionSkillInfo> = if (expanded) skills else skills.take(5)

fun extensionDetailPanelMetadataLabel(panels: List<ExtensionPanelInfo>): String {
    // A missing or blank first panel name yields an empty label even when later panels are named,
    // because only the first name is ever shown.
    val firstName = panels.firstOrNull()?.name?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: return ""
    // At least one panel exists here, so this branch means exactly one. Example: panels named "
    // Chat ", "Docs" and "Logs" give "Chat +2".
    return if (panels.size <= 1) {
        firstName
    } else {
        "$firstName +${panels.size - 1}"
    }
}
