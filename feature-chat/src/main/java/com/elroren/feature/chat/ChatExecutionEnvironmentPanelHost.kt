/*
 * Hosts the execution environment panel and runs the environment switch flow: a selection becomes
 * a pending switch, an optional drive-sync check may raise a sync dialog, an optional clear dialog
 * follows, and then the store commits the switch and the input area is cleared. The local state
 * `requestId`, `pending`, `dialog` and `dialogBusy` is shared by every step. Each suspended step
 * compares the request id it captured with the current `requestId`, and `reset` bumps that id, so
 * work still in flight stops at its next check. A separate confirm dialog must be accepted before
 * full access is turned on, while turning it off applies at once.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.inputarea.AuthorizationModePlugin
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

@Composable
fun ChatExecutionEnvironmentPanelHost(
    visible: Boolean,
    state: ChatExecutionEnvironmentState,
    icons: ChatHeaderIcons,
    store: ChatViewModel,
    inputAreaModel: InputAreaModel? = null,
    volumeId: String? = null,
    onDismiss: () -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onPanelClosed: (() -> Unit)? = null,
) {
    val scope = rememberCoroutineScope()
    // Works as a generation counter for switch requests. All of this state is remembered with
    // `store` as the key, so passing a different store starts again from a fresh state.
    var requestId by remember(store) { mutableStateOf(0L) }
    var pending by remember(store) { mutableStateOf<PendingExecutionEnvironmentSwitch?>(null) }
    var dialog by remember(store) { mutableStateOf(ExecutionEnvironmentSwitchDialog.None) }
    var dialogBusy by remember(store) { mutableStateOf(false) }
    // A non-null value shows the full-access confirm dialog and holds the device name it displays.
    // `reset` does not clear it; only the dialog's own buttons and the panel's dismiss do.
    var fullAccessConfirmDevice by remember(store) { mutableStateOf<String?>(null) }

    // Bumping the id makes every step that holds an older id stale. For example, a pending switch
    // with id 3 stops at its next check once reset makes the current id 4.
    fun reset() {
        requestId += 1
        pending = null
        dialog = ExecutionEnvironmentSwitchDialog.None
        dialogBusy = false
    }

    // Hiding the panel abandons any pending switch and closes the switch dialogs.
    LaunchedEffect(visible) {
        if (!visible) reset()
    }

    // Turns the store's callback API into a suspend call. When the store refuses to start, it
    // fails at once instead of waiting for a callback.
    suspend fun select(environment: ConversationExecutionEnvironment): Result<Unit> {
        val completion = CompletableDeferred<Result<Unit>>()
        val started = store.selectExecutionEnvironment(environment) { result ->
            completion.complete(result)
        }
        return if (started) completion.await() else Result.failure(
            IllegalStateException("当前无法切换运行环境")
        )
    }

    // The request id is checked again after each suspension, so a switch that was cancelled while
    // in flight neither resets newer state nor shows messages.
    suspend fun commitSwitch(item: PendingExecutionEnvironmentSwitch, clearContent: Boolean) {
        if (item.requestId != requestId) return
        val result = select(item.target)
        if (item.requestId != requestId) return
        if (result.isFailure) {
            onShowError("切换运行环境失败，请稍后重试")
            reset()
            return
        }
        // `cleared` is true when no clearing was asked for or there is no input model; otherwise
        // it is true only if clearing threw nothing.
        val cleared = !clearContent || inputAreaModel == null ||
            runCatching { clearExecutionEnvironmentSwitchContent(inputAreaModel) }.isSuccess
        if (item.requestId != requestId) return
        // Resets before dismissing, so `pending` is null by the time the panel closes.
        reset()
        onDismiss()
        if (cleared) onShowText(item.successMessage) else onShowError(
            "切换成功，但输入框中的文件和引用清空失败，请手动清除。"
        )
    }

    suspend fun continueAfterPreflight(item: PendingExecutionEnvironmentSwitch) {
        if (item.requestId != requestId) return
        // When the input area holds content, the switch waits on the Clear dialog for the user;
        // otherwise it commits directly without clearing anything.
        if (hasExecutionEnvironmentSwitchContent(inputAreaModel)) {
            dialog = ExecutionEnvironmentSwitchDialog.Clear
        } else {
            commitSwitch(item, clearContent = false)
        }
    }

    fun beginSwitch(target: ConversationExecutionEnvironment) {
        // Only one switch runs at a time, and none can start while the environment status is
        // Updating.
        if (pending != null || state.status == ChatExecutionEnvironmentStatus.Updating) return
        val current = state.toExecutionEnvironment()
        // Picking the environment that is already selected does nothing and does not consume a
        // request id.
        if (current.sameTargetAs(target)) return
        val nextRequestId = requestId + 1
        requestId = nextRequestId
        // For example, " 42 " becomes "42", while null, blank or "0" become null, which skips the
        // sync check.
        val normalizedVolumeId = volumeId?.trim()?.takeIf {
            it.isNotEmpty() && it != "0"
        }
        // Used only for the success message; a device id that is not in the list falls back to the
        // generic label.
        val targetDevice = state.devices.firstOrNull { it.id == target.deviceId }
        val item = PendingExecutionEnvironmentSwitch(
            requestId = nextRequestId,
            source = current,
            target = target,
            successMessage = if (target.target == ConversationExecutionTarget.Cloud) {
                "已切换到云端"
            } else {
                "已切换到「${targetDevice?.name ?: "本地电脑"}」"
            },
            volumeId = normalizedVolumeId,
        )
        // Setting `pending` marks the target as switching in the panel and blocks further
        // selections until reset.
        pending = item
        scope.launch {
            val target = item.target
            // The sync check runs only with a volume and a change of target kind, such as cloud to
            // local; a move between two local devices skips it.
            if (normalizedVolumeId != null && current.target != target.target) {
                val syncEnabled =
                    store.checkExecutionEnvironmentDriveSync(
                        normalizedVolumeId,
                        target
                    )
                // A stale request is dropped here, after the suspension and before any message or
                // dialog is shown.
                if (item.requestId != requestId) return@launch
                if (syncEnabled.isFailure) {
                    // The switch still goes on when the sync check fails.
                    onShowError("检查同步状态失败，请稍后再试")
                } else if (syncEnabled.getOrNull() == true) {
                    // A true result stops the flow on the Sync dialog, whose buttons decide what
                    // happens next; a false result goes on to the preflight.
                    dialog = ExecutionEnvironmentSwitchDialog.Sync
                    return@launch
                }
            }
            continueAfterPreflight(item)
        }
    }

    // Stale-request failures are ignored silently; other failures show a message that depends on
    // the direction, and a success shows confirmation text. If the store refuses to start the
    // update, the callback path is bypassed and an error is shown.
    fun updateFullAccess(enabled: Boolean) {
        val started =
            store.setExecutionDeviceFullAccess(enabled) { result ->
                result.exceptionOrNull()?.let { throwable ->
                    when (throwable) {
                        is ChatExecutionEnvironmentRequestStaleException -> Unit
                        else -> onShowError(
                            if (enabled) {
                                "开启失败，请稍后重试"
                            } else {
                                "关闭失败，免确认仍保持开启"
                            }
                        )
                    }
                } ?: onShowText(if (enabled) "已开启本机操作免确认" else "已关闭本机操作免确认")
            }
        if (!started) onShowError("当前无法更新本机操作权限")
    }

    // `switchingEnvironment` comes from the pending switch, so the panel can mark the target being
    // switched to. Selecting an environment goes through `beginSwitch`.
    ChatExecutionEnvironmentPanel(
        visible = visible,
        state = state,
        icons = icons,
        switchingEnvironment = pending?.target,
        onDismiss = {
            reset()
            fullAccessConfirmDevice = null
            onDismiss()
        },
        onSelect = ::beginSwitch,
        onFullAccessChange = { enabled ->
            if (enabled) {
                // Turning full access on only opens the confirm dialog; the update runs after the
                // user confirms. Turning it off applies immediately.
                fullAccessConfirmDevice = state.selectedDevice?.name ?: "本地电脑"
            } else {
                updateFullAccess(false)
            }
        },
        onClosed = onPanelClosed,
        localAgentAuthorizationContent = inputAreaModel?.let { inputModel ->
            @Composable {
                // The authorization section is supplied only when an input model exists.
                ChatExecutionEnvironmentAuthorizationMode(inputModel)
            }
        },
    )

    // Gives this box a z-index of 21 among its siblings, so the alerts draw above any sibling with
    // a lower value.
    Box(modifier = Modifier.zIndex(20f + 1f)) {
        // Sync dialog. Dismissing it or cancelling resets, which abandons the pending switch.
        CozeAlert(
            visible = dialog == ExecutionEnvironmentSwitchDialog.Sync,
            onDismiss = ::reset,
            messageContent = {
                ExecutionEnvironmentSyncMessage()
            },
            buttons = listOf(
                AlertButton(
                    text = "取消切换",
                    role = AlertButtonRole.Cancel,
                    enabled = !dialogBusy,
                    onClick = ::reset,
                ),
                AlertButton(
                    text = "开启同步",
                    enabled = !dialogBusy,
                    loading = dialogBusy,
                    onClick = onClick@{
                        // Clicks are ignored when nothing is pending or the switch has no volume.
                        val item = pending ?: return@onClick
                        val volumeId = item.volumeId ?: return@onClick
                        // Disables both buttons and shows loading while the request runs.
                        dialogBusy = true
                        scope.launch {
                            // After sync is enabled the switch commits with clearing whenever an
                            // input model exists, skipping the Clear dialog. On failure the busy
                            // flag is cleared so the dialog stays open for another try.
                            store.enableExecutionEnvironmentDriveSync(volumeId, item.target).fold(
                                onSuccess = {
                                    onShowText("已开启当前工作目录的自动同步")
                                    commitSwitch(item, inputAreaModel != null)
                                },
                                onFailure = {
                                    dialogBusy = false
                                    onShowError("开启失败，请稍后重试")
                                },
                            )
                        }
                    },
                ),
            ),
        )

        // Clear dialog, shown by the preflight when the input area has content; confirming commits
        // with clearing.
        CozeAlert(
            visible = dialog == ExecutionEnvironmentSwitchDialog.Clear,
            onDismiss = ::reset,
            title = "确认要切换吗？",
            message = "切换将会清空输入框中的所有文件和引用",
            buttons = listOf(
                AlertButton(
                    text = "取消",
                    role = AlertButtonRole.Cancel,
                    enabled = !dialogBusy,
                    onClick = ::reset,
                ),
                AlertButton(
                    text = "确认",
                    enabled = !dialogBusy,
                    loading = dialogBusy,
                    onClick = onClick@{
                        val item = pending ?: return@onClick
                        dialogBusy = true
                        scope.launch {
                            commitSwitch(item, clearContent = true)
                            if (item.requestId == requestId) dialogBusy = false
                        }
                    },
                ),
            ),
        )

        // Full-access confirm dialog. Its confirm button is disabled while the store reports an
        // update in progress. Confirming closes the dialog before starting the update, so the
        // result arrives as a toast rather than in the dialog.
        CozeAlert(
            visible = fullAccessConfirmDevice != null,
            onDismiss = { fullAccessConfirmDevice = null },
            title = fullAccessConfirmDevice?.let { "开启“$it”的操作免确认？" },
            buttons = listOf(
                AlertButton(
                    text = "取消",
                    role = AlertButtonRole.Cancel,
                    onClick = { fullAccessConfirmDevice = null },
                ),
                AlertButton(
                    text = "确认开启",
                    enabled = !state.fullAccessUpdating,
                    loading = state.fullAccessUpdating,
                    onClick = {
                        fullAccessConfirmDevice = null
                        updateFullAccess(true)
                    },
                ),
            ),
            content = {
                val deviceName = fullAccessConfirmDevice ?: ""
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = "开启后，Agent 在这台电脑上执行已支持的本机操作时将不再逐次询问。",
                        color = CozeTheme.colorScheme.text2,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    )
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(12)))
                    // Card showing the device name and the scope line, separated by a 1dp divider.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = CozeTheme.colorScheme.alphaBlack97,
                                shape = RoundedCornerShape(
                                    CozeTokens.Spacing.app(12)
                                ),
                            )
                            .padding(CozeTokens.Spacing.app(12)),
                    ) {
                        Text(
                            text = deviceName,
                            color = CozeTheme.colorScheme.text1,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp,
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(8)))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(CozeTheme.colorScheme.border1)
                        )
                        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(8)))
                        Text(
                            text = "生效范围：你的账号 × 这台电脑",
                            color = CozeTheme.colorScheme.text3,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(12)))
                    Text(
                        text = "高风险操作仍会要求确认。",
                        color = CozeTheme.colorScheme.text3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp,
                    )
                }
            },
        )
    }
}

/**
 * Renders the sync explanation as three bulleted lines spaced 4 apart.
 */
