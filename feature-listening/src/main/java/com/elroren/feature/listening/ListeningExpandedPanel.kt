/*
 * Renders the open listening panel and the dialogs that end or discard a recording, all driven by
 * the ListeningUiState and flags the caller passes in. The panel reads phase and session once,
 * then stacks a header, an optional offline notice, level bars, the live transcript, a progress
 * card for the finished phases, and a footer of actions. Each visible element depends on the
 * phase. No state is kept here except the remembered marked-segment set and the list's scroll
 * position. Every button only invokes a caller callback, and the caller decides which dialog to
 * show.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import com.elroren.domain.listening.ListeningPhase
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.listeningFlagFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** The status line under the panel's header, one text a phase. */
internal fun ListeningPhase.expandedPanelStatusText(): String =
    when (this) {
        // Idle has an empty status, so the header's second line starts with a space followed by
        // the elapsed duration.
        ListeningPhase.Idle -> ""
        // Both preparing phases share one text, so the header cannot tell them apart.
        ListeningPhase.Preflighting, ListeningPhase.Starting -> "正在准备录音"
        ListeningPhase.PermissionBlocked -> "需要麦克风权限"
        ListeningPhase.VoiceprintRequired -> "请先录入声纹"
        ListeningPhase.Recording -> "录音中"
        ListeningPhase.OfflineRecording -> "本地录音中"
        ListeningPhase.Pausing -> "正在暂停"
        ListeningPhase.Paused -> "已暂停"
        ListeningPhase.Resuming -> "正在继续"
        ListeningPhase.Stopping -> "正在结束"
        ListeningPhase.PendingUpload -> "录音待上传"
        ListeningPhase.Processing -> "纪要生成中"
        ListeningPhase.Completed -> "纪要已生成"
        ListeningPhase.Recovering -> "正在恢复录音"
        ListeningPhase.Failed -> "旁听失败"
    }

/**
 * The open listening panel: the agent and state of the session, its level bars and live
 * transcript, the minute's progress once stopped, and pause, mark and stop below.
 */
