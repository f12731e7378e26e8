package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.McpConnectionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Removing the cloud phone plugin is blocked while a cloud phone device still exists;
// the device list is loaded once and cached in hasCloudPhoneDevice.
private fun requestRemoval(
    checkCloudPhone: Boolean,
    kind: ExtensionKind,
    repository: DeviceRepository?,
    scope: CoroutineScope,
    store: AgentExtensionStore,
    hasCloudPhoneDevice: MutableState<Boolean?>,
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    currentFeedback: State<(Boolean, String) -> Unit>,
    cloudPhoneDeletionGuardInProgress: MutableState<Boolean>,
    summary: ExtensionSummary,
) {
    // The device check applies only when the caller enables it and the item is the cloud phone
    // plugin for this kind. Every other removal goes straight to confirmation.
    if (
        checkCloudPhone &&
        shouldDeleteCloudPhonePluginOnAgentRemoval(
            kind = kind,
            item = summary,
        )
    ) {
        // A cached true skips the device reload and shows the enterprise message at once. A null
        // or false value is never trusted, so the device list is fetched again.
        if (hasCloudPhoneDevice.value == true) {
            applyRemoval(
                summary = summary,
                enterpriseCloudPhoneDeletionMessage = enterpriseCloudPhoneDeletionMessage,
                showConfirmAgain = true,
                requestRemoval = store,
            )
        } else {
            // Without a repository the device state cannot be checked. Removal stops with feedback
            // instead of skipping the guard.
            if (repository == null) {
                currentFeedback.value(true, "云手机设备状态暂不可用，请稍后重试。")
                return
            }
            // Taps made while a device fetch is running are dropped, so at most one fetch and one
            // resulting dialog exist per request.
            if (cloudPhoneDeletionGuardInProgress.value) {
                return
            }
            cloudPhoneDeletionGuardInProgress.value = true
            scope.launch {
                try {
                    repository.getDeviceManagePageData().fold(
                        onSuccess = { pageData ->
                            val cloudDevices = pageData.cloudDevices
                            hasCloudPhoneDevice.value = cloudDevices.any(::isCloudPhoneDevice)
                            applyRemoval(
                                summary = summary,
                                enterpriseCloudPhoneDeletionMessage = enterpriseCloudPhoneDeletionMessage,
                                showConfirmAgain = hasCloudPhoneDevice.value == true,
                                requestRemoval = store,
                            )
                        },
                        onFailure = {
                            currentFeedback.value(true, "云手机设备状态暂不可用，请稍后重试。")
                        },
                    )
                } finally {
                    // The guard is reset in finally, so a failed or cancelled fetch does not block
                    // every later removal attempt.
                    cloudPhoneDeletionGuardInProgress.value = false
                }
            }
        }
        // This return is needed because the async branch opens the confirmation itself. Falling
        // through would open it a second time, before the device check completes.
        return
    }
    openRemovalConfirmation(
        store = store,
        summary = summary,
    )
}

private fun applyRemoval(
    summary: ExtensionSummary,
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    showConfirmAgain: Boolean,
    requestRemoval: AgentExtensionStore,
) {
    // When true, only the enterprise message is set and no removal confirmation opens, so removal
    // ends here.
    if (showConfirmAgain) {
        enterpriseCloudPhoneDeletionMessage.value =
            "企业云手机由管理员统一管理。请先在管理后台删除或回收云手机后，再移除最后一个 Agent 的云手机插件。"
    } else {
        openRemovalConfirmation(
            store = requestRemoval,
            summary = summary,
        )
    }
}

private fun addWithProductBenefit(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    store: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    summary: ExtensionSummary,
) {
    productBenefitClickGate.run(summary) { decision ->
        addWithProductBenefitDecision(
            connectionCoordinator = connectionCoordinator,
            summary = summary,
            openUpgradeDialog = openUpgradeDialog,
            kind = kind,
            requestAdd = store,
            currentFeedback = currentFeedback,
            decision = decision,
        )
    }
}

