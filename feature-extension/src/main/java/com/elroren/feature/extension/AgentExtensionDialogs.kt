package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert

/** Asks before an MCP goes onto an agent that already has the limit's number enabled. */
@Composable
internal fun McpAgentRiskConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("agent-extension-mcp-risk"),
        title = "确认添加 MCP？",
        message = McpAgentRiskMessage,
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel, onClick = onDismiss),
            AlertButton(text = "继续添加", role = AlertButtonRole.Confirm, onClick = onConfirm),
        ),
    )
}

/**
 * Confirms taking [item] off the agent. A cloud-phone plugin on its last agent is removed as well,
 * and the message says so.
 */
@Composable
internal fun AgentExtensionRemovalConfirmation(
    kind: ExtensionKind,
    item: ExtensionSummary,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val deletesPlugin = shouldDeleteCloudPhonePluginOnAgentRemoval(kind, item)
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("agent-extension-removal"),
        title = "移除${kind.agentExtensionTitle}",
        message = if (deletesPlugin) {
            "「${item.name}」是最后一个使用该云手机插件的 Agent，移除后插件也将被删除。"
        } else {
            "确定从 Agent 中移除「${item.name}」吗？"
        },
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel, onClick = onDismiss),
            AlertButton(text = "移除", role = AlertButtonRole.Destructive, onClick = onConfirm),
        ),
    )
}

/** Tells that an enterprise cloud phone cannot be deleted here; [message] says why. */
@Composable
internal fun EnterpriseCloudPhoneDeletionAlert(message: String, onDismiss: () -> Unit) {
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("agent-extension-enterprise-cloud-phone"),
        title = "无法删除云手机",
        message = message,
        buttons = listOf(AlertButton(text = "知道了", role = AlertButtonRole.Confirm, onClick = onDismiss)),
    )
}
