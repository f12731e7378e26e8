/*
 * Renders the device management page by building a store around a repository-backed actor, feeding
 * it from the repository's page query, and mapping its state to a loading skeleton, an error page,
 * an empty state or the device list. Screen-local Compose state drives a two-step delete: an
 * action sheet first, then a confirmation dialog that sends the delete intent to the store. Store
 * effects go to the caller's feedback callback, and snackbars go through a latest-only policy; the
 * store owner and that policy are both disposed when they leave composition. An overdue dialog is
 * shown from a gate whose dismissal is remembered per account generation. Empty-state tips and
 * overdue dialog text change with the enterprise state.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.isTeamEdition
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * Wires the store, effects, page query and local dialog state together. The store is rebuilt
 * whenever any of its remember keys changes, and lambdas compare by identity. A caller that passes
 * a new accountGenerationProvider lambda on every recomposition would therefore get a fresh store,
 * with fresh initial state, each time.
 */
@Composable
fun DeviceManageScreen(
    deviceRepository: DeviceRepository,
    enterpriseState: EnterpriseState,
    icons: DeviceIcons,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onAddDevice: () -> Unit,
    onOpenPoints: () -> Unit,
    onOpenDevice: (DeviceSummary) -> Unit,
    productTrackingReporter: DeviceProductTrackingReporter = NoopDeviceProductTrackingReporter,
    overdueGate: DeviceOverdueGateState = DeviceOverdueGateState(),
    onOverdueGateObserved: (Boolean) -> Unit = {},
    actionContract: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    screenVisibleSequence: Int = 0,
) {
    val coroutineScope = rememberCoroutineScope()
    // The initial state is read from the repository only when this block runs. Later data arrives
    // through the page query collected below.
    val actor = remember(
        deviceRepository,
        coroutineScope,
        actionContract,
        transitionObserver,
        accountGenerationProvider,
    ) {
        FeatureStoreOwner(
            DeviceManageStore(
                scope = coroutineScope,
                actor = DefaultDeviceManageActor(
                    repository = deviceRepository,
                    actionExecution = actionContract,
                ),
                initialState = initialDeviceManageState(deviceRepository),
                transitionObserver = transitionObserver,
                accountGenerationProvider = accountGenerationProvider,
            ),
        )
    }
    // Each store owner built above is disposed when new keys replace it or when the screen leaves
    // composition.
    DisposableEffect(actor) { onDispose { actor.dispose() } }
    val store = actor.store
    val uiState by store.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // The policy captures snackbarHostState. That state is remembered without keys, so it outlives
    // policy rebuilds, and the policy itself is rebuilt only when the coroutine scope changes.
    val snackbarPolicy = remember(coroutineScope) {
        DeviceListSnackbarLatestOnlyPolicy(
            scope = coroutineScope,
            dismissCurrentSnackbar = { snackbarHostState.currentSnackbarData?.dismiss() },
            showSnackbar = { message -> snackbarHostState.showSnackbar(message) },
        )
    }
    DisposableEffect(snackbarPolicy) { onDispose { snackbarPolicy.dispose() } }
    // Holds the device whose delete action sheet is open. Null means no sheet is shown.
    var deleteActionDevice by remember { mutableStateOf<DeviceSummary?>(null) }
    // Holds the device waiting for delete confirmation. It is set only from the action sheet's
    // delete row, after that sheet is closed.
    var deleteDevice by remember { mutableStateOf<DeviceSummary?>(null) }
    // A dismissed overdue dialog only stays dismissed for the same account generation.
    var dismissedOverdueKey by remember(overdueGate.accountGeneration) {
        mutableStateOf<DeviceOverdueGateDismissKey?>(null)
    }
    // Only cloud devices count toward the overdue gate. With only personal devices, the value is
    // false.
    val hasCloudDevices = uiState.pageData.cloudDevices.isNotEmpty()
    // Captured during this composition. The dialog's dismiss handler stores this value, so the
    // dismissal matches the gate as it was when the dialog was drawn.
    val currentOverdueKey = overdueGate.dismissKey()
    // Runs again whenever the gate, the cloud-device presence or the callback changes, and reports
    // the current presence each time.
    LaunchedEffect(overdueGate, hasCloudDevices, onOverdueGateObserved) {
        onOverdueGateObserved(hasCloudDevices)
    }
    // Collects effects for as long as this store lives. Swapping the store or the feedback
    // callback restarts the collection against the new pair.
    LaunchedEffect(store, onShowFeedback) {
        store.effects.collect { effect ->
            when (effect) {
                // A failed delete arrives as an Error feedback; the delete itself is reported
                // when it is confirmed.
                is DeviceManageEffect.ShowFeedback -> onShowFeedback(effect.kind, effect.message)
                DeviceManageEffect.DeleteSucceeded -> Unit
            }
        }
    }
    LaunchedEffect(store, deviceRepository) {
        // If the repository returns no page query, or observe() returns null, nothing is
        // collected. The page then shows only what the store produces itself.
        deviceRepository.getDeviceManagePageQuery()?.observe()?.collect(DeviceManageStateCollector(store))
    }
    // Recomposing with the same sequence value does nothing. Changing the value restarts the
    // effect and dispatches ScreenVisible again.
    LaunchedEffect(store, screenVisibleSequence) {
        store.dispatch(DeviceManageIntent.ScreenVisible)
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DeviceScaffold(
            icons = icons,
            title = "设备",
            onBack = onBack,
            actions = {
                AddDeviceAction(icons, onAddDevice)
            },
        ) {
            // The page counts as empty only when both the cloud and personal lists are empty.
            val isEmpty = uiState.pageData.cloudDevices.isEmpty() &&
                uiState.pageData.personalDevices.isEmpty()
            // Branch order matters here. Loading wins over an error, and both apply only while the
            // page is empty. For example, with loading true and one cloud device, the list is
            // shown rather than the skeleton.
            when {
                uiState.loading && isEmpty -> PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.List,
                    description = "设备列表加载中",
                    testTag = "device-manage-loading-skeleton",
                )
                uiState.errorText != null && isEmpty -> {
                    // An error text with no loadError object still shows the failure page, just
                    // without the error detail. Both variants dispatch Retry.
                    uiState.loadError?.let { loadError ->
                        PageErrorState(
                            error = loadError,
                            scene = "device_manage",
                            modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                            copy = PageFailureCopy(title = "设备列表加载失败"),
                            onRetry = { store.dispatch(DeviceManageIntent.Retry) },
                        )
                    } ?: PageErrorState(
                        scene = "device_manage",
                        modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                        copy = PageFailureCopy(title = "设备列表加载失败"),
                        onRetry = { store.dispatch(DeviceManageIntent.Retry) },
                    )
                }
                // Reached only when the page is empty, not loading and has no error text.
                isEmpty -> DeviceEmptyState(icons, enterpriseState, onAddDevice)
                else -> DevicePageColumn(
                    modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
                    verticalPadding = CozeTokens.Spacing.s4,
                ) {
                    // Long-press or menu actions in the list open the delete sheet for the chosen
                    // device through onActionSheetOpen.
                    DeviceManageListContent(
                        icons = icons,
                        enterpriseState = enterpriseState,
                        onOpenDevice = onOpenDevice,
                        snackbarHost = snackbarPolicy,
                        onShowFeedback = onShowFeedback,
                        uiState = uiState,
                        onActionSheetOpen = { deleteActionDevice = it },
                    )
                }
            }
        }
        // Declared after the scaffold inside the same Box, so snackbars draw above the page
        // content, aligned to the bottom.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
    // The delete row reports a tracking event with false before confirmation. It then closes this
    // sheet and hands the same device to the confirmation dialog.
    deleteActionDevice?.let {
        DeviceDeleteActionSheet(
            onDismiss = { deleteActionDevice = null },
            onDelete = {
                productTrackingReporter.reportSafely(deviceDeleteTrackingEvent(it.kind, it.id, false))
                deleteActionDevice = null
                deleteDevice = it
            },
        )
    }
    deleteDevice?.let { device ->
        DeviceDeleteConfirmation(
            device = device,
            deleting = uiState.deleting,
            onDismiss = { deleteDevice = null },
            onConfirm = {
                if (!uiState.deleting) {
                    productTrackingReporter.reportSafely(deviceDeleteTrackingEvent(device.kind, device.id, true))
                    store.dispatch(DeviceManageIntent.DeleteConfirmed(device))
                }
            },
        )
    }
    // Always composed. The dialog decides from the gate, the dismissed key and cloud-device
    // presence whether to draw anything.
    DeviceOverdueGateDialog(
        gate = overdueGate,
        dismissedKey = dismissedOverdueKey,
        hasCloudDevices = hasCloudDevices,
        enterpriseState = enterpriseState,
        onDismiss = { dismissedOverdueKey = currentOverdueKey },
        onOpenPoints = onOpenPoints,
    )
}

