package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoDownloadOptionsSheet(
    fileName: String,
    state: VideoCommerceState,
    onDismiss: () -> Unit,
    onExport: () -> Unit,
    onNoBrandExport: () -> Unit,
    onOpenSubscription: () -> Unit,
    onNoBrandExportGateShown: () -> Unit,
) {
    CozeModalBottomSheet(onDismissRequest = onDismiss, containerColor = settingsCardBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Text(
                text = "保存到相册",
                style = CozeTokens.Typography.lg18Medium,
                color = settingsPrimaryText,
            )
            Text(
                text = fileName,
                style = CozeTokens.Typography.sm14,
                color = settingsTertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            VideoDownloadOptionButton(
                title = "导出",
                description = "使用当前真实视频下载地址保存到系统相册。",
                icon = { Icons.Default.Share },
                enabled = true,
                onExport,
            )
            // This button stays enabled in every state; only its description reflects whether the
            // right is known.
            VideoDownloadOptionButton(
                title = "无品牌水印导出",
                description = state.noBrandDescription,
                icon = { Icons.Default.CheckCircle },
                enabled = true,
                onNoBrandExport,
            )
            // The upgrade entry appears only for a Loaded state without the right; Idle, Loading
            // and Unavailable show no upgrade button.
            if (state is VideoCommerceState.Loaded) {
                if (!state.hasNoBrandExportRight) {
                    // Reported once for each commerce state in which the upgrade entry is shown.
                    LaunchedEffect(state) {
                        onNoBrandExportGateShown()
                    }
                    VideoDownloadOptionButton(
                        title = "查看订阅权益",
                        description = "当前为 ${state.planName.ifBlank { "基础权益" }}，升级后可使用更多导出权益。",
                        icon = { Icons.Default.Star },
                        enabled = true,
                        onOpenSubscription,
                    )
                }
            }
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

/**
 * Until the commerce state is Loaded, the export waits on it instead of guessing a level.
 */
internal fun VideoCommerceState.toDownloadOptionsGateAction(): VideoDownloadOptionsGateAction = when (this) {
    is VideoCommerceState.Loaded -> downloadOptionsGateActionForLevel(currentLevel)
    VideoCommerceState.Idle -> VideoDownloadOptionsGateAction.AwaitCommerce(
        refreshCommerce = true,
        statusMessage = "正在读取订阅权益，完成后将继续导出",
    )
    // A read is already in progress while Loading, so no second refresh is requested; Idle and
    // Unavailable both start one.
    VideoCommerceState.Loading -> VideoDownloadOptionsGateAction.AwaitCommerce(
        refreshCommerce = false,
        statusMessage = "正在读取订阅权益，完成后将继续导出",
    )
    is VideoCommerceState.Unavailable -> VideoDownloadOptionsGateAction.AwaitCommerce(
        refreshCommerce = true,
        statusMessage = "正在重新读取订阅权益，完成后将继续导出",
    )
}

/**
 * Free users get the options sheet to choose an export, while any paid level skips the sheet and
 * downloads directly. For example, level 0 gives ShowOptions and level 2 gives Download.
 */
internal fun downloadOptionsGateActionForLevel(currentLevel: Int): VideoDownloadOptionsGateAction = if (isFreeUserLevel(currentLevel)) {
    VideoDownloadOptionsGateAction.ShowOptions
} else {
    VideoDownloadOptionsGateAction.Download
}

/**
 * The right alone picks between exporting and opening the upgrade; the level is not consulted.
 */
private fun VideoCommerceState.Loaded.toNoBrandExportAction(): VideoNoBrandExportGateAction = if (hasNoBrandExportRight) {
    VideoNoBrandExportGateAction.Download
} else {
    VideoNoBrandExportGateAction.OpenUpgrade
}

private val VideoCommerceState.noBrandDescription: String
    get() = when (this) {
        VideoCommerceState.Idle -> "读取订阅权益后判断是否可用。"
        VideoCommerceState.Loading -> "正在读取真实订阅权益..."
        is VideoCommerceState.Loaded -> if (hasNoBrandExportRight) {
            "${planName.ifBlank { "当前订阅" }} 已具备导出权益，将使用当前真实视频地址导出。"
        } else {
            "${planName.ifBlank { "当前账号" }} 暂无该权益，可查看订阅权益。"
        }
        is VideoCommerceState.Unavailable -> message
    }

/**
 * Zero and negative levels both count as free; only a level of 1 or more is treated as paid.
 */
private fun isFreeUserLevel(currentLevel: Int): Boolean = currentLevel <= 0