@Composable
internal fun ListeningExpandedPanel(
    uiState: ListeningUiState,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onMark: () -> Unit,
    onStop: () -> Unit,
    onOpenQuotaDetail: () -> Unit,
    onOpenActiveAsk: (agentId: String, meetingId: String) -> Unit,
    onCollapse: () -> Unit,
    offlineEntryNotice: Boolean,
    offlineRemainingMillis: Long?,
    onDismissOfflineEntryNotice: () -> Unit,
    overlayMode: Boolean,
) {
    // These are read once per recomposition; a null session falls back to empty name, zero elapsed
    // and zero start offset below.
    val listening = uiState.listening
    val phase = listening.phase
    val session = listening.session
    val colors = CozeTheme.colorScheme
    // The overlay padding is applied before clip and background, so the rounded, filled card sits
    // inset inside the padding rather than filling it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (overlayMode) Modifier.padding(CozeTokens.Spacing.app(12)) else Modifier)
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(20)))
            .background(colors.bg1)
            .testTag(ListeningPanelTestTags.Frame),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(16)).testTag(ListeningPanelTestTags.Header),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(session?.clawName.orEmpty(), color = colors.text1, style = CozeTokens.Typography.base16,
                    modifier = Modifier.testTag(ListeningPanelTestTags.FooterAgentName))
                // Elapsed time comes from the session; without one it shows the formatted value of
                // 0.
                Text(
                    "${phase.expandedPanelStatusText()} ${formatPlaybackDuration(session?.elapsedMillis ?: 0L)}",
                    color = colors.text3,
                    style = CozeTokens.Typography.sm14,
                    modifier = Modifier.testTag(ListeningPanelTestTags.FooterStatus),
                )
            }
            // The whole quota icon box is the tap target for the quota detail.
            Box(modifier = Modifier.clickable(onClick = onOpenQuotaDetail).testTag(ListeningPanelTestTags.QuotaClock)) {
                listeningQuotaIcon()
            }
            Text("收起", Modifier.clickable(onClick = onCollapse).padding(CozeTokens.Spacing.app(8)),
                color = colors.text2, style = CozeTokens.Typography.sm14)
        }
        // The notice shows the remaining local time only when offlineRemainingMillis is non-null;
        // tapping anywhere on it calls the dismiss callback, which the caller must use to clear
        // offlineEntryNotice.
        if (offlineEntryNotice) {
            Text(
                text = offlineRemainingMillis?.let { "网络不可用，已切换为本地录音，剩余 ${formatPlaybackDuration(it)}" }
                    ?: "网络不可用，已切换为本地录音",
                modifier = Modifier.fillMaxWidth().clickable(onClick = onDismissOfflineEntryNotice)
                    .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(8)),
                color = colors.text2,
                style = CozeTokens.Typography.sm14,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(32)).padding(horizontal = CozeTokens.Spacing.app(16))
                .testTag(ListeningPanelTestTags.Waveform),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(2)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Bars count as active only while recording, online or offline; Paused and every other
            // phase pass false, and the height function decides what that means.
            val active = phase == ListeningPhase.Recording || phase == ListeningPhase.OfflineRecording
            // One 3-unit-wide bar is drawn per entry in waveformLevels, so the bar count follows
            // that list's size.
            uiState.waveformLevels.forEachIndexed { index, level ->
                Box(
                    Modifier.width(CozeTokens.Spacing.app(3))
                        .height(CozeTokens.Spacing.app(resolveListeningWaveformHeight(index, active, level, 4, 28)))
                        .clip(RoundedCornerShape(CozeTokens.Spacing.app(2)))
                        .background(colors.text2),
                )
            }
        }
        // A segment is marked when any marker's atMillis falls inside its time span, both ends
        // inclusive, measured from session start. An open segment's span ends at its own start.
        // Example: session start 1000, segment 5000 to 8000 gives the window 4000 to 7000, so a
        // marker at 6500 marks it and one at 7500 does not. The set is recomputed only when
        // markers or segments change, and it costs segments times markers comparisons.
        val markedIds = remember(uiState.markers, uiState.transcriptSegments) {
            uiState.transcriptSegments.filter { segment ->
                uiState.markers.any { marker ->
                    val start = segment.startedAtMillis - (session?.startedAtMillis ?: 0L)
                    // With no session the offset is 0, so absolute segment times are compared
                    // against marker times.
                    marker.atMillis >= start && marker.atMillis <= (segment.endedAtMillis ?: segment.startedAtMillis) - (session?.startedAtMillis ?: 0L)
                }
            }.mapTo(HashSet()) { it.id }
        }
        val listState = rememberLazyListState()
        // Keyed on the segment count, so the list scrolls to the newest row only when a segment is
        // added, not when an existing row's text changes.
        LaunchedEffect(uiState.transcriptSegments.size) {
            if (uiState.transcriptSegments.isNotEmpty()) listState.animateScrollToItem(uiState.transcriptSegments.lastIndex)
        }
        // The weight with fill false lets the transcript shrink to its content but never take more
        // than the space left above the card and footer.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false).padding(horizontal = CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        ) {
            // Keys are segment ids, so rows keep their state when the aggregator re-sorts.
            // LazyColumn requires these ids to be unique.
            items(uiState.transcriptSegments, key = { it.id }) { segment ->
                ListeningTranscriptRow(
                    segment = segment,
                    speakerLabel = resolveListeningSpeakerLabel(segment, emptyMap()),
                    avatarUrl = null,
                    sessionStartedAtMillis = session?.startedAtMillis,
                    marked = segment.id in markedIds,
                    pending = !segment.isFinal,
                )
            }
        }
        // The progress card appears only for Processing, Completed and Failed.
        if (phase == ListeningPhase.Processing || phase == ListeningPhase.Completed || phase == ListeningPhase.Failed) {
            val meetingId = session?.meetingId
            ListeningProcessingCard(
                uiState = uiState,
                onClick = if (phase == ListeningPhase.Completed && meetingId != null && session.clawId.isNotBlank()) {
                    { onOpenActiveAsk(session.clawId, meetingId) }
                } else {
                    null
                },
                modifier = Modifier.padding(CozeTokens.Spacing.app(12)).testTag(ListeningPanelTestTags.RecordingCard),
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(16)).testTag(ListeningPanelTestTags.Footer),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Recording phases show pause, mark and stop. Paused shows resume and stop. Every
            // other phase leaves the footer row empty but still padded.
            val recording = phase == ListeningPhase.Recording || phase == ListeningPhase.OfflineRecording
            if (recording || phase == ListeningPhase.Paused) {
                ListeningPanelAction(if (recording) "暂停" else "继续", onClick = if (recording) onPause else onResume)
                if (recording) {
                    Icon(
                        imageVector = CozeIcons.listeningFlagFilled,
                        contentDescription = "标记",
                        modifier = Modifier.size(CozeTokens.Spacing.app(28)).clickable(onClick = onMark),
                        tint = colors.text1,
                    )
                }
                ListeningPanelAction("结束", onClick = onStop)
            }
        }
    }
}

