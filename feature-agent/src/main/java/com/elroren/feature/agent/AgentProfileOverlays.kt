/*
 * Shows the agent profile screen's overlays: avatar preview, action sheet, delete panel,
 * permission-mode sheet, model sheet, confirmation dialogs, reconnect sheet and report UI. Each
 * overlay is shown when its flag in AgentProfileOverlayState is set, and most also need profile
 * data to be non-null. Action-sheet handlers close the sheet and, if the policy allows the
 * mutation, set the flag for a follow-on overlay. The final confirmation step sends an
 * AgentProfileStoreIntent through dispatch. A null policy makes isAllowed deny every mutation.
 */
package com.elroren.feature.agent

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.device.AgentProfilePolicy
import com.elroren.inputarea.ModelSelectTrackingHandlers
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.ui.components.materialcompat.CozeAlertDialog

/**
 * Keying remember on agentId keeps one state object across recompositions, but creates a fresh one
 * with all overlays closed when agentId changes.
 */
@Composable
internal fun rememberAgentProfileOverlayState(agentId: String): AgentProfileOverlayState {
    return remember(agentId) { AgentProfileOverlayState() }
}

/**
 * Stateless apart from the passed-in state, which every overlay reads and writes. Store-side
 * progress flags such as deleteSubmitting come from storeState and decide which user actions are
 * ignored.
 */
