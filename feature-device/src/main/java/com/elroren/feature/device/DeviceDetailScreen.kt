/*
 * Draws one device's detail page and wires it to a DeviceDetailStore that is created per
 * repository, kind and id and torn down when that key changes or the screen leaves composition.
 * Two effects collect the store's effects and the repository's live detail query. A third
 * dispatches ScreenVisible, and the rendered UiState decides between a loading skeleton, an error
 * page and the device content. Taps either call navigation callbacks directly or dispatch intents,
 * while reboot and delete go through confirmation dialogs held in two local state holders. Those
 * holders are shared with the action and effect helpers so they can open or close the dialogs.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * One device's page: status, spec and storage, the agents and projects deployed on it, and its
 * actions (player, rename, expansion, reboot, delete). The store loads the device and runs the
 * actions; its effects come back through DeviceDetailEffectCollector.
 */
@Composable
fun DeviceDetailScreen(
    repository: DeviceRepository,
    enterpriseRepository: EnterpriseRepository,
    icons: DeviceIcons,
    initialKind: DeviceKind,
    initialDeviceId: String,
    imageContent: @Composable (String, String?, Modifier) -> Unit,
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onEditName: (DeviceKind, String) -> Unit,
    onExpansion: (String) -> Unit,
    onDeviceSelected: (DeviceDetail) -> Unit,
    onOpenComputerPlayer: (String) -> Unit,
    onOpenChat: (String) -> Unit,
    onOpenProject: (String) -> Unit,
    onChanged: () -> Unit = {},
    transitionObserver: DeviceProductTrackingReporter = NoopDeviceProductTrackingReporter,
    dataRefreshGeneration: Int = 0,
) {
    // The store is launched from this scope, so its work is tied to this composition's lifetime.
    val scope = rememberCoroutineScope()
    // Keyed on repository, kind, id and scope, so a change to any of them builds a fresh store and
    // actor, and the old owner is disposed by the effect below.
    val owner = remember(repository, initialKind, initialDeviceId, scope) {
        FeatureStoreOwner(
            DeviceDetailStore(
                scope = scope,
                kind = initialKind,
                deviceId = initialDeviceId,
                actor = DefaultDeviceDetailActor(repository),
            ),
        )
    }
    // Keyed on the same owner instance, so the previous owner's teardown runs before the
    // replacement is used.
    DisposableEffect(owner) { onDispose { owner.dispose() } }
    val store = owner.store
    val uiState = store.state.collectAsState()
    val enterpriseState = enterpriseRepository.state.collectAsState()
    // A non-null value means the matching confirmation dialog is showing for that device. Setting
    // it back to null closes the dialog.
    val rebootConfirmDevice = remember { mutableStateOf<DeviceDetail?>(null) }
    val deleteConfirmDevice = remember { mutableStateOf<DeviceDetail?>(null) }

    // Runs for the store's whole life. The collector receives the delete dialog holder as well as
    // the navigation and feedback callbacks, so store effects can drive them.
    LaunchedEffect(store) {
        store.effects.collect(
            DeviceDetailEffectCollector(
                productTrackingReporter = transitionObserver,
                kind = initialKind,
                deviceId = initialDeviceId,
                onDeviceChanged = onChanged,
                onBack = onBack,
                onOpenAgentChat = onOpenChat,
                onShowFeedback = onFeedback,
                deleteConfirmDevice = deleteConfirmDevice,
            ),
        )
    }
    // When the repository has no query for this kind and id, the safe calls end the effect without
    // collecting anything.
    LaunchedEffect(store, repository) {
        repository.getDeviceDetailQuery(initialKind, initialDeviceId)?.observe()?.collect(DeviceDetailStateCollector(store))
    }
    // A new refresh generation (a rename or expansion elsewhere) loads the device again.
    LaunchedEffect(store, dataRefreshGeneration) {
        // This also runs on first composition, so the initial load is requested the same way as
        // later refreshes.
        store.dispatch(DeviceDetailIntent.ScreenVisible)
    }

    // Reading the state here makes the whole screen recompose on every store state change.
    val state = uiState.value
    val device = state.device
    // Actions wait for the loaded device and for any reboot or delete to finish.
    val detailActionsEnabled = device != null && !state.rebooting && !state.deleting
    // Until a device is loaded, the title falls back to a fixed placeholder.
    DeviceScaffold(
        icons = icons,
        title = device?.name ?: "设备详情",
        onBack = onBack,
        actions = {
            with(
                DeviceDetailRebootAction(
                    kind = initialKind,
                    detailActionsEnabled = detailActionsEnabled,
                    productTrackingReporter = transitionObserver,
                    deviceId = initialDeviceId,
                    uiState = uiState,
                    rebootConfirmDevice = rebootConfirmDevice,
                ),
            ) { Content() }
        },
    ) {
        // Order matters: the skeleton shows only while loading with no device, so a reload of an
        // already shown device keeps the content on screen.
        when {
            state.loading && device == null -> PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.Detail,
                description = "设备详情加载中",
                testTag = "device-detail-loading-skeleton",
            )
            // Not loading and still no device: the error page shows, with the store's error when
            // one was recorded and with generic copy otherwise. Either branch retries through the
            // store.
            device == null -> {
                val loadError = state.loadError
                if (loadError != null) {
                    PageErrorState(
                        error = loadError,
                        scene = "device_detail",
                        modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                        copy = PageFailureCopy(title = "设备详情加载失败"),
                        onRetry = { store.dispatch(DeviceDetailIntent.Retry) },
                    )
                } else {
                    PageErrorState(
                        scene = "device_detail",
                        modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                        copy = PageFailureCopy(title = "设备详情加载失败"),
                        onRetry = { store.dispatch(DeviceDetailIntent.Retry) },
                    )
                }
            }
            else -> DevicePageColumn(
                modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
            ) {
                DeviceDetailSummaryCard(icons, device)
                val playerEntry = deviceDetailPlayerEntryPolicy(device)
                // Personal devices get only the row that selects the device. Every other kind gets
                // the player, rename, optional expansion and delete rows.
                if (device.kind != DeviceKind.Personal) {
                    DeviceDetailActionRow(
                        label = if (device.kind == DeviceKind.Computer) "打开云电脑" else "打开云手机",
                        modifier = Modifier.alpha(playerEntry.alpha),
                    ) {
                        playerEntry.onClick {
                            // A Computer opens its player by id, while any other non-Personal kind
                            // hands the whole detail to onDeviceSelected.
                            if (device.kind == DeviceKind.Computer) onOpenComputerPlayer(device.id) else onDeviceSelected(device)
                        }
                    }
                    // Disabled rows are still tappable but fade to 0.4 alpha and do nothing,
                    // because the tap re-checks detailActionsEnabled.
                    DeviceDetailActionRow("修改名称", Modifier.alpha(if (detailActionsEnabled) 1f else 0.4f)) {
                        if (detailActionsEnabled) onEditName(device.kind, device.id)
                    }
                    // Hidden only for enterprise users who are not admins. For example,
                    // isEnterprise=false shows it, isEnterprise=true with isAdmin=true shows it,
                    // and isEnterprise=true with isAdmin=false hides it.
                    if (!enterpriseState.value.isEnterprise || enterpriseState.value.isAdmin) {
                        DeviceDetailActionRow("扩容", Modifier.alpha(if (detailActionsEnabled) 1f else 0.4f)) {
                            if (detailActionsEnabled) onExpansion(device.id)
                        }
                    }
                } else {
                    DeviceDetailActionRow("使用此设备", Modifier) { onDeviceSelected(device) }
                }
                if (device.deployedAgents.isNotEmpty()) {
                    DeviceDetailSectionTitle("已部署的 Agent")
                    // Agent taps go to the store rather than straight to onOpenChat. The chat
                    // callback is reached only through the effect collector.
                    device.deployedAgents.forEach { agent ->
                        DeviceDetailItemRow(
                            title = agent.name,
                            subtitle = agent.description,
                            leading = { imageContent(agent.avatarUrl, agent.name, Modifier.size(32.dp)) },
                        ) { store.dispatch(DeviceDetailIntent.OpenAgentChat(agent.id)) }
                    }
                }
                if (device.deployedProjects.isNotEmpty()) {
                    DeviceDetailSectionTitle("已部署的项目")
                    device.deployedProjects.forEach { project ->
                        DeviceDetailItemRow(
                            title = project.name,
                            subtitle = listOf(project.typeLabel, project.description).filter(String::isNotBlank).joinToString(" · "),
                            leading = { imageContent(project.iconUrl, project.name, Modifier.size(32.dp)) },
                        ) { onOpenProject(project.id) }
                    }
                }
                if (device.kind != DeviceKind.Personal) {
                    DeviceDetailActionRow("删除设备", Modifier.alpha(if (detailActionsEnabled) 1f else 0.4f), danger = true) {
                        // This only opens the confirmation dialog. The delete intent is sent from
                        // that dialog's confirm.
                        if (detailActionsEnabled) deleteConfirmDevice.value = device
                    }
                }
            }
        }
    }

    // The confirm button gets the live UiState, the store and the holder, so it can act on the
    // current reboot state rather than this composition's snapshot.
    rebootConfirmDevice.value?.let { target ->
        CozeAlertDialog(
            onDismissRequest = { rebootConfirmDevice.value = null },
            confirmButton = {
                DeviceDetailRebootConfirmButton(uiState, store, target, rebootConfirmDevice).Content()
            },
            dismissButton = {
                TextButton(onClick = { rebootConfirmDevice.value = null }) { Text("取消") }
            },
            title = { Text("重启设备") },
            text = { Text("重启期间设备上的任务会中断，确定重启吗？") },
        )
    }
    // The summary conversion keeps only the fields shared with DeviceSummary. While state.deleting
    // is true, confirming sends nothing, which blocks a second DeleteConfirmed.
    deleteConfirmDevice.value?.let { target ->
        DeviceDeleteConfirmation(
            device = target.toDeviceSummary(),
            deleting = state.deleting,
            onDismiss = { deleteConfirmDevice.value = null },
            onConfirm = {
                if (!state.deleting) store.dispatch(DeviceDetailIntent.DeleteConfirmed(target))
            },
        )
    }
}