private fun addWithProductBenefitDecision(
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    summary: ExtensionSummary,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    requestAdd: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    decision: ExtensionProductBenefitDecision,
) {
    when (decision) {
        ExtensionProductBenefitDecision.Allowed -> {
            // The store receives the item handed back by connectThenBind, not the summary that was
            // clicked.
            connectionCoordinator.connectThenBind(summary) { connectedItem ->
                addConnectedItem(
                    requestAdd = requestAdd,
                    connectedItem = connectedItem,
                )
            }
        }
        is ExtensionProductBenefitDecision.UpgradeRequired -> {
            openUpgradeDialog(
                extensionProductUpgradeRequest(
                    item = summary,
                    benefit = decision.benefit,
                    toolKind = kind.name.lowercase(),
                    pendingAction = "agent_extension",
                ),
            )
        }
        is ExtensionProductBenefitDecision.Failed -> {
            // The failure message from the decision is shown as is.
            currentFeedback.value(true, decision.message)
        }
    }
}

private fun addConnectedItem(
    requestAdd: AgentExtensionStore,
    connectedItem: ExtensionSummary,
) {
    requestAdd.dispatch(AgentExtensionIntent.Add(connectedItem))
}

private fun retryAgentExtension(
    requestRetry: AgentExtensionStore,
) {
    requestRetry.dispatch(AgentExtensionIntent.Retry)
}

private fun selectScope(
    requestSelectScope: AgentExtensionStore,
    scope: ExtensionScope,
) {
    requestSelectScope.dispatch(AgentExtensionIntent.SelectScope(scope))
}

private fun selectCandidateScope(
    requestSelectScope: AgentExtensionStore,
    currentState: State<AgentExtensionState>,
) {
    // The candidate scope is read when the click happens, not when this handler was built.
    requestSelectScope.dispatch(AgentExtensionIntent.SelectScope(currentState.value.candidateScope))
}

private fun handleItemClick(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    openUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    kind: ExtensionKind,
    store: AgentExtensionStore,
    currentFeedback: State<(Boolean, String) -> Unit>,
    item: ExtensionSummary,
) {
    // Items needing a desktop connection are not added here. Only the target is recorded, and
    // clearDesktopConnectionTarget resets it.
    if (item.requiresDesktopConnection()) {
        desktopConnectionTarget.value = item
    } else {
        addWithProductBenefit(
            productBenefitClickGate = productBenefitClickGate,
            connectionCoordinator = connectionCoordinator,
            openUpgradeDialog = openUpgradeDialog,
            kind = kind,
            store = store,
            currentFeedback = currentFeedback,
            summary = item,
        )
    }
}

private fun handleAddClick(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
    onAdded: (String, ExtensionSummary, ExtensionKind) -> Unit,
    spaceId: String,
    kind: ExtensionKind,
    item: ExtensionSummary,
) {
    if (item.requiresDesktopConnection()) {
        desktopConnectionTarget.value = item
    } else {
        // This path does not go through the product benefit gate, unlike handleItemClick.
        connectionCoordinator.connectThenBind(item) { connectedItem ->
            addConnectedAndNotify(
                requestAdd = store,
                onAdded = onAdded,
                spaceId = spaceId,
                kind = kind,
                connectedItem = connectedItem,
            )
        }
    }
}

private fun addConnectedAndNotify(
    requestAdd: AgentExtensionStore,
    onAdded: (String, ExtensionSummary, ExtensionKind) -> Unit,
    spaceId: String,
    kind: ExtensionKind,
    connectedItem: ExtensionSummary,
) {
    // The add panel is closed before onAdded runs, so the callback sees the panel already
    // dismissed.
    requestAdd.dispatch(AgentExtensionIntent.CloseAddPanel)
    onAdded(spaceId, connectedItem, kind)
}