/**
 * A rounded pill button used for the footer's pause, resume and stop actions.
 */
@Composable
private fun ListeningPanelAction(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier.clip(RoundedCornerShape(CozeTokens.Spacing.app(18))).background(CozeTheme.colorScheme.alphaBlack95)
            .clickable(onClick = onClick).padding(horizontal = CozeTokens.Spacing.app(20), vertical = CozeTokens.Spacing.app(8)),
        color = CozeTheme.colorScheme.text1,
        style = CozeTokens.Typography.base16,
    )
}

/** Ending the recording: save it for the minute, or throw it away (which asks once more). */
@Composable
internal fun ListeningStopConfirmationDialog(
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    onDiscard: () -> Unit,
) {
    // While saving, discard is disabled and save shows a spinner. Dismissing the dialog is still
    // allowed.
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag(ListeningPanelTestTags.StopDialog),
        title = "结束录音",
        message = "结束后将保存录音并生成会议纪要",
        buttons = listOf(
            AlertButton("放弃录音", AlertButtonRole.Destructive, enabled = !saving, onClick = onDiscard),
            AlertButton("保存", AlertButtonRole.Primary, loading = saving, onClick = onSave),
        ),
    )
}

/** Ending the current recording from elsewhere (a new start, the notification); message says why. */
@Composable
internal fun ListeningStopConfirmationDialog(
    openTaskVisible: Boolean,
    message: String = "结束后将保存录音并生成会议纪要",
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The title depends on whether another listening task is open. The confirm button always ends
    // the recording, leaving it to the caller whether that saves.
    CozeAlert(
        visible = true,
        onDismiss = onCancel,
        modifier = Modifier.testTag(ListeningPanelTestTags.StopDialog),
        title = if (openTaskVisible) "当前有进行中的旁听" else "结束录音",
        message = message,
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel, onClick = onCancel),
            AlertButton("结束录音", AlertButtonRole.Primary, onClick = onConfirm),
        ),
    )
}

/**
 * Second confirmation before deleting a recording. While discarding, cancel is disabled and the
 * confirm button shows a spinner. The same onDismiss serves both outside dismiss and cancel.
 */
@Composable
internal fun ListeningDiscardConfirmationDialog(
    discarding: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        title = "放弃本次录音？",
        message = "放弃后录音和转写内容将被删除，且无法恢复",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel, enabled = !discarding, onClick = onDismiss),
            AlertButton("放弃", AlertButtonRole.Destructive, loading = discarding, onClick = onConfirm),
        ),
    )
}
