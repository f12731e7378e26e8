package com.elroren.feature.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.MobilePlayerData
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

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
    // Reading the value once into a local lets the null check below smart-cast it for
    // MobileRealtimePlayer.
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
                // For a 400×600 dp box, 600 × 0.5625 = 337.5 < 400, so the frame fills the height
                // at 337.5×600. For 300×800 dp, 450 > 300, so it fills the width at 300×533.3.
                Modifier.fillMaxHeight().aspectRatio(0.5625f)
            } else {
                Modifier.fillMaxWidth().aspectRatio(0.5625f)
            }
            // The realtime player is composed first, so whichever viewport state follows is drawn
            // over it in the same box. It is left out while Starting and stays composed under
            // Snapshot, Unavailable and Loading.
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
                                // A true comparison here implies status is non-null, which allows
                                // `status.message` on the next line. A realtime Unavailable status
                                // outranks the pod-based text, and a blank message falls back to
                                // the default text.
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

                // Nothing is overlaid here, so the realtime player composed above shows through.
                MobilePlayerViewportPresentation.Realtime -> Unit
            }
        }
        val prefix = buildList {
            // The realtime label is picked in priority order: a reported status, then a known
            // stream config still starting, then a pod whose config is being fetched. With none of
            // these it is empty and adds nothing.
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
            // Once the stream is Connected, both the device status and the realtime label are
            // dropped, leaving at most the auto-refresh tag.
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
            // An empty list joins to an empty string, so the pill is hidden entirely.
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
            // Manual refresh and the auto-refresh toggle appear only over a snapshot or the
            // unavailable card, never while loading, starting or streaming.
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
                // A missing current task passes null, and the toggle only appears for task
                // statuses that isAutoRefreshTaskStatus accepts.
                if (isAutoRefreshTaskStatus(data.currentTask?.status)) {
                    Text(
                        text = if (autoRefreshPaused) "暂停自动刷新" else "继续自动刷新",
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