private fun cancelAddPanel(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    productBenefitGate: ExtensionProductBenefitGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
) {
    // Pending benefit checks and the connection flow are cancelled before the panel closes.
    productBenefitClickGate.cancel()
    productBenefitGate.cancelPending()
    connectionCoordinator.dismiss()
    store.dispatch(AgentExtensionIntent.CloseAddPanel)
}

private fun confirmMcpRiskAdd(
    requestConfirmRiskAdd: AgentExtensionStore,
) {
    requestConfirmRiskAdd.dispatch(AgentExtensionIntent.ConfirmMcpRiskAdd)
}

private fun cancelMcpRiskAdd(
    requestCancelRiskAdd: AgentExtensionStore,
) {
    requestCancelRiskAdd.dispatch(AgentExtensionIntent.CancelMcpRiskAdd)
}

private fun confirmRemoveMoreItem(
    requestConfirmRemove: AgentExtensionStore,
) {
    requestConfirmRemove.dispatch(AgentExtensionIntent.ConfirmRemoveMoreItem)
}

private fun cancelRemoveMoreItem(
    requestCancelRemove: AgentExtensionStore,
) {
    requestCancelRemove.dispatch(AgentExtensionIntent.CancelRemoveMoreItem)
}

private fun clearDesktopConnectionTarget(
    desktopConnectionTarget: MutableState<ExtensionSummary?>,
) {
    desktopConnectionTarget.value = null
}

private fun clearEnterpriseMessage(
    enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
) {
    enterpriseCloudPhoneDeletionMessage.value = null
}

/**
 * Only ReconnectRequired shows a tag. Null and every other status show nothing.
 */
internal fun shouldShowAgentMcpConnectionStatusTag(
    status: McpConnectionStatus?,
): Boolean =
    status == McpConnectionStatus.ReconnectRequired

internal fun agentMcpSourceLabel(
    item: ExtensionSummary,
): String? {
    // The provider match ignores case and surrounding spaces, so " Custom " maps to "我创建的".
    val provider = item.provider.trim().lowercase()
    when (provider) {
        "custom", "private" -> return "我创建的"
        "enterprise", "enterprise_store" -> return "企业商店"
        "official_store", "public" -> return "MCP 商店"
    }
    // For unknown providers, a non-blank sourceLabel wins. Otherwise the provider is used as
    // written, only trimmed: sourceLabel " " with provider " Foo " gives "Foo". Null is returned
    // only when both are blank.
    return item.sourceLabel
        .ifBlank { item.provider }
        .trim()
        .takeIf(String::isNotBlank)
}

@Composable
private fun AgentMcpReconnectStatusTag() {
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.McpAgentWarningBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(ExtensionTheme.TextWarning),
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = MCP_STATUS_RECONNECT_REQUIRED_LABEL,
                color = ExtensionTheme.TextWarning,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

/**
 * The update badge is limited to plugins, so MCP items with updateAvailable show no badge.
 */
internal fun shouldShowAgentPluginUpdateBadge(
    kind: ExtensionKind,
    updateAvailable: Boolean,
): Boolean =
    kind == ExtensionKind.Plugin && updateAvailable

internal fun agentExtensionScopes(
    showTeamScope: Boolean,
): List<ExtensionScope> =
    if (showTeamScope) {
        // Market is always first. Team is appended only when showTeamScope is true.
        listOf(
            ExtensionScope.Market,
            ExtensionScope.Team,
        )
    } else {
        listOf(ExtensionScope.Market)
    }

private fun operationMenuSemantics(
    summary: ExtensionSummary,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "更多操作：${summary.name}"
    role = Role.Button
}

private fun openOperationMenu(operationMenuOpen: MutableState<Boolean>) {
    operationMenuOpen.value = true
}

private fun closeOperationMenu(operationMenuOpen: MutableState<Boolean>) {
    operationMenuOpen.value = false
}

private fun closeAddPanel(
    addPanelVisible: MutableState<Boolean>,
) {
    addPanelVisible.value = false
}

private fun loadingSemantics(
    kind: ExtensionKind,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "正在加载 Agent ${kind.agentExtensionTitle}"
}