/**
 * A 24 dp plus icon in the scaffold's action row that calls onAddDevice when tapped.
 */
@Composable
private fun RowScope.AddDeviceAction(
    icons: DeviceIcons,
    onAddDevice: () -> Unit,
) {
    Icon(
        imageVector = icons.plus,
        contentDescription = "添加设备",
        modifier = Modifier
            .size(24.dp)
            .cozeClickable(onClick = onAddDevice),
        tint = DevicePrimaryText,
    )
}

/**
 * Centered empty page with an icon, a title and a tip that depends on enterprise state.
 */
@Composable
private fun DeviceEmptyState(
    icons: DeviceIcons,
    enterpriseState: EnterpriseState,
    onAddDevice: () -> Unit,
) {
    val boxShape = RoundedCornerShape(10.dp)
    DeviceCenterState(
        modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(DeviceCardBackground, boxShape)
                .border(0.5.dp, DeviceBorderColor, boxShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icons.monitor, contentDescription = null, modifier = Modifier.size(20.dp), tint = DevicePrimaryText)
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        Text(
            text = "暂无设备",
            color = DevicePrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        Text(
            text = deviceEmptyStateTip(enterpriseState),
            color = DeviceTertiaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        // Only non-enterprise users get the add-cloud-device button. Enterprise users see only the
        // tip about the admin console or the desktop client.
        if (!enterpriseState.isEnterprise) {
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s6))
            DevicePrimaryButton(
                text = "添加云设备",
                icon = icons.plus,
                onClick = onAddDevice,
            )
        }
    }
}

