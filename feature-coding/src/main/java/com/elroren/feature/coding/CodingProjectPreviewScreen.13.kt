package com.elroren.feature.coding

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.theme.CozeTokens
import java.io.IOException

@Composable
private fun PreviewLoadingCodeLayer(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(7.dp),
        color = settingsCardBackground,
        elevation = 4.dp,
    ) {
        PreviewLoadingSkeleton(0.52f)
    }
}

@Composable
private fun PreviewLoadingPreviewLayer(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(7.dp),
        color = settingsCardBackground,
        elevation = 4.dp,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.fillMaxWidth(0.72f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The decreasing widths (100%, 86%, 72%) mimic ragged text lines.
                PreviewLoadingSkeleton(1f)
                PreviewLoadingSkeleton(0.86f)
                PreviewLoadingSkeleton(0.72f)
            }
        }
    }
}

@Composable
internal fun PreviewLoadingSkeleton(widthFraction: Float) {
    Box(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .height(11.dp)
            .background(Color(0xFFE7E7E9), CircleShape),
    )
}

@Composable
private fun PreviewMenuItem(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    CozeDropdownMenuItem(
        onClick = onClick,
        modifier = Modifier.height(42.dp),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = settingsPrimaryText,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s3))
        Text(
            text = text,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

// Dimmed when disabled; clicks are ignored while loading.
@Composable
private fun PreviewShareFlatButton(
    text: String,
    contentColor: Color,
    containerColor: Color,
    height: Dp,
    tonalElevation: Dp = 0.dp,
    border: BorderStroke? = null,
    loading: Boolean = false,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Alpha follows only enabled, so a loading button keeps full opacity while it ignores clicks.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled && !loading, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = containerColor,
        border = border,
        elevation = tonalElevation,
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces both icon and text inside the fixed height, so the button size
            // does not jump when loading toggles.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp,
                    color = contentColor,
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    icon?.invoke()
                    Text(
                        text = text,
                        style = CozeTokens.Typography.sm14,
                        color = contentColor,
                    )
                }
            }
        }
    }
}

private fun downloadPreviewFileWithRetry(
    fileUrl: String,
    target: DownloadTarget,
): DownloadResult = retryWithLinearDelayBlocking(
    attempts = 3,
    delayMs = { attempt -> 1_000L + ((attempt - 1).toLong() * 1_000L) },
    shouldRetry = { it.shouldRetryDownload() },
    onRetry = { attempt, error, delayMs ->
        Log.w(
            "CodingProjectPreviewScreen",
            "Retrying preview download, attempt=$attempt, delayMs=$delayMs, reason=${error::class.simpleName}",
            error,
        )
    },
) {
    CozeFileDownloader.downloadUrlToPublicDownloadBlocking(
        fileUrl = fileUrl,
        target = target,
        overwriteExisting = false,
    )
}

/**
 * Server errors (status 500 and up) and I/O failures are treated as possibly transient. Client
 * errors and any other throwable fail at once without a retry.
 */
private fun Throwable.shouldRetryDownload(): Boolean = when (this) {
    is CozeCodingApiException -> statusCode >= 500
    is IOException -> true
    else -> false
}

private fun Modifier.codingPreviewPinchToZoom(
    onZoomGestureChange: (Boolean) -> Unit,
): Modifier = pointerInput(Unit) {
    // requireUnconsumed is false so the gesture is still tracked when a child has already consumed
    // the first down.
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        var pinchCount = 0
        var hasEnteredPinch = false

        while (true) {
            val event = awaitPointerEvent()
            val down = event.changes.filter { it.pressed }
            when {
                // A pinch counts only after three events in a row with two or more fingers down. A
                // brief second touch during a one-finger scroll therefore never reports zoom.
                down.size >= 2 -> {
                    pinchCount += 1
                    if (pinchCount >= 3 && !hasEnteredPinch) {
                        hasEnteredPinch = true
                        onZoomGestureChange(true)
                    }
                    // Only moved, pressed changes are consumed, so stationary pointers stay
                    // visible to other handlers.
                    event.changes.forEach { change ->
                        if (change.pressed && change.positionChanged()) {
                            change.consume()
                        }
                    }
                }

                // The end of a zoom is reported only if its start was reported, so the callback
                // always comes in true/false pairs.
                down.isEmpty() -> {
                    if (hasEnteredPinch) {
                        onZoomGestureChange(false)
                    }
                    break
                }

                else -> {
                    // Going back to one finger resets the count, so the three events must be
                    // consecutive.
                    pinchCount = 0
                }
            }
        }
    }
}