@Composable
internal fun AgentProfileOverlays(
    state: AgentProfileOverlayState,
    data: AgentProfileData?,
    policy: AgentProfilePolicy?,
    storeState: AgentProfileStoreState,
    icons: AgentProfileIcons,
    avatarContent: @Composable (String, String, Modifier) -> Unit,
    reportRequest: AgentProfileReportRequest?,
    reportUiCapability: AgentProfileReportUiCapability,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onEditAvatar: () -> Unit,
    onProductTracking: (AgentProfileProductTrackingAction) -> Unit = {},
    modelCapabilities: MultimodalModelSelectConfig = MultimodalModelSelectConfig(),
    modelSettingAvailable: Boolean = false,
    onModelSelectProtocolEvent: (MultimodalModelSelectChange) -> Unit = {},
    modelSelectTrackingHandlers: ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(),
    dispatch: (AgentProfileStoreIntent) -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    // Recomputed on every recomposition from the policy, so the list shrinks as soon as the policy
    // denies more actions.
    val actionSheetItems = agentProfileActionSheetItems(policy)
    // Hide the action sheet when the policy leaves no actions to show.
    LaunchedEffect(state.actionSheetVisible, actionSheetItems) {
        if (state.actionSheetVisible && actionSheetItems.isEmpty()) {
            state.actionSheetVisible = false
        }
    }

    // The preview's avatar URL may be null, and the adapter passes an empty string instead so
    // avatarContent always gets a non-null String.
    if (state.avatarPreviewVisible && data != null) {
        AgentAvatarPreview(
            profile = data,
            avatarContent = { name, avatarUrl, modifier -> avatarContent(name, avatarUrl.orEmpty(), modifier) },
            onDismiss = { state.avatarPreviewVisible = false },
            onEdit = {
                state.avatarPreviewVisible = false
                onProductTracking(
                    AgentProfileProductTrackingAction(
                        component = "button",
                        componentTitle = "修改助手头像",
                    ),
                )
                onEditAvatar()
            },
        )
    }

    // Checking isNotEmpty here keeps an empty sheet from drawing for the frame before the
    // LaunchedEffect above clears the flag.
    if (state.actionSheetVisible && data != null && actionSheetItems.isNotEmpty()) {
        AgentProfileActionSheet(
            items = actionSheetItems,
            onDismiss = { state.actionSheetVisible = false },
            onReport = {
                state.actionSheetVisible = false
                if (policy.isAllowed(AgentProfileMutation.Report)) state.reportDialogOpen = true
            },
            onDisconnect = {
                if (!policy.isAllowed(AgentProfileMutation.Disconnect)) {
                    // A denied action only closes the sheet. No tracking is sent and no follow-on
                    // overlay opens.
                    state.actionSheetVisible = false
                } else {
                    state.actionSheetVisible = false
                    onProductTracking(
                        AgentProfileProductTrackingAction(
                            component = "profile_disconnect_button",
                            componentTitle = "断开连接",
                        ),
                    )
                    // Disconnect is tracked on tap, but the intent is sent only when the confirm
                    // dialog below is accepted.
                    state.confirm = AgentProfileDangerousOperation.Disconnect(data.id)
                }
            },
            onReset = {
                if (!policy.isAllowed(AgentProfileMutation.Reset)) {
                    state.actionSheetVisible = false
                } else {
                    state.actionSheetVisible = false
                    // Reset takes the profile name as well as its id, for the confirm dialog. Its
                    // tracking event fires only after confirmation, not here.
                    state.confirm = AgentProfileDangerousOperation.Reset(data.id, data.name)
                }
            },
            onDelete = {
                if (!policy.isAllowed(AgentProfileMutation.Delete)) {
                    state.actionSheetVisible = false
                } else {
                    state.actionSheetVisible = false
                    onProductTracking(
                        AgentProfileProductTrackingAction(
                            component = "profile_delete_button",
                            componentTitle = "删除 Agent",
                        ),
                    )
                    // Delete does not use the shared confirm dialog. The panel gathers its own
                    // confirmation value, which is then sent as the Delete intent.
                    state.deletePanelOpen = true
                }
            },
        )
    }

    if (state.deletePanelOpen && data != null) {
        // While deleteSubmitting is true, both dismiss and confirm are ignored, so the panel
        // cannot close mid-request or send a second Delete intent.
        AgentDeletePanel(
            profile = data,
            submitting = storeState.deleteSubmitting,
            onDismiss = { if (!storeState.deleteSubmitting) state.deletePanelOpen = false },
            onConfirm = { confirmation ->
                if (!storeState.deleteSubmitting) dispatch(AgentProfileStoreIntent.Delete(confirmation))
            },
        )
    }

    if (state.permissionModeSheetOpen && data != null) {
        AgentPermissionModeSheet(
            icons = icons,
            profile = data,
            saving = storeState.settingPermissionMode,
            onDismiss = { state.permissionModeSheetOpen = false },
            onSelect = { option ->
                when {
                    // The policy is checked before the option's danger flag, so a denied change
                    // closes the sheet even for a dangerous option. A dangerous option is staged
                    // for the warning dialog. A safe option is sent at once and the sheet stays
                    // open.
                    !policy.isAllowed(AgentProfileMutation.SetPermissionMode) -> state.permissionModeSheetOpen = false
                    option.dangerous -> state.pendingPermissionMode =
                        AgentProfilePermissionModeChange(option)

                    else -> dispatch(AgentProfileStoreIntent.SetPermissionMode(option))
                }
            },
        )
    }

    // Copied into a local val so the null check allows a smart cast. The sheet stays hidden until
    // the store has loaded a model config.
    val config = storeState.modelConfig
    if (state.modelSheetOpen && data != null && config != null) {
        // The tracked title falls back from displayName to name to a fixed label; for example,
        // blank displayName and name "m1" give "m1". Custom options are tracked as custom_model,
        // others as local_model.
        AgentModelSheet(
            config = config,
            multimodalConfig = modelCapabilities,
            saving = storeState.modelSetting || modelSettingAvailable,
            onDismiss = { state.modelSheetOpen = false },
            onSelect = { option ->
                val displayName = option.displayName.ifBlank { option.name }.ifBlank { "模型" }
                onProductTracking(
                    AgentProfileProductTrackingAction(
                        component = "model_select",
                        componentTitle = displayName,
                        modelType = if (option.custom) "custom_model" else "local_model",
                    ),
                )
                dispatch(AgentProfileStoreIntent.SelectModel(option))
            },
            onMultimodalSelect = onModelSelectProtocolEvent,
            trackingHandlers = modelSelectTrackingHandlers,
        )
    }

    // The pending change is cleared before the policy is checked again, so the dialog closes even
    // when the policy now denies the change and nothing is sent.
    state.pendingPermissionMode?.let { change ->
        CozeAlertDialog(
            onDismissRequest = { state.pendingPermissionMode = null },
            dismissButton = {
                TextButton(onClick = { state.pendingPermissionMode = null }) { Text("取消") }
            },
            confirmButton = {
                TextButton(onClick = {
                    state.pendingPermissionMode = null
                    if (policy.isAllowed(AgentProfileMutation.SetPermissionMode)) dispatch(
                        AgentProfileStoreIntent.SetPermissionMode(
                            change.option,
                        ),
                    )
                }) { Text("继续") }
            },
            title = { Text("切换权限范围") },
            text = { Text("“${change.option.label}”会放宽本地 Agent 的权限范围，请确认后继续。") },
        )
    }

    // The operation is cleared first, so the dialog closes on confirm. If the profile data has
    // become null, nothing is tracked or sent.
    state.confirm?.let { operation ->
        AgentProfileConfirmDialog(
            operation = operation,
            onDismiss = { state.confirm = null },
            onConfirm = {
                state.confirm = null
                if (data != null) {
                    // Only Reset is tracked at confirmation, because Disconnect was already
                    // tracked when its action-sheet item was tapped.
                    if (operation is AgentProfileDangerousOperation.Reset) {
                        onProductTracking(
                            AgentProfileProductTrackingAction(
                                component = "profile_reset_button",
                                componentTitle = "恢复初始配置",
                            ),
                        )
                    }
                    dispatch(AgentProfileStoreIntent.ConfirmDangerousOperation(operation))
                }
            },
        )
    }

    // Unlike the other overlays, this sheet does not need profile data. It is driven only by the
    // reconnect fields in storeState.
    if (state.reconnectPanelOpen) {
        AgentReconnectSheet(
            command = storeState.reconnectCommand,
            loading = storeState.reconnectCommandLoading,
            checking = storeState.reconnectChecking,
            onDismiss = {
                if (!storeState.reconnectCommandLoading && !storeState.reconnectChecking) {
                    // Dismiss is ignored while the command is loading or being checked. Closing
                    // also clears the stored command, so the next opening starts without a stale
                    // one.
                    state.reconnectPanelOpen = false
                    dispatch(AgentProfileStoreIntent.ClearReconnectCommand)
                }
            },
            onCopy = {
                storeState.reconnectCommand?.let {
                    // The lambda returns true only when the clipboard write succeeds, and false
                    // when it throws or when no command exists yet. In each case where a write is
                    // tried, the user gets feedback.
                    runCatching { clipboard.setText(AnnotatedString(it)) }
                        .fold(
                            onSuccess = {
                                onShowFeedback(AgentFeedbackKind.Success, "复制成功")
                                true
                            },
                            onFailure = {
                                onShowFeedback(AgentFeedbackKind.Error, "复制失败，请手动复制")
                                false
                            },
                        )
                } ?: false
            },
            onCopyDesktopLink = {
                runCatching { clipboard.setText(AnnotatedString("https://www.product.example/space-intro/brand")) }
                    .onSuccess { onShowFeedback(AgentFeedbackKind.Success, "复制成功") }
                    .onFailure { onShowFeedback(AgentFeedbackKind.Error, "复制失败，请手动复制") }
            },
            onExecuted = { dispatch(AgentProfileStoreIntent.CheckReconnect) },
        )
    }

    // The report UI closes itself through the request's onDismiss, which clears reportDialogOpen.
    // When there is no request, the flag can stay set with nothing shown.
    if (state.reportDialogOpen && reportRequest != null) {
        reportUiCapability.Report(reportRequest)
    }
}

/**
 * Returns null without a profile, which keeps the report overlay hidden. The returned callbacks
 * send messages as Text or Error feedback and close the dialog by writing to the shared overlay
 * state.
 */
internal fun agentProfileReportRequest(
    profile: AgentProfileData?,
    sessionId: String,
    state: AgentProfileOverlayState,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
): AgentProfileReportRequest? {
    if (profile == null) return null
    return AgentProfileReportRequest(
        projectId = profile.projectId,
        sessionId = sessionId,
        agentName = profile.name,
        agentAvatarUrl = profile.avatarUrl,
        onShowText = { text -> onShowFeedback(AgentFeedbackKind.Text, text) },
        onShowError = { error -> onShowFeedback(AgentFeedbackKind.Error, error) },
        onDismiss = { state.reportDialogOpen = false },
    )
}

private fun AgentProfilePolicy?.isAllowed(mutation: AgentProfileMutation): Boolean {
    // Comparing with true turns a null receiver into false, so a missing policy denies every
    // mutation.
    return this?.allows(mutation) == true
}
