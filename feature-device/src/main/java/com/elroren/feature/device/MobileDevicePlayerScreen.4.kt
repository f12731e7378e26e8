package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.MobilePlayerData
import com.elroren.domain.device.MobileTaskStatus
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun TaskInfoRow(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = CozeTokens.Typography.xs12,
            color = deviceTertiaryText,
        )
        Text(
            text = value,
            style = CozeTokens.Typography.sm14,
            color = devicePrimaryText,
        )
    }
}

@Composable
private fun TaskStatusBar(
    icons: DeviceIcons,
    status: MobileTaskStatus,
) {
    // The destructured names follow TaskBarConfig's argument order (background, content colour,
    // label, icon), so both must change together.
    val (background, contentColor, label, icon) = when (status) {
        MobileTaskStatus.Running -> TaskBarConfig(
            CozeTokens.Palette.Chromatic.Green.green1,
            CozeTokens.Palette.Chromatic.Green.green3,
            "Agent接管中",
            icons.play,
        )
        MobileTaskStatus.Interrupted -> TaskBarConfig(
            CozeTokens.Palette.Chromatic.Orange.orange1,
            CozeTokens.Palette.Chromatic.Orange.orange3,
            "需要您接管完成当前的操作，才能继续下一步",
            icons.hourglass,
        )
        // Other statuses show no bar.
        else -> return
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = contentColor,
        )
        Text(
            text = label,
            style = CozeTokens.Typography.mini13,
            color = contentColor,
        )
    }
}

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
    // A call made while another refresh is in flight returns at once, so overlapping refreshes are
    // dropped, not queued.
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
        // Cleared in finally so that a thrown error or a cancelled coroutine cannot leave the flag
        // set, which would make every later refresh return early.
        refreshing.value = false
    }
}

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
    // This is fire-and-forget. The job is tied to scope and is cancelled with it. By default it
    // shows the spinner and error toasts.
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
