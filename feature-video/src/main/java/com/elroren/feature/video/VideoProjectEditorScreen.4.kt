package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * Dimmed full-screen overlay shown during export. The caller passes progress as a percentage
 * (0..100), not a fraction.
 */
@Composable
private fun VideoEditorExportOverlay(
    progress: Float,
    cancelling: Boolean,
    onCancel: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0x99000000)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // progress is a percentage in 0..100
            LinearProgressIndicator(
                progress = (progress / 100f).coerceIn(0f, 1f),
                modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                color = Color.White,
                backgroundColor = Color.White.copy(alpha = 0.25f)
            )
            // toInt() truncates, so 99.9 shows "99%". Only the bar above is clamped; this label
            // shows the raw value.
            Text(
                text = if (cancelling) "取消中，请稍候..." else "导出中...${progress.toInt()}%",
                color = Color.White,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
            // While cancelling, this line stays in the column with empty text instead of being
            // removed.
            Text(
                text = if (cancelling) "" else "请耐心等候，不要离开页面",
                color = Color.White.copy(alpha = 0.7f),
                style = CozeTokens.Typography.xs12
            )
            // Disabled once cancelling, so repeated taps don't call onCancel again.
            TextButton(
                onClick = onCancel,
                enabled = !cancelling
            ) {
                Text(text = "取消", color = Color.White)
            }
        }
    }
}

/**
 * Shows only one state, checked in this order: loading skeleton, then error with retry, then a
 * static "unavailable" message.
 */
@Composable
private fun VideoEditorLoadingState(
    loading: Boolean = false,
    tag: String?,
    error: Throwable? = null,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    if (loading) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.Media,
            modifier = modifier.fillMaxWidth().background(getVideoEditorPageBackground()),
            contentDescription = "视频工程加载中"
        )
        return
    }

    // The error state depends on onRetry, not on error. An error with no onRetry falls through to
    // the unavailable text.
    if (onRetry != null) {
        if (error != null) {
            PageErrorState(
                error = error,
                tag = "video_project_editor",
                copy = PageFailureCopy(title = "视频项目加载失败"),
                onRetry = onRetry,
                modifier = modifier.fillMaxWidth()
            )
        } else {
            // With no throwable, the same failure title and retry are shown without error details.
            PageErrorState(
                tag = "video_project_editor",
                copy = PageFailureCopy(title = "视频项目加载失败"),
                onRetry = onRetry,
                modifier = modifier.fillMaxWidth()
            )
        }
        return
    }

    Box(
        modifier = modifier.fillMaxWidth().background(getVideoEditorPageBackground()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "视频工程不可用",
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center
        )
    }
}
