package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The description always ends with a note that the last successful release is untouched and the
 * draft is kept. It follows the failure message, or a default when that is null.
 */
@Composable
private fun PluginRuntimeDraftFailureSheet(
    state: PluginRuntimeDraftUiState,
    blockInput: Boolean,
    onDismiss: () -> Unit,
    onRetry: (() -> Unit)?,
    onRepairWithAgent: (() -> Unit)?
) {
    // Built once so both branches show the same alert.
    val content: @Composable () -> Unit = {
        CozeAlert(
            visible = true,
            onDismissRequest = onDismiss,
            title = "插件发布失败",
            description = (state.failureMessage ?: "插件发布失败，请稍后重试。") +
                " 最后一次成功 Release 不受影响，草稿已保留。",
            buttons = buildList {
                // Added only when a repair callback exists. It goes first, ahead of retry and
                // cancel.
                onRepairWithAgent?.let {
                    add(
                        AlertButton(
                            text = "给 Agent 修复",
                            role = AlertButtonRole.Confirm,
                            onClick = it
                        )
                    )
                }
                add(
                    AlertButton(
                        text = "重试",
                        role = AlertButtonRole.Secondary,
                        onClick = onRetry
                    )
                )
                add(
                    AlertButton(
                        text = "取消",
                        role = AlertButtonRole.Cancel
                    )
                )
            }
        )
    }

    // With blockInput the alert sits in its own dialog window, not capped to the platform default
    // width. Otherwise it renders inline.
    if (blockInput) {
        // Read outside the dialog because the dialog window can supply its own density. Providing
        // it again below keeps the alert sized the same as in the inline branch.
        val rootDensity = LocalDensity.current
        CozeDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Keep the caller's density inside the dialog window.
            CompositionLocalProvider(LocalDensity provides rootDensity) {
                content()
            }
        }
    } else {
        content()
    }
}

@Composable
private fun PluginRuntimeCompactHeaderActions(
    snapshot: PluginRuntimeSurfaceSnapshot,
    onAction: (String) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An icon string wins over the label when present. Taps report the action id, not the
        // shown text.
        snapshot.header.actions.forEach { action ->
            BasicText(
                text = action.icon ?: action.label,
                modifier = Modifier.clickable { onAction(action.id) },
                style = CozeTokens.Typography.sm14.copy(
                    color = CozeTheme.colorScheme.text1,
                    fontWeight = FontWeight.Medium
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