@Composable
private fun ExecutionEnvironmentSyncMessage() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    ) {
        for (line in listOf(
            "当前工作目录未开启云盘与本地同步。",
            "开启后，工作目录中的文件可在云端与各设备间保持同步。",
            "同步期间，Agent 可能暂时无法读取部分文件。",
        )) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                Text(
                    text = "•",
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
                // The weight gives the text the width left after the bullet, so long lines wrap
                // beside the bullet instead of pushing it aside.
                Text(
                    text = line,
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}

@Composable
private fun ChatExecutionEnvironmentAuthorizationMode(model: InputAreaModel) {
    // Looks up the plugin by key; if it is missing or of another type, nothing is rendered.
    val plugin = model.getPlugin("authorization-mode") as? AuthorizationModePlugin
    plugin?.PanelContent()
}

/**
 * A snapshot of the current selection, used to compare with the requested target and to record as
 * the switch's source.
 */
private fun ChatExecutionEnvironmentState.toExecutionEnvironment(): ConversationExecutionEnvironment = ConversationExecutionEnvironment(
    target = selectedTarget,
    deviceId = selectedDeviceId,
    deviceName = selectedDeviceName,
    deviceSystem = selectedDeviceSystem,
)

/**
 * Two cloud environments match on the target alone, while local ones also need the same device id;
 * for example, local devices "a" and "b" do not match.
 */
private fun ConversationExecutionEnvironment.sameTargetAs(
    other: ConversationExecutionEnvironment,
) = target == other.target && (target == ConversationExecutionTarget.Cloud || deviceId == other.deviceId)
