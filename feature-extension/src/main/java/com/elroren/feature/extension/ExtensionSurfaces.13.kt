package com.elroren.feature.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import java.util.concurrent.CancellationException

@Composable
fun ExtensionRemovalConfirmation(
    summary: ExtensionSummary,
    capability: ExtensionCapability,
    mutationInProgress: Boolean = false,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // MCP uses "删除", every other capability "移除".
    val actionName = if (capability == ExtensionCapability.Mcp) "删除" else "移除"
    val isCloudPhonePlugin = capability == ExtensionCapability.Plugin && summary.isCloudPhone
    val extensionDisplayName = if (capability == ExtensionCapability.Mcp) " MCP" else "插件"
    val removalScope = if (capability == ExtensionCapability.Mcp) {
        "该 MCP 将从您的列表中移除"
    } else {
        "该插件将从您的插件列表中移除"
    }
    // Only a Plugin flagged as cloud phone gets this wording, and it replaces title, body and
    // confirm label together; MCP never takes this path.
    val body = if (isCloudPhonePlugin) {
        "删除云手机插件后，已添加的云手机设备也会同步删除，设备内数据不可恢复。"
    } else {
        // The Agent clause appears only when agentCount is above zero. With 3 it adds "，同时解绑 3
        // 个已关联的 Agent"; with 0 the sentence ends at the scope.
        val agentScope = if (summary.agentCount > 0) "，同时解绑 ${summary.agentCount} 个已关联的 Agent" else ""
        "$actionName 「${summary.name}」 后，$removalScope$agentScope。"
    }
    val title = if (isCloudPhonePlugin) "删除「${summary.name}」？" else "确认$actionName$extensionDisplayName？"
    val confirmLabel = if (isCloudPhonePlugin) "删除" else "确认$actionName"
    // Dismissal is ignored while the removal is still running.
    val dismissIfIdle = remember(mutationInProgress, onCancel) { { if (!mutationInProgress) onCancel() } }
    CozeSameWindowOverlayPortal {
        // While mutationInProgress is true, both buttons are disabled and only the confirm button
        // shows loading, so confirm cannot be tapped twice.
        CozeAlert(
            visible = true,
            onDismiss = dismissIfIdle,
            modifier = Modifier.testTag("extension-store-removal-sheet"),
            title = title,
            message = body,
            buttons = listOf(
                AlertButton(
                    label = "取消",
                    role = AlertButtonRole.Cancel,
                    enabled = !mutationInProgress,
                    loading = false,
                    false,
                    onClick = dismissIfIdle,
                ),
                AlertButton(
                    label = confirmLabel,
                    role = AlertButtonRole.Destructive,
                    enabled = !mutationInProgress,
                    loading = mutationInProgress,
                    false,
                    onClick = onConfirm,
                ),
            ),
        )
    }
}

@Composable
private fun ExtensionServiceInfoRow(name: String, description: String) {
    ExtensionServiceInfoRow(ExtensionShowInfo(name, description)) { text -> }
}

@Composable
private fun ExtensionDetailConnectionRequiredTag() {
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.subtleSurface,
    ) {
        BaseText(
            text = "需要连接",
            style = ExtensionTheme.styles.caption,
            color = ExtensionTheme.textTokens.secondary,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
        )
    }
}

@Composable
private fun ExtensionDetailConnectedTag() {
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.successSubtleBackground,
    ) {
        BaseText(
            text = "已连接",
            style = ExtensionTheme.styles.caption,
            color = ExtensionTheme.successText,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
        )
    }
}

/**
 * Converts any failure from the saver into false, but rethrows cancellation so a cancelled
 * coroutine stops instead of reporting a failed save.
 */
suspend fun trySaveExtensionPreviewImage(
    source: String,
    saver: suspend (String) -> Boolean,
): Boolean = try {
    saver(source)
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (_: Throwable) {
    // Errors as well as exceptions end up here, so callers only ever see true, false or
    // cancellation.
    false
}
