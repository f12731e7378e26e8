/*
 * Shows a remote mobile device's screen and its current task, choosing between a realtime stream,
 * a polled screenshot, a starting spinner and an unavailable card. MobileDevicePlayerScreen keeps
 * all of its state in remembered Compose state and loads MobilePlayerData through
 * DeviceRepository. It also wakes a suspended device and re-fetches on a timer whose interval
 * depends on the device status and on whether snapshots are being polled. Pure helpers such as
 * mobileDevicePlayerPresentation, shouldPollMobileSnapshots and shouldRefreshStartingMobileDetail
 * turn that state into a viewport and a polling decision. PlayerHeader, TaskStatusBar and
 * PlayerContent draw the result and send clicks back as flag changes or as task operations that
 * end in a forced refresh. The standalone functions at the end do the same loads and task
 * operations on MutableState holders that the caller supplies.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elroren.domain.device.DeviceKind
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Width divided by height for a 9:16 portrait frame, so 0.5625 equals 9 / 16.
 */
private const val MobilePlayerAspectRatio = 0.5625f

/**
 * Delay between screenshot refreshes while snapshot polling is on, which is 3 seconds.
 */
private const val MobileScreenshotRefreshIntervalMillis = 3_000L

/**
 * Shorter 2-second delay used while the device reports a starting status. In refreshIntervalMillis
 * it takes priority over the snapshot interval.
 */
private const val MobileStartingRefreshIntervalMillis = 2_000L

/**
 * Compared with the raw status string through equality. Unlike isMobileStartingStatus, nothing is
 * trimmed or uppercased, so "suspended" does not trigger a wake.
 */
private const val MobileSuspendedStatus = "SUSPENDED"

/**
 * Statuses shown as starting. mobileDevicePlayerPresentation and shouldRefreshStartingMobileDetail
 * test the raw string against this set, and only isMobileStartingStatus normalizes it first.
 */
private val MobileStartingStatuses = setOf("SUSPENDED", "BOOTING")

/**
 * The realtime player runs only when all three flags are true. When this returns false, the screen
 * passes Unavailable as the realtime state, so the viewport can never become Realtime and
 * PlayerContent does not compose MobileRealtimePlayer.
 */
fun shouldRunMobileRealtimePlayer(
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean,
): Boolean = isHostActive && isAppForeground && isNetworkAvailable

fun isMobileStartingStatus(status: String?): Boolean {
    // Null, empty and whitespace-only statuses return false. Any other status is trimmed and
    // uppercased first, so " booting " becomes "BOOTING" and matches.
    val statusCode = status?.trim()?.takeIf { it.isNotEmpty() }?.uppercase() ?: return false
    return statusCode in MobileStartingStatuses
}

