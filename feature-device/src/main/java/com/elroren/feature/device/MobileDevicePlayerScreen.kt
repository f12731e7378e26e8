package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.MobilePlayerData
import com.elroren.domain.device.MobileTask
import com.elroren.domain.device.MobileTaskStatus
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val MobilePlayerAspectRatio = 0.5625f

private const val MobileScreenshotRefreshIntervalMillis = 3_000L

private const val MobileStartingRefreshIntervalMillis = 2_000L

private const val MobileSuspendedStatus = "SUSPENDED"

private val MobileStartingStatuses = setOf("SUSPENDED", "BOOTING")

/**
 * All three conditions must hold; losing any one of them stops the realtime player.
 */
fun shouldRunMobileRealtimePlayer(
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean,
): Boolean = isHostActive && isAppForeground && isNetworkAvailable

fun isMobileStartingStatus(status: String?): Boolean {
    // Null, empty or whitespace-only input gives false. Otherwise the match ignores case and
    // surrounding spaces; for example, " booting " becomes "BOOTING", which returns true.
    val statusCode = status?.trim()?.takeIf { it.isNotEmpty() }?.uppercase() ?: return false
    return statusCode in MobileStartingStatuses
}

@Composable
fun MobileDevicePlayerScreen(
    deviceRepository: DeviceRepository,
    icons: DeviceIcons,
    mobileId: String,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    reporter: DevicePlayerUiTechnicalReporter = DevicePlayerUiTechnicalReporter.None,
) {
    val coroutineScope = rememberCoroutineScope()
    var loading by remember { mutableStateOf(true) }
    var data by remember { mutableStateOf<MobilePlayerData?>(null) }
    var selfTakeover by remember { mutableStateOf(false) }
    var refreshing by remember { mutableStateOf(false) }
    var pollingEnabled by remember { mutableStateOf(true) }
    // This flag is keyed on mobileId, so switching devices allows one fresh wake attempt. The
    // other flags here survive a mobileId change.
    var wakeRequested by remember(mobileId) { mutableStateOf(false) }
    var showTerminateConfirm by remember { mutableStateOf(false) }
    var showTaskInfo by remember { mutableStateOf(false) }
    var interruptedPromptShown by remember { mutableStateOf(false) }
    var takeoverMenuShown by remember { mutableStateOf(false) }
    var showUnsupportedRealtimeDialog by remember { mutableStateOf(false) }

    val currentData = data
    val config = currentData?.streamConfig
    // The realtime status is reset whenever the stream configuration changes.
    var realtimeStatus by remember(config) { mutableStateOf<MobileRealtimePlayerStatus?>(null) }

    // Polling ticks skip a fetch while another one is in flight. forceRefresh bypasses that guard
    // for user-driven and post-action refreshes. On failure the previous data is kept and only
    // feedback is shown.
    suspend fun refreshData(showLoading: Boolean, forceRefresh: Boolean) {
        if (refreshing && !forceRefresh) return
        refreshing = true
        if (showLoading) {
            loading = true
        }
        deviceRepository.getMobilePlayerData(mobileId)
            .onSuccess { playerData -> data = playerData }
            .onFailure { error ->
                onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "云手机加载失败")
            }
        // Both flags are cleared on success and on failure, so the loading view and the guard
        // never stay stuck after a Result error.
        loading = false
        refreshing = false
    }

    // Only the initial load shows the full loading indicator; periodic refreshes run quietly.
    LaunchedEffect(deviceRepository, mobileId) {
        refreshData(showLoading = true, forceRefresh = false)
    }

    val mobileStatus = data?.status
    // The keys include the status and all three activity flags, so the wake decision is re-checked
    // whenever any of them changes. Any status other than SUSPENDED clears wakeRequested, so a
    // later suspension can wake the device again.
    LaunchedEffect(deviceRepository, mobileId, mobileStatus, isHostActive, isAppForeground, isNetworkAvailable) {
        // This is an exact, case-sensitive match with no trimming, unlike isMobileStartingStatus.
        if (mobileStatus != MobileSuspendedStatus) {
            wakeRequested = false
            return@LaunchedEffect
        }
        if (!shouldWakeSuspendedMobile(mobileStatus, wakeRequested, isHostActive, isAppForeground, isNetworkAvailable)) return@LaunchedEffect

        // Set before the request so that relaunches of this effect while the device is still
        // SUSPENDED send no second wake. A failed wake leaves it true, so there is no retry until
        // the status leaves SUSPENDED or the mobileId changes.
        wakeRequested = true
        deviceRepository.wakeMobileDevice(mobileId).onFailure { error ->
            onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "设备唤醒失败")
        }
    }

    val screenshotUrl = data?.screenshotUrl
    // Whether a screenshot exists is decided only by the painter being non-null; see hasScreenshot
    // below.
    val screenshotPainter = rememberCozeImagePainter(screenshotUrl.orEmpty())
    val shouldRunRealtimePlayer = shouldRunMobileRealtimePlayer(
        isHostActive = isHostActive,
        isAppForeground = isAppForeground,
        isNetworkAvailable = isNetworkAvailable,
    )
    // When the realtime player must not run, the state is forced to Unavailable whatever the last
    // reported status was. This means a stale Realtime status cannot keep the viewport in realtime
    // mode.
    val presentation = mobileDevicePlayerPresentation(
        isLoading = loading,
        data = data,
        hasScreenshot = screenshotPainter != null,
        realtimeState = if (shouldRunRealtimePlayer) realtimeStatus?.state else MobileRealtimePlayerState.Unavailable,
    )
    // The user's polling toggle overrides every other condition.
    val shouldRunPolling = pollingEnabled && shouldPollMobileSnapshots(
        pollsSnapshots = presentation.pollsSnapshots,
        isHostActive = isHostActive,
        isAppForeground = isAppForeground,
        isNetworkAvailable = isNetworkAvailable,
    )
    // The starting-detail refresh takes priority: 2 s wins over the 3 s snapshot polling. Null
    // means no periodic refresh at all.
    val refreshIntervalMillis = when {
        shouldRefreshStartingMobileDetail(mobileStatus, isHostActive, isAppForeground, isNetworkAvailable) -> MobileStartingRefreshIntervalMillis
        shouldRunPolling -> MobileScreenshotRefreshIntervalMillis
        else -> null
    }

    // The loop is keyed on the interval, so any change cancels it and starts a new one, and null
    // simply ends it. It delays first, so the first tick comes one interval after launch; the
    // initial load comes from the effect above.
    LaunchedEffect(deviceRepository, mobileId, refreshIntervalMillis) {
        val interval = refreshIntervalMillis ?: return@LaunchedEffect
        while (true) {
            delay(interval)
            refreshData(showLoading = false, forceRefresh = false)
        }
    }

    LaunchedEffect(realtimeStatus) {
        val currentRealtimeStatus = realtimeStatus ?: return@LaunchedEffect
        // Detection depends on the message text containing this phrase, so a change in the message
        // wording silently disables the dialog.
        if (currentRealtimeStatus.state == MobileRealtimePlayerState.Unavailable && currentRealtimeStatus.message.contains("不支持云手机")) {
            showUnsupportedRealtimeDialog = true
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // A local copy lets the null check smart-cast, because data is a delegated state property.
        val playerData = data
        if (playerData == null) {
            // With no data yet, Realtime and Snapshot have nothing to draw, so only the black
            // background shows.
            val message = when (presentation.viewport) {
                MobilePlayerViewportPresentation.Loading -> "加载中..."
                MobilePlayerViewportPresentation.Starting -> "云手机启动中..."
                MobilePlayerViewportPresentation.Unavailable -> "画面暂不可用"
                MobilePlayerViewportPresentation.Realtime,
                MobilePlayerViewportPresentation.Snapshot -> null
            }
            if (message != null) {
                PlayerCenterState(
                    modifier = if (presentation.viewport == MobilePlayerViewportPresentation.Unavailable) {
                        Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR)
                    } else {
                        Modifier
                    },
                ) {
                    Text(
                        text = message,
                        color = Color.White.copy(alpha = 0.72f),
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PlayerHeader(
                    icons = icons,
                    task = playerData.currentTask,
                    selfTakeover = selfTakeover,
                    onBack = onBack,
                    onTakeoverClick = { takeoverMenuShown = true },
                    onTerminateClick = { showTerminateConfirm = true },
                    onTaskMoreClick = { interruptedPromptShown = true },
                )
                playerData.currentTask?.let { task ->
                    TaskStatusBar(icons, task.status)
                }
                val liveStatus = realtimeStatus
                PlayerContent(
                    icons = icons,
                    data = playerData,
                    screenshotPainter = screenshotPainter,
                    presentation = presentation,
                    refreshing = refreshing,
                    shouldRunPolling = shouldRunPolling,
                    pollingEnabled = pollingEnabled,
                    shouldRunRealtimePlayer = shouldRunRealtimePlayer,
                    realtimeStatus = liveStatus,
                    onRealtimeStatusChanged = { status -> realtimeStatus = status },
                    onSnapshotLoadFailed = { message -> onShowFeedback(DeviceFeedbackKind.Error, message) },
                    reporter = reporter,
                    onRefresh = {
                        coroutineScope.launch {
                            // This is forced so that a manual refresh still runs while a poll is
                            // in flight.
                            refreshData(showLoading = false, forceRefresh = true)
                        }
                    },
                    onTogglePolling = { pollingEnabled = !pollingEnabled },
                )
            }
        }
    }

    if (showTerminateConfirm) {
        CozeAlertDialog(
            onDismissRequest = { showTerminateConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showTerminateConfirm = false
                        val taskId = data?.currentTask?.taskId
                        if (taskId != null) {
                            coroutineScope.launch {
                                // selfTakeover stays true for the whole request, including the
                                // follow-up refresh. It switches the header to its takeover layout
                                // and marks the sheet items as selected, and it is cleared
                                // whatever the result.
                                selfTakeover = true
                                deviceRepository.terminateMobileTask(mobileId, taskId)
                                    .onSuccess {
                                        refreshData(showLoading = false, forceRefresh = true)
                                    }
                                    .onFailure { error ->
                                        onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "终止任务失败")
                                    }
                                selfTakeover = false
                            }
                        }
                    },
                ) {
                    Text("继续终止")
                }
            },
            dismissButton = {
                TextButton(onClick = { showTerminateConfirm = false }) {
                    Text("取消")
                }
            },
            title = {
                Text("终止任务")
            },
            text = {
                Text("终止后任务会结束，是否继续？")
            },
        )
    }

    // The takeover sheet appears only while the flag is set and the current task is Interrupted.
    data?.currentTask?.let { task ->
        if (takeoverMenuShown && task.status == MobileTaskStatus.Interrupted) {
            CozeActionSheet(
                show = true,
                onClose = { takeoverMenuShown = false },
                actions = listOf(
                    ActionSheetItem(
                        type = "完成接管",
                        selected = selfTakeover,
                        onClick = {
                            val taskId = data?.currentTask?.taskId
                            if (taskId != null) {
                                coroutineScope.launch {
                                    selfTakeover = true
                                    deviceRepository.completeMobileTakeover(mobileId, taskId)
                                        .onSuccess {
                                            onShowFeedback(DeviceFeedbackKind.Success, "接管已完成")
                                            refreshData(showLoading = false, forceRefresh = true)
                                        }
                                        .onFailure { error ->
                                            onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "接管完成失败")
                                        }
                                    selfTakeover = false
                                }
                            }
                        },
                    ),
                ),
            )
        }
    }

    data?.currentTask?.let { task ->
        if (interruptedPromptShown) {
            CozeActionSheet(
                show = true,
                onClose = { interruptedPromptShown = false },
                actions = buildList {
                    // Terminating from this sheet is offered only for Interrupted tasks. Task
                    // details are always listed.
                    if (task.status == MobileTaskStatus.Interrupted) {
                        add(
                            ActionSheetItem(
                                type = "终止任务",
                                selected = selfTakeover,
                                destructive = true,
                                onClick = { showTerminateConfirm = true },
                            ),
                        )
                    }
                    add(
                        ActionSheetItem(
                            type = "任务详情",
                            selected = selfTakeover,
                            onClick = { showTaskInfo = true },
                        ),
                    )
                },
            )
        }
    }

    if (showUnsupportedRealtimeDialog) {
        CozeAlertDialog(
            onDismissRequest = { showUnsupportedRealtimeDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showUnsupportedRealtimeDialog = false
                        onBack()
                    },
                ) {
                    Text("关闭")
                }
            },
            title = {
                Text("该云手机暂不支持直接连接")
            },
            text = {
                Text("请重启该云手机后再进行连接。")
            },
        )
    }

    // Task details can only be shown while a current task exists; otherwise the flag has no
    // visible effect.
    data?.currentTask?.let { task ->
        if (showTaskInfo) {
            CozeAlertDialog(
                onDismissRequest = { showTaskInfo = false },
                confirmButton = {
                    TextButton(onClick = { showTaskInfo = false }) {
                        Text("关闭")
                    }
                },
                title = {
                    Text("任务详情")
                },
                text = {
                    MobileTaskInfo(task)
                },
            )
        }
    }
}

