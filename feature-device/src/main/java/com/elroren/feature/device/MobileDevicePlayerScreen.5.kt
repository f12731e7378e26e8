package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.MobilePlayerData
import com.elroren.domain.device.MobileTaskStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val MobileStartingStatuses = setOf("SUSPENDED", "BOOTING")

internal enum class MobilePlayerViewportPresentation {
    Loading,
    Realtime,
    Snapshot,
    Starting,
    Unavailable
}

internal data class MobileDevicePlayerPresentation(
    val viewport: MobilePlayerViewportPresentation,
    val pollsSnapshots: Boolean
)

internal fun mobileDevicePlayerPresentation(
    loading: Boolean,
    data: MobilePlayerData?,
    hasSnapshot: Boolean,
    realtimeState: MobileRealtimePlayerState?
): MobileDevicePlayerPresentation {
    /**
     * A null realtimeState counts as usable, so a stream is assumed available until the player
     * reports Unavailable.
     */
    val hasRealtimeSource =
        data?.streamConfig != null &&
            realtimeState != MobileRealtimePlayerState.Unavailable
    /**
     * Order matters: loading wins over everything, and a starting status wins over an available
     * stream, so a device that is suspended or booting shows Starting even when streamConfig is
     * present.
     */
    val viewport = when {
        loading -> MobilePlayerViewportPresentation.Loading
        data == null -> MobilePlayerViewportPresentation.Unavailable
        data.status in MobileStartingStatuses -> MobilePlayerViewportPresentation.Starting
        hasRealtimeSource -> MobilePlayerViewportPresentation.Realtime
        hasSnapshot -> MobilePlayerViewportPresentation.Snapshot
        else -> MobilePlayerViewportPresentation.Unavailable
    }
    /**
     * Snapshots poll only as a fallback: never while starting, never while a realtime source
     * exists, and only for a Running or Interrupted task.
     */
    return MobileDevicePlayerPresentation(
        viewport = viewport,
        pollsSnapshots = viewport != MobilePlayerViewportPresentation.Starting &&
            isAutoRefreshTaskStatus(data?.currentTask?.status) &&
            !hasRealtimeSource
    )
}

private fun isAutoRefreshTaskStatus(status: MobileTaskStatus?): Boolean =
    status == MobileTaskStatus.Running || status == MobileTaskStatus.Interrupted

/**
 * Only SUSPENDED triggers a wake, not BOOTING, and wakeRequested keeps repeated calls from sending
 * a second wake.
 */
internal fun shouldWakeSuspendedMobile(
    status: String?,
    wakeRequested: Boolean,
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean
): Boolean =
    status == "SUSPENDED" &&
        !wakeRequested &&
        isHostActive &&
        isAppForeground &&
        isNetworkAvailable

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

internal fun shouldRunMobileRealtimePlayer(
    isHostActive: Boolean,
    isAppForeground: Boolean,
    isNetworkAvailable: Boolean
): Boolean =
    isHostActive &&
        isAppForeground &&
        isNetworkAvailable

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
    // A null or blank message leaves just the state text; otherwise the result is base plus ": "
    // plus the message, e.g. the Disconnected text followed by ": timeout".
    return listOf(base, message?.takeIf(String::isNotBlank))
        .filterNotNull()
        .joinToString(": ")
}

fun operateTask(
    scope: CoroutineScope,
    repository: DeviceRepository,
    mobileId: String,
    playerData: MutableState<MobilePlayerData?>,
    operatingTask: MutableState<Boolean>,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    operation: String,
    successMessage: String
) {
    // With no current task, or a blank id, this returns without launching, and operatingTask stays
    // unchanged.
    val taskId = playerData.value?.currentTask?.id?.takeIf { it.isNotBlank() } ?: return
    scope.launch {
        operatingTask.value = true
        repository.operateMobileTask(taskId, operation)
            .onSuccess {
                onShowFeedback(DeviceFeedbackKind.Success, successMessage)
                // The reload passes showLoading = false, so the viewport does not fall back to
                // Loading after a successful operation.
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
        // Cleared after either branch, so the operating flag drops whether the operation succeeded
        // or failed.
        operatingTask.value = false
    }
}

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