/**
 * Owns every piece of screen state and runs three effects: a first load, a wake request for a
 * suspended device, and a periodic refresh loop. Each render derives the presentation from those
 * values, and user actions only flip flags or launch repository calls in coroutineScope.
 */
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
    // Tied to the composition, so click-launched refreshes and task operations are cancelled when
    // the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // Starts as true, so the first frame shows the Loading viewport before the initial fetch
    // returns.
    var loading by remember { mutableStateOf(true) }
    var data by remember { mutableStateOf<MobilePlayerData?>(null) }
    // Set to true only while a terminate or resume request is in flight. It swaps the header
    // buttons and visually disables the action sheet items.
    var selfTakeover by remember { mutableStateOf(false) }
    var refreshing by remember { mutableStateOf(false) }
    // User toggle for auto refresh. Setting it to false stops snapshot polling but not the faster
    // refresh used while the device is starting, because that branch of refreshIntervalMillis
    // ignores this flag.
    var pollingEnabled by remember { mutableStateOf(true) }
    // Keyed on mobileId, so switching devices forgets any earlier wake attempt. It stays true
    // after a wake call, even a failed one, until the status leaves SUSPENDED.
    var wakeRequested by remember(mobileId) { mutableStateOf(false) }
    // Visibility flags for the terminate confirmation, the task details dialog, the task menu
    // sheet, the takeover sheet and the unsupported-stream dialog. Each dialog clears its own flag
    // on dismissal.
    var showTerminateConfirm by remember { mutableStateOf(false) }
    var showTaskInfo by remember { mutableStateOf(false) }
    var interruptedPromptShown by remember { mutableStateOf(false) }
    var takeoverMenuShown by remember { mutableStateOf(false) }
    var showUnsupportedRealtimeDialog by remember { mutableStateOf(false) }

    val currentData = data
    // Used as the remember key below, so a new stream configuration from a refresh drops the last
    // reported realtime status back to null.
    val config = currentData?.streamConfig
    // The realtime status is reset whenever the stream configuration changes.
    var realtimeStatus by remember(config) { mutableStateOf<MobileRealtimePlayerStatus?>(null) }

    // Fetches fresh player data and keeps it in data. The refreshing flag stops overlapping polls.
    // forceRefresh skips that guard, so a manual refresh or a refresh after an operation still
    // runs while a poll is in flight. On failure the previous data stays on screen and the error
    // is reported.
    suspend fun refreshData(showLoading: Boolean, forceRefresh: Boolean) {
        if (refreshing && !forceRefresh) return
        refreshing = true
        if (showLoading) {
            loading = true
        }
        try {
            // Only a successful result replaces data. A failure shows the error message, or a
            // fallback text when the message is null.
            deviceRepository.getMobilePlayerData(mobileId)
                .onSuccess { playerData -> data = playerData }
                .onFailure { error ->
                    onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "云手机加载失败")
                }
        } finally {
            // Both flags are cleared on success, on failure and on cancellation, so the loading
            // view and the guard never stay stuck.
            loading = false
            refreshing = false
        }
    }

    // Runs once per repository and mobileId pair. It is the only call that shows the loading view,
    // so a device switch shows the spinner again.
    LaunchedEffect(deviceRepository, mobileId) {
        refreshData(showLoading = true, forceRefresh = false)
    }

    val mobileStatus = data?.status
    // Restarts whenever the status or any environment flag changes. A non-suspended status clears
    // wakeRequested, so a device that goes RUNNING and then SUSPENDED is woken again. While
    // suspended, it wakes only once, when the host is active, the app is in the foreground and the
    // network is available.
    LaunchedEffect(deviceRepository, mobileId, mobileStatus, isHostActive, isAppForeground, isNetworkAvailable) {
        if (mobileStatus != MobileSuspendedStatus) {
            wakeRequested = false
            return@LaunchedEffect
        }
        if (!shouldWakeSuspendedMobile(mobileStatus, wakeRequested, isHostActive, isAppForeground, isNetworkAvailable)) return@LaunchedEffect

        // Set before the suspending call. An environment change that relaunches this effect then
        // finds wakeRequested true and does not send a second wake request.
        wakeRequested = true
        deviceRepository.wakeMobileDevice(mobileId).onFailure { error ->
            onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "设备唤醒失败")
        }
    }

    val screenshotUrl = data?.screenshotUrl
    // A null URL is passed as an empty string. hasSnapshot below depends only on whether this
    // returns a painter.
    val screenshotPainter = rememberCozeImagePainter(screenshotUrl.orEmpty())
    val shouldRunRealtimePlayer = shouldRunMobileRealtimePlayer(
        isHostActive = isHostActive,
        isAppForeground = isAppForeground,
        isNetworkAvailable = isNetworkAvailable,
    )
    // If the realtime player must not run, Unavailable is forced so the presentation falls back to
    // a snapshot or a card. A null realtimeStatus, before the player reports anything, still
    // counts as a usable source when a stream configuration exists.
    val presentation = mobileDevicePlayerPresentation(
        loading = loading,
        data = data,
        hasSnapshot = screenshotPainter != null,
        realtimeState = if (shouldRunRealtimePlayer) realtimeStatus?.state else MobileRealtimePlayerState.Unavailable,
    )
    // Both the user toggle and the presentation must allow polling, and the app must be active, in
    // the foreground and online.
    val shouldRunPolling = pollingEnabled && shouldPollMobileSnapshots(
        presentationPollsSnapshots = presentation.pollsSnapshots,
        isHostActive = isHostActive,
        isAppForeground = isAppForeground,
        isNetworkAvailable = isNetworkAvailable,
    )
    // Picks the refresh loop's delay. For example, a BOOTING device in the foreground gives 2000
    // ms, and a RUNNING task shown as a snapshot gives 3000 ms. Anything else gives null, which
    // stops the loop.
    val refreshIntervalMillis = when {
        shouldRefreshStartingMobileDetail(mobileStatus, isHostActive, isAppForeground, isNetworkAvailable) -> MobileStartingRefreshIntervalMillis
        shouldRunPolling -> MobileScreenshotRefreshIntervalMillis
        else -> null
    }

    // Relaunches when the interval changes, which cancels the old loop. It waits before each
    // fetch, so no extra request follows the first load. The fetches are not forced, so a tick is
    // skipped while another refresh is still running.
    LaunchedEffect(deviceRepository, mobileId, refreshIntervalMillis) {
        val interval = refreshIntervalMillis ?: return@LaunchedEffect
        while (true) {
            delay(interval)
            refreshData(showLoading = false, forceRefresh = false)
        }
    }

    // Opens the unsupported dialog only for an Unavailable status whose message contains the given
    // phrase. Other Unavailable messages appear inside the player card instead.
    LaunchedEffect(realtimeStatus) {
        val currentRealtimeStatus = realtimeStatus ?: return@LaunchedEffect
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
        // With no data, the presentation can only be Loading or Unavailable, so one of the first
        // two messages is shown.
        val playerData = data
        if (playerData == null) {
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
            // Once data exists, the page is tagged as meaningful content, even while the player
            // itself is still connecting.
            Column(
                modifier = Modifier.fillMaxSize().pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header clicks only raise flags. The sheets and the dialog that act on them are
                // composed after the main Box.
                PlayerHeader(
                    icons = icons,
                    task = playerData.currentTask,
                    selfTakeover = selfTakeover,
                    onBack = onBack,
                    onTakeoverClick = { takeoverMenuShown = true },
                    onTerminateClick = { showTerminateConfirm = true },
                    onTaskMoreClick = { interruptedPromptShown = true },
                )
                // The status bar appears only while there is a current task, and TaskStatusBar
                // itself draws nothing for Failed.
                playerData.currentTask?.let { task ->
                    TaskStatusBar(icons, task.status)
                }
                val liveStatus = realtimeStatus
                PlayerContent(
                    icons = icons,
                    data = playerData,
                    painter = screenshotPainter,
                    presentation = presentation,
                    refreshing = refreshing,
                    autoRefreshing = shouldRunPolling,
                    autoRefreshPaused = !pollingEnabled,
                    realtimePlayerActive = shouldRunRealtimePlayer,
                    status = liveStatus,
                    onRealtimeStatusChanged = { status -> realtimeStatus = status },
                    onRealtimeError = { message -> onShowFeedback(DeviceFeedbackKind.Error, message) },
                    technicalReporter = reporter,
                    onRefresh = {
                        coroutineScope.launch {
                            // Forced, so a manual refresh goes through even while a background
                            // poll holds the refreshing guard.
                            refreshData(showLoading = false, forceRefresh = true)
                        }
                    },
                    onToggleAutoRefresh = { pollingEnabled = !pollingEnabled },
                )
            }
        }
    }

    // The confirm button closes the dialog first, then reads the task id from the current data at
    // click time. Nothing happens if there is no task by then.
    if (showTerminateConfirm) {
        CozeAlertDialog(
            onDismissRequest = { showTerminateConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showTerminateConfirm = false
                        val taskId = data?.currentTask?.id
                        if (taskId != null) {
                            coroutineScope.launch {
                                // selfTakeover stays true across the request and the follow-up
                                // refresh, so the task actions appear disabled until both have
                                // finished.
                                selfTakeover = true
                                // The repository receives "terminate" as the operation name. A
                                // success triggers a forced refresh, so the header reflects the
                                // new task state.
                                deviceRepository.operateMobileTask(taskId, "terminate")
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

    // The takeover sheet needs both the flag and an Interrupted task. If the task leaves
    // Interrupted after a refresh, the sheet disappears without clearing takeoverMenuShown.
    data?.currentTask?.let { task ->
        if (takeoverMenuShown && task.status == MobileTaskStatus.Interrupted) {
            CozeActionSheet(
                visible = true,
                onDismiss = { takeoverMenuShown = false },
                actions = listOf(
                    ActionSheetItem(
                        text = "完成接管",
                        visuallyDisabled = selfTakeover,
                        onClick = {
                            val taskId = data?.currentTask?.id
                            if (taskId != null) {
                                coroutineScope.launch {
                                    selfTakeover = true
                                    deviceRepository.operateMobileTask(taskId, "resume")
                                        .onSuccess {
                                            onShowFeedback(DeviceFeedbackKind.Success, "接管已完成")
                                            // Shows the success message before the forced refresh,
                                            // so the feedback is not held up by the reload.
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

    // The terminate entry is added only for an Interrupted task, while the details entry is always
    // present. Both are visually disabled during an operation.
    data?.currentTask?.let { task ->
        if (interruptedPromptShown) {
            CozeActionSheet(
                visible = true,
                onDismiss = { interruptedPromptShown = false },
                actions = buildList {
                    if (task.status == MobileTaskStatus.Interrupted) {
                        add(
                            ActionSheetItem(
                                text = "终止任务",
                                visuallyDisabled = selfTakeover,
                                isDanger = true,
                                onClick = { showTerminateConfirm = true },
                            ),
                        )
                    }
                    add(
                        ActionSheetItem(
                            text = "任务详情",
                            visuallyDisabled = selfTakeover,
                            onClick = { showTaskInfo = true },
                        ),
                    )
                },
            )
        }
    }

    // Closing this dialog also leaves the screen through onBack, and dismissing it from outside
    // only hides it.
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

    // Requires a current task as well as the flag, so the dialog closes by itself if a refresh
    // removes the task.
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

/**
 * Returns true only for the exact status SUSPENDED, with no earlier wake request and all
 * environment flags true. For example, ("SUSPENDED", false, true, true, true) gives true, and the
 * same call with wakeRequested true gives false.
 */
fun shouldWakeSuspendedMobile(
    mobileStatus: String?,
    wakeRequested: Boolean,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean,
): Boolean {
    if (mobileStatus != MobileSuspendedStatus) return false
    if (wakeRequested) return false
    if (!isHostActive || !isAppForeground || !isNetworkAvailable) return false
    return true
}

/**
 * Full-size black column that centers its content, with 40 dp side padding. The caller's modifier
 * is applied before the fill, so a diagnostics tag covers the whole area.
 */
@Composable
internal fun PlayerCenterState(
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

/**
 * Close button on the left and task actions on the right. The right side is empty when there is no
 * task. When selfTakeover is true, it shows the check icon, the menu and terminate. For an
 * Interrupted task with no operation running, it shows the takeover pill and the menu. Otherwise
 * it shows the menu and terminate.
 */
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
                icons.x,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (task != null) {
                if (selfTakeover) {
                    IconButton(onClick = onTakeoverClick) {
                        Icon(icons.circleCheck, contentDescription = "完成接管", modifier = Modifier.size(20.dp))
                    }
                }
                if (task.status == MobileTaskStatus.Interrupted && !selfTakeover) {
                    MobileTaskActionButton(icons.play, "接管", onTakeoverClick)
                }
                IconButton(onClick = onTaskMoreClick) {
                    Icon(icons.ellipsisVertical, contentDescription = "任务菜单", modifier = Modifier.size(20.dp))
                }
                // This condition is the exact complement of the takeover pill condition above, so
                // exactly one of the two pills shows next to the menu.
                if (selfTakeover || task.status != MobileTaskStatus.Interrupted) {
                    MobileTaskActionButton(icons.circleStop, "终止", onTerminateClick)
                }
            }
        }
    }
}

/**
 * Rounded pill that combines an icon and a label. The whole pill is a single click target with the
 * button role.
 */
@Composable
private fun MobileTaskActionButton(
    icon: ImageVector,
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
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

@Composable
private fun TaskStatusBar(
    icons: DeviceIcons,
    status: MobileTaskStatus,
) {
    // Maps a status to a label and a tint, where null means no bar. Failed hides the bar,
    // Interrupted and Completed have their own text and colour, and every other status shares the
    // in-progress label in translucent white.
    val presentation = when (status) {
        MobileTaskStatus.Interrupted -> "中断中" to COZE_COLOR_ERROR
        MobileTaskStatus.Completed -> "任务执行完成" to COZE_COLOR_SUCCESS
        MobileTaskStatus.Failed -> null
        else -> "正在执行任务" to Color.White.copy(alpha = 0.84f)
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
            // The same check icon is used for every status. Only the tint from the pair changes.
            Icon(
                icons.circleCheck,
                contentDescription = null,
                tint = presentation.second,
                modifier = Modifier.size(14.dp),
            )
            Text(
                text = presentation.first,
                color = presentation.second,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * Palette colours used in this file. The error and success colours tint the status bar, and the
 * text and muted colours serve the task details rows.
 */
private val COZE_COLOR_ERROR = CozeTokens.Palette.Base.destructive
private val COZE_COLOR_SUCCESS = CozeTokens.Palette.Chromatic.Green.green3
private val COZE_COLOR_TEXT = CozeTokens.Palette.Base.foreground
private val COZE_COLOR_DISABLED = CozeTokens.Palette.Base.mutedForeground

/**
 * One label per task status. The when is an expression, so adding a status value without a branch
 * here will not compile.
 */
private val MobileTask.statusLabel: String
    get() = when (status) {
        MobileTaskStatus.Pending -> "等待执行"
        MobileTaskStatus.Running -> "执行中"
        MobileTaskStatus.Completed -> "已完成"
        MobileTaskStatus.Failed -> "执行失败"
        MobileTaskStatus.Interrupted -> "已中断"
        MobileTaskStatus.Resumed -> "已恢复"
        MobileTaskStatus.Cancelled -> "已取消"
        MobileTaskStatus.Unknown -> "未知"
    }

// The task carries no timestamps, so the row tells whether the run is still going.
private fun taskExecutionTimeText(task: MobileTask): String = when (task.status) {
    MobileTaskStatus.Pending -> "尚未开始"
    // An interrupted or resumed task counts as still running. Only Pending has its own not-started
    // text.
    MobileTaskStatus.Running, MobileTaskStatus.Resumed, MobileTaskStatus.Interrupted -> "执行中"
    else -> "已结束"
}

/**
 * The dialog body, with rows for name, status and execution time. The first two calls pass only
 * label and value, so Kotlin overload resolution picks the stacked two-parameter TaskInfoRow over
 * the one with a defaulted lines parameter.
 */
@Composable
private fun MobileTaskInfo(task: MobileTask) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TaskInfoRow(label = "任务名称", value = task.name)
        TaskInfoRow(label = "运行状态", value = task.statusLabel)
        // Passing lines selects the side-by-side overload and lets the value wrap onto a second
        // line.
        TaskInfoRow(label = "执行时间", value = taskExecutionTimeText(task), lines = 2)
    }
}

/**
 * Side-by-side row with a fixed 76 dp label column. The value fills the remaining width through
 * weight and is ellipsized after the given number of lines.
 */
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
            style = CozeTokens.Typography.sm14,
            color = COZE_COLOR_DISABLED,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.sm14,
            color = COZE_COLOR_TEXT,
            maxLines = lines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Draws the 9:16 device frame and the status overlay. The realtime player, when composed, sits
 * under whatever the viewport branch draws. In the Realtime case nothing is drawn on top, and if
 * the player reports Unavailable it stays composed while the card or snapshot covers it.
 */
@Composable
private fun PlayerContent(
    icons: DeviceIcons,
    data: MobilePlayerData,
    painter: Painter?,
    presentation: MobileDevicePlayerPresentation,
    refreshing: Boolean,
    autoRefreshing: Boolean,
    autoRefreshPaused: Boolean,
    realtimePlayerActive: Boolean,
    status: MobileRealtimePlayerStatus?,
    onRealtimeStatusChanged: (MobileRealtimePlayerStatus) -> Unit,
    onRealtimeError: (String) -> Unit,
    technicalReporter: DevicePlayerUiTechnicalReporter,
    onRefresh: () -> Unit,
    onToggleAutoRefresh: () -> Unit
) {
    val streamConfig = data.streamConfig
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Fit a 9:16 frame into the available space, bounded by height or by width.
            val aspectModifier = if (maxWidth > maxHeight * 0.5625f) {
                Modifier.fillMaxHeight().aspectRatio(0.5625f)
            } else {
                Modifier.fillMaxWidth().aspectRatio(0.5625f)
            }
            // The player is composed only with a stream configuration, while allowed to run and
            // when the device is not starting. Its status reports flow back to the screen through
            // onStatusChanged.
            if (streamConfig != null &&
                realtimePlayerActive &&
                presentation.viewport != MobilePlayerViewportPresentation.Starting
            ) {
                MobileRealtimePlayer(
                    streamConfig = streamConfig,
                    title = data.name,
                    modifier = aspectModifier,
                    onStatusChanged = onRealtimeStatusChanged,
                    onError = onRealtimeError,
                    technicalReporter = technicalReporter
                )
            }
            when (presentation.viewport) {
                MobilePlayerViewportPresentation.Snapshot -> {
                    // The Snapshot viewport is chosen only when hasSnapshot was true, and that
                    // value came from this same painter being non-null. The non-null assertion
                    // relies on that precondition.
                    Image(
                        painter = painter!!,
                        contentDescription = data.name,
                        modifier = aspectModifier,
                        contentScale = ContentScale.Fit
                    )
                }

                MobilePlayerViewportPresentation.Unavailable -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.72f)
                            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(18.dp))
                            .padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s6),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
                    ) {
                        Icon(
                            imageVector = icons.smartphone,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = Color.White
                        )
                        Text(
                            text = data.name,
                            color = Color.White,
                            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = when {
                                // Message precedence for the card: the player's own Unavailable
                                // message, or a fallback text if it is blank, then a no-screenshot
                                // note when podId is blank, otherwise the pod id.
                                status?.state == MobileRealtimePlayerState.Unavailable ->
                                    status.message.ifBlank { "实时流暂不可用" }
                                data.podId.isBlank() -> "云手机截图不可用"
                                else -> "Pod ID: ${data.podId}"
                            },
                            color = Color.White.copy(alpha = 0.64f),
                            style = CozeTokens.Typography.sm14,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                MobilePlayerViewportPresentation.Starting -> {
                    PlayerCenterState {
                        CircularProgressIndicator(color = Color.White)
                        Text(
                            text = "正在启动实时流",
                            color = Color.White,
                            style = CozeTokens.Typography.base16
                        )
                    }
                }

                MobilePlayerViewportPresentation.Loading -> {
                    PlayerCenterState {
                        CircularProgressIndicator(color = Color.White)
                        Text(
                            text = "正在获取截图",
                            color = Color.White,
                            style = CozeTokens.Typography.base16,
                        )
                    }
                }

                MobilePlayerViewportPresentation.Realtime -> Unit
            }
        }
        // Builds the overlay line from parts joined with " · ". The device status and the realtime
        // label are hidden once the stream is Connected. For example, with a stream configuration,
        // no reported status and polling on, it shows the device status, the starting label and
        // the auto-refresh label.
        val prefix = buildList {
            // Without a reported status, a stream configuration means the stream is starting and a
            // known pod id means the configuration is still being fetched. Otherwise the label is
            // empty and is left out.
            val realtimeLabel = if (status != null) {
                status.label()
            } else if (data.streamConfig != null) {
                "实时流启动中"
            } else if (data.podId.isNotBlank()) {
                "实时流配置获取中"
            } else {
                ""
            }
            val deviceStatus = deviceStatusLabel(DeviceKind.Mobile, data.status)
            if (status?.state != MobileRealtimePlayerState.Connected && deviceStatus.isNotBlank()) {
                add(deviceStatus)
            }
            if (status?.state != MobileRealtimePlayerState.Connected &&
                realtimeLabel.isNotBlank()
            ) {
                add(realtimeLabel)
            }
            if (autoRefreshing) add("自动刷新中")
        }.joinToString(" · ")
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            // A blank result, for example Connected with no polling, removes the pill entirely
            // rather than showing an empty one.
            if (prefix.isNotBlank()) {
                Text(
                    text = prefix,
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                        .padding(horizontal = CozeTokens.Spacing.s3, vertical = 4.dp),
                    color = Color.White.copy(alpha = 0.72f),
                    style = CozeTokens.Typography.xs12
                )
            }
            // Manual controls appear only on the Snapshot and Unavailable viewports. The refresh
            // button is disabled while any refresh is running.
            if (presentation.viewport == MobilePlayerViewportPresentation.Snapshot ||
                presentation.viewport == MobilePlayerViewportPresentation.Unavailable
            ) {
                Text(
                    text = "刷新画面",
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.16f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
                        .cozeClickable(
                            enabled = !refreshing,
                            onClick = onRefresh
                        )
                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                    color = Color.White,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
                // The pause toggle is offered only for Running or Interrupted tasks, the same
                // statuses that allow snapshot polling.
                if (isAutoRefreshTaskStatus(data.currentTask?.status)) {
                    Text(
                        text = if (autoRefreshPaused) "继续自动刷新" else "暂停自动刷新",
                        modifier = Modifier
                            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
                            .cozeClickable(onClick = onToggleAutoRefresh)
                            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                        color = Color.White.copy(alpha = 0.88f),
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium)
                    )
                }
            }
        }
    }
}

/**
 * Translucent rounded action with a 14 dp icon and a label. The disabled flag only turns off the
 * click, and the look does not change.
 */
@Composable
private fun HeaderAction(
    label: String,
    vector: ImageVector,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .cozeClickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(vector, null, modifier = Modifier.size(14.dp), tint = Color.White)
        Text(text = label, color = Color.White, style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium))
    }
}

/**
 * Stacked label over value in the device text colours. It is chosen for any call that passes
 * exactly a label and a value.
 */
@Composable
private fun TaskInfoRow(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = CozeTokens.Typography.xs12,
            color = DeviceTertiaryText,
        )
        Text(
            text = value,
            style = CozeTokens.Typography.sm14,
            color = DevicePrimaryText,
        )
    }
}

/**
 * Loads player data into caller-owned state and returns at once if a refresh is already running.
 * Loading is cleared only after a normal finish. An error is reported only when showErrorToast is
 * set and data was already present, so a failed first load stays silent.
 */
private suspend fun refreshMobilePlayer(
    repository: DeviceRepository,
    mobileId: String,
    refreshing: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    data: MutableState<MobilePlayerData?>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    showLoading: Boolean,
    showErrorToast: Boolean,
) {
    if (refreshing.value) return
    refreshing.value = true
    try {
        if (showLoading) {
            loading.value = true
        }
        repository.getMobilePlayerData(mobileId).onSuccess {
            data.value = it
        }.onFailure { error ->
            if (showErrorToast && data.value != null) {
                onShowFeedback(DeviceFeedbackKind.Error, error.message ?: "移动设备刷新失败")
            }
        }
        if (showLoading) {
            loading.value = false
        }
    } finally {
        // In finally, so the guard is released even when the fetch throws or is cancelled.
        refreshing.value = false
    }
}

/**
 * Fire-and-forget wrapper that launches refreshMobilePlayer in the given scope. By default it
 * shows loading and reports errors.
 */
private fun loadMobilePlayer(
    scope: CoroutineScope,
    repository: DeviceRepository,
    mobileId: String,
    refreshing: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    data: MutableState<MobilePlayerData?>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true,
) {
    scope.launch {
        refreshMobilePlayer(
            repository,
            mobileId,
            refreshing,
            loading,
            data,
            onShowFeedback,
            showLoading,
            showErrorToast,
        )
    }
}

/**
 * The order of checks decides the viewport: loading first, then missing data, then a starting
 * status, then a live stream source, then a snapshot. For example, BOOTING with a stream
 * configuration gives Starting. Polling needs a non-starting viewport, a Running or Interrupted
 * task and no live stream source.
 */
internal fun mobileDevicePlayerPresentation(
    loading: Boolean,
    data: MobilePlayerData?,
    hasSnapshot: Boolean,
    realtimeState: MobileRealtimePlayerState?
): MobileDevicePlayerPresentation {
    // Only an explicit Unavailable rules out the stream. A null state, before the player reports,
    // still counts as a source.
    val hasRealtimeSource =
        data?.streamConfig != null &&
            realtimeState != MobileRealtimePlayerState.Unavailable
    val viewport = when {
        loading -> MobilePlayerViewportPresentation.Loading
        data == null -> MobilePlayerViewportPresentation.Unavailable
        // Tests the raw status string, so a lowercase or padded status is not treated as starting
        // here.
        data.status in MobileStartingStatuses -> MobilePlayerViewportPresentation.Starting
        hasRealtimeSource -> MobilePlayerViewportPresentation.Realtime
        hasSnapshot -> MobilePlayerViewportPresentation.Snapshot
        else -> MobilePlayerViewportPresentation.Unavailable
    }
    return MobileDevicePlayerPresentation(
        viewport = viewport,
        pollsSnapshots = viewport != MobilePlayerViewportPresentation.Starting &&
            isAutoRefreshTaskStatus(data?.currentTask?.status) &&
            !hasRealtimeSource
    )
}

/**
 * A null status, meaning no current task, gives false.
 */
private fun isAutoRefreshTaskStatus(status: MobileTaskStatus?): Boolean =
    status == MobileTaskStatus.Running || status == MobileTaskStatus.Interrupted

/**
 * Enables the fast refresh for a raw starting status, but only while the app is active, in the
 * foreground and online.
 */
internal fun shouldRefreshStartingMobileDetail(
    status: String?,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean
): Boolean =
    status in MobileStartingStatuses &&
        isHostActive &&
        isAppForeground &&
        isNetworkAvailable

/**
 * Snapshot polling needs the presentation's consent plus the same three environment flags. The
 * screen also ANDs in the user's pause toggle.
 */
internal fun shouldPollMobileSnapshots(
    presentationPollsSnapshots: Boolean,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean
): Boolean =
    presentationPollsSnapshots &&
        isHostActive &&
        isAppForeground &&
        isNetworkAvailable

/**
 * Joins the state label with the message using ": ". A null or blank message leaves just the state
 * label, while for example a Disconnected status with a message shows both.
 */
private fun MobileRealtimePlayerStatus.label(): String {
    val base =
        when (state) {
            MobileRealtimePlayerState.Starting -> "实时流启动中"
            MobileRealtimePlayerState.Connecting -> "实时流连接中"
            MobileRealtimePlayerState.Connected -> "实时流已连接"
            MobileRealtimePlayerState.Reconnecting -> "实时流重连中"
            MobileRealtimePlayerState.Disconnected -> "实时流已断开"
            MobileRealtimePlayerState.Unavailable -> "实时流不可用"
        }
    return listOf(base, message?.takeIf(String::isNotBlank))
        .filterNotNull()
        .joinToString(": ")
}

/**
 * Does nothing when there is no current task or its id is blank. The operatingTask flag is set
 * around the repository call. A success reports the given message and launches a reload without
 * the loading view. That reload is launched rather than awaited, so operatingTask can be cleared
 * before it finishes.
 */
fun operateTask(
    scope: CoroutineScope,
    playerData: MutableState<MobilePlayerData?>,
    repository: DeviceRepository,
    operatingTask: MutableState<Boolean>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    mobileId: String,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    operation: String,
    successMessage: String
) {
    val taskId = playerData.value?.currentTask?.id?.takeIf { it.isNotBlank() } ?: return
    scope.launch {
        operatingTask.value = true
        repository.operateMobileTask(taskId, operation)
            .onSuccess {
                onShowFeedback(DeviceFeedbackKind.Success, successMessage)
                loadMobileDevicePlayerData(
                    scope = scope,
                    repository = repository,
                    mobileId = mobileId,
                    playerData = playerData,
                    isRefreshing = isRefreshing,
                    isLoading = isLoading,
                    onShowFeedback = onShowFeedback,
                    showLoading = false
                )
            }
            .onFailure {
                onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "任务操作失败")
            }
        operatingTask.value = false
    }
}

// Reads the phone's player data into playerData; a failure keeps the data shown and reports it.
fun loadMobileDevicePlayerData(
    scope: CoroutineScope,
    repository: DeviceRepository,
    mobileId: String,
    playerData: MutableState<MobilePlayerData?>,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    showLoading: Boolean,
) {
    // Has no overlap guard, so two calls can run at the same time. isLoading is cleared after
    // every fetch, even when showLoading was false.
    scope.launch {
        isRefreshing.value = true
        if (showLoading) isLoading.value = true
        repository.getMobilePlayerData(mobileId)
            .onSuccess { playerData.value = it }
            .onFailure { onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "云手机加载失败") }
        isLoading.value = false
        isRefreshing.value = false
    }
}

/**
 * Sends the "resume" operation for the current task through operateTask, with a fixed success
 * message.
 */
fun resumeMobileTask(
    scope: CoroutineScope,
    repository: DeviceRepository,
    mobileId: String,
    playerData: MutableState<MobilePlayerData?>,
    operatingTask: MutableState<Boolean>,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit
) {
    operateTask(
        scope = scope,
        repository = repository,
        mobileId = mobileId,
        playerData = playerData,
        operatingTask = operatingTask,
        isRefreshing = isRefreshing,
        isLoading = isLoading,
        onShowFeedback = onShowFeedback,
        operation = "resume",
        successMessage = "已完成接管"
    )
}