fun shouldWakeSuspendedMobile(
    mobileStatus: String?,
    wakeRequested: Boolean,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean,
): Boolean {
    // All conditions must hold: the device is exactly SUSPENDED, no wake is pending, and the host
    // is active, in the foreground and online.
    if (mobileStatus != MobileSuspendedStatus) return false
    if (wakeRequested) return false
    if (!isHostActive || !isAppForeground || !isNetworkAvailable) return false
    return true
}

@Composable
private fun PlayerCenterState(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
private fun PlayerHeader(
    icons: DeviceIcons,
    task: MobileTask?,
    selfTakeover: Boolean,
    onBack: () -> Unit,
    onTakeoverClick: () -> Unit,
    onTerminateClick: () -> Unit,
    onTaskMoreClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.size(40.dp),
        ) {
            Icon(
                icons.close,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Header actions for a task: when selfTakeover is true, it shows complete-takeover,
            // the menu and stop. When the task is Interrupted without takeover, it shows take-over
            // and the menu but no stop. For any other status, it shows the menu and stop.
            if (task != null) {
                if (selfTakeover) {
                    IconButton(onClick = onTakeoverClick) {
                        Icon(icons.handOver, contentDescription = "完成接管", modifier = Modifier.size(20.dp))
                    }
                }
                if (task.status == MobileTaskStatus.Interrupted && !selfTakeover) {
                    MobileTaskActionButton(icons.takeOver, "接管", onTakeoverClick)
                }
                IconButton(onClick = onTaskMoreClick) {
                    Icon(icons.moreTaskMenu, contentDescription = "任务菜单", modifier = Modifier.size(20.dp))
                }
                if (selfTakeover || task.status != MobileTaskStatus.Interrupted) {
                    MobileTaskActionButton(icons.stop, "终止", onTerminateClick)
                }
            }
        }
    }
}