// The player opens only in the statuses the device list lets through to the detail; otherwise
// the entry is drawn faded and ignores taps.
internal fun deviceDetailPlayerEntryPolicy(device: DeviceDetail): DeviceDetailPlayerEntryPolicy {
    // Reuses the device list's availability rule, so a status the list won't open also can't open
    // the player from here.
    val enabled = deviceListDetailAvailabilityPolicy(device.kind, device.status).canOpenDetail
    return DeviceDetailPlayerEntryPolicy(enabled = enabled, alpha = if (enabled) 1f else 0.4f)
}

@Composable
private fun DeviceDetailSummaryCard(icons: DeviceIcons, device: DeviceDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, RoundedCornerShape(12.dp))
            .padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            Icon(
                imageVector = when (device.kind) {
                    DeviceKind.Mobile -> icons.smartphone
                    DeviceKind.Computer -> icons.monitor
                    DeviceKind.Personal -> icons.laptop
                },
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = DevicePrimaryText,
            )
            // The weight gives the name only the width left after the icon and status chip, and
            // one line with an ellipsis keeps the chip visible for long names.
            Text(
                text = device.name,
                modifier = Modifier.weight(1f),
                color = DevicePrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The chip's background, label and text colour are all derived from the same kind and
            // status pair.
            Box(
                modifier = Modifier
                    .background(deviceStatusBackgroundColor(device.kind, device.status), RoundedCornerShape(10.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    text = deviceStatusLabel(device.kind, device.status),
                    color = deviceStatusColor(device.kind, device.status),
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
        // Rows whose value is blank are skipped, and combined values drop their blank parts first.
        // For example, storage "12GB" with a blank total gives "12GB", and screen "6.1", "", "60"
        // gives "6.1 · 60".
        listOf(
            "规格" to device.spec,
            "系统" to device.system,
            "存储" to listOf(device.storageUsed, device.storageTotal).filter(String::isNotBlank).joinToString(" / "),
            "屏幕" to listOf(device.screenSize, device.screenDensity, device.screenFps).filter(String::isNotBlank).joinToString(" · "),
        ).filter { it.second.isNotBlank() }.forEach { (label, value) ->
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                Text(text = label, color = DeviceTertiaryText, style = CozeTokens.Typography.sm14)
                Text(text = value, color = DevicePrimaryText, style = CozeTokens.Typography.sm14)
            }
        }
    }
}

@Composable
private fun DeviceDetailSectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
        color = DeviceSecondaryText,
        style = CozeTokens.Typography.sm14,
    )
}

@Composable
private fun DeviceDetailActionRow(
    label: String,
    modifier: Modifier,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    // The caller's modifier (the alpha) wraps the whole row. Clickable comes before padding, so
    // the padded area is part of the tap target.
    Text(
        text = label,
        modifier = modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, RoundedCornerShape(12.dp))
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s4),
        color = if (danger) DeviceDangerText else DevicePrimaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun DeviceDetailItemRow(
    title: String,
    subtitle: String,
    leading: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // As in the action row, clickable precedes padding, so the whole card, including its padding,
    // responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DeviceCardBackground, RoundedCornerShape(12.dp))
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        leading()
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = DevicePrimaryText, style = CozeTokens.Typography.sm14, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // With a blank subtitle, only the title line is drawn.
            if (subtitle.isNotBlank()) {
                Text(text = subtitle, color = DeviceTertiaryText, style = CozeTokens.Typography.xs12, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