/**
 * Draws nothing when shouldShowDeviceOverdueDialog returns false. Back or outside taps, the
 * dismiss button and the confirm button all call onDismiss first, so the current key is recorded
 * in every case. Confirm then opens the points page only for non-enterprise users; for enterprise
 * users it only closes the dialog.
 */
@Composable
fun DeviceOverdueGateDialog(
    gate: DeviceOverdueGateState,
    dismissedKey: DeviceOverdueGateDismissKey?,
    hasCloudDevices: Boolean,
    enterpriseState: EnterpriseState,
    onDismiss: () -> Unit,
    onOpenPoints: () -> Unit,
) {
    if (!shouldShowDeviceOverdueDialog(gate, dismissedKey, hasCloudDevices)) {
        return
    }
    val dialog = overdueDialogText(enterpriseState)
    val dismiss = onDismiss
    val open = {
        dismiss()
        if (!enterpriseState.isEnterprise) {
            onOpenPoints()
        }
    }
    CozeAlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(onClick = open) {
                Text(dialog.confirmText)
            }
        },
        dismissButton = {
            TextButton(onClick = dismiss) { DeviceOverdueGateDismissLabel() }
        },
        title = { Text(dialog.title) },
        text = { Text(dialog.description) },
    )
}

/**
 * Bottom sheet with a delete row and a cancel row. It starts in the shown state, and an outside
 * dismissal calls the same onDismiss as the cancel row.
 */
@Composable
private fun DeviceDeleteActionSheet(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    val sheetState = rememberCozeModalBottomSheetState(initialValue = true)
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        state = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "删除",
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(onClick = onDelete)
                    .padding(vertical = CozeTokens.Spacing.s4),
                color = DeviceDangerText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = "取消",
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(onClick = onDismiss)
                    .padding(vertical = CozeTokens.Spacing.s4),
                color = DeviceSecondaryText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
private fun DeviceOverdueGateDismissLabel() {
    Text("稍后处理")
}

/**
 * Non-enterprise is checked first, so isAdmin only decides between the admin and member copy
 * inside an organization. The personal copy's confirm text leads to buying points; both
 * organization variants use an acknowledge label and insert the edition name.
 */
private fun overdueDialogText(enterpriseState: EnterpriseState): OverdueDialogText = when {
    !enterpriseState.isEnterprise -> OverdueDialogText(
        title = "云设备已欠费",
        description = "当前云设备因积分不足进入欠费状态，欠费期间 Agent 暂不可用。欠费满 7*24h 后将回收实例，届时数据不再保留。请增购积分或升级套餐后恢复使用。",
        confirmText = "增购积分",
    )
    enterpriseState.isAdmin -> OverdueDialogText(
        title = "${enterpriseState.organizationEditionName()}设备已欠费",
        description = "当前${enterpriseState.organizationEditionName()}云设备因${enterpriseState.organizationEditionName()}积分不足进入欠费状态，欠费期间相关 Agent 暂不可用。请及时增购积分，避免设备停机或实例回收。",
        confirmText = "我知道了",
    )
    else -> OverdueDialogText(
        title = "${enterpriseState.organizationEditionName()}设备已欠费",
        description = "当前${enterpriseState.organizationEditionName()}云设备因组织积分不足进入欠费状态，欠费期间相关 Agent 暂不可用。请联系管理员增购积分或处理设备状态。",
        confirmText = "我知道了",
    )
}

/**
 * Cases are checked in order. A personal user comes first, then an enterprise user with no current
 * organization, and only after that admin versus member. So an admin with no current organization
 * gets the no-organization tip.
 */
private fun deviceEmptyStateTip(enterpriseState: EnterpriseState): String = when {
    !enterpriseState.isEnterprise ->
        "使用云设备开始工作\n或前往 coze.cn 下载桌面端连接本地电脑"
    enterpriseState.currentOrg == null ->
        "个人空间暂无可用设备\n请联系管理员分配设备，切换至设备所在组织使用\n若需连接本地电脑，可前往 coze.cn 下载桌面端"
    enterpriseState.isAdmin -> "前往网页端管理后台批量添加${enterpriseState.organizationEditionName()}设备；\n若需连接本地电脑，可前往coze.cn下载桌面端"
    else -> "请联系管理员前往网页端管理后台为你分配设备 \n若需连接本地电脑，可前往 coze.cn 下载桌面端"
}

/**
 * Returns the team label only when the current organization is a team edition. A null organization
 * or any other edition falls back to the enterprise label.
 */
private fun EnterpriseState.organizationEditionName(): String =
    if (currentOrg?.isTeamEdition() == true) "团队" else "企业"