@Composable
private fun MobileTaskActionButton(
    icon: Painter,
    label: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .height(36.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(Color.White.copy(alpha = 0.12f))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(
                icon,
                contentDescription = label,
                modifier = Modifier.size(16.dp),
            )
            Text(
                text = label,
                color = Color.White,
                style = CozeTokens.Typography.sm12,
            )
        }
    }
}

@Composable
private fun TaskStatusBar(
    icons: DeviceIcons,
    status: MobileTaskStatus,
) {
    val presentation = when (status) {
        MobileTaskStatus.Interrupted -> "中断中" to COZE_COLOR_ERROR
        MobileTaskStatus.Finished -> "任务执行完成" to COZE_COLOR_SUCCESS
        // Failed tasks show no status bar at all.
        MobileTaskStatus.Failed -> null
        MobileTaskStatus.Regular -> "正在执行任务" to Color.White.copy(alpha = 0.84f)
    }
    if (presentation != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.08f))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                icons.copiedPrimary,
                contentDescription = null,
                tint = presentation.second,
                modifier = Modifier.size(14.dp),
            )
            Text(
                text = presentation.first,
                color = presentation.second,
                style = CozeTokens.Typography.sm12,
            )
        }
    }
}

@Composable
private fun MobileTaskInfo(task: MobileTask) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TaskInfoRow(label = "任务名称", value = task.title)
        TaskInfoRow(label = "运行状态", value = task.statusLabel)
        // Execution time gets two lines, presumably because it can be longer than the other
        // values.
        TaskInfoRow(label = "执行时间", value = taskExecutionTimeText(task), lines = 2)
    }
}

@Composable
private fun TaskInfoRow(
    label: String,
    value: String,
    lines: Int = 1,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = label,
            modifier = Modifier.width(76.dp),
            style = CozeTokens.Typography.md14,
            color = COZE_COLOR_DISABLED,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.md14,
            color = COZE_COLOR_TEXT,
            maxLines = lines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
