package com.elroren.feature.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When disabled, the background, icon circle and title switch to muted colors. The description
 * color is unchanged.
 */
@Composable
private fun VideoDownloadOptionButton(
    title: String,
    description: String,
    icon: @Composable () -> ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (enabled) settingsPageBackground else settingsSubtleBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = if (enabled) settingsPrimaryText else settingsBorderColor,
                elevation = 0.dp,
            ) {
                // No content description, because the title text beside it carries the meaning.
                Icon(
                    imageVector = icon(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = CozeTokens.Colors.WHITE,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = if (enabled) settingsPrimaryText else settingsTertiaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = description,
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}

private fun resolvedVideoUrl(state: MutableState<VideoDetailUiState>): String {
    // Any state other than Loaded, or a Loaded state with a null url, yields an empty string,
    // which the caller treats as unavailable.
    return (readVideoDetailUiState(state) as? VideoDetailUiState.Loaded)?.data?.url.orEmpty()
}

private fun enqueueDownload(
    reporter: VideoProductTrackingReporter,
    context: VideoDetailContext,
    fileName: String,
    displayName: String,
    sourceLabel: String,
    scope: CoroutineScope,
    isPreparingDownload: MutableState<Boolean>,
    videoDetailState: MutableState<VideoDetailUiState>,
    contract: ActionExecutionContract,
    currentMediaTechnicalReporter: State<VideoMediaTechnicalReporter>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSaved: () -> Unit,
) {
    // Returns without action while an earlier save is still marked as preparing.
    if (readIsPreparingDownload(isPreparingDownload)) return
    val url = resolvedVideoUrl(videoDetailState)
    // A blank url stops here with a toast, before tracking, so no download event is reported for
    // it.
    if (url.isBlank()) {
        CozeToastManager.showText("视频下载地址不可用")
        return
    }

    // Reported before the save starts, whatever its outcome. A blank file name is reported as
    // "chat_file".
    reporter.reportSafely(
        "space_file_action",
        videoSpaceFileDownloadProperties(
            displayName,
            context.identity,
            fileName.ifBlank { "chat_file" },
            sourceLabel,
        ),
    )
    scope.launch {
        writeIsPreparingDownload(isPreparingDownload, true)
        try {
            // The save result arrives as a Result. A failure with no message falls back to a
            // generic error toast.
            executeVideoMediaOperation(
                VideoMediaOperation.PreviewExport,
                contract,
                readCurrentMediaTechnicalReporter(currentMediaTechnicalReporter),
            ) {
                saveVideoToAlbum(url, displayName)
            }.onSuccess {
                CozeToastManager.showText("视频已保存到相册")
                // An exception from the callback is swallowed, so it cannot escape the launched
                // coroutine after the success toast has shown.
                runCatching { onVideoSaved() }
            }.onFailure { throwable ->
                CozeToastManager.showError(throwable.message ?: "视频保存失败，请稍后重试")
            }
        } finally {
            // Runs on success, failure and cancellation, so the flag never stays set and later
            // taps are not blocked.
            writeIsPreparingDownload(isPreparingDownload, false)
        }
    }
}
