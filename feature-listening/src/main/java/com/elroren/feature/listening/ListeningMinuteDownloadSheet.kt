/*
 * Shows a bottom sheet where the user picks which downloadable kinds of a listening minute to
 * save, then sends one download request to a store and reacts to what it reports. The composable
 * works out the available kinds and their size labels from the minute. It keeps the checked set as
 * local state, starting with every available kind, and builds a store owner around
 * ListeningMinuteDownloadStore with a DefaultListeningMinuteDownloadActor over the repository. The
 * store's downloading flag locks the rows, buttons and dismissal. Its effects decide whether to
 * close the sheet and open the transfer list or just show a toast. DownloadFileRow draws one
 * checkable row, and downloadMetadata supplies each kind's title and icon.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadKind
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteFileKind
import com.elroren.domain.listening.availableDownloadKinds
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.videoMaterialAudioFile
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ListeningMinuteDownloadSheet(
    minute: ListeningMinute,
    agentName: String,
    repository: ListeningMinuteDownloadRepository,
    onDismiss: () -> Unit,
    onOpenTransferList: () -> Unit,
    actionContract: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    nowMs: () -> Long = { 0L },
) {
    // Recomputed only when a minute unequal to the previous one arrives. It also decides which
    // rows exist.
    val available = remember(minute) { minute.availableDownloadKinds() }
    // Maps each downloadable kind to its trimmed size label. If several files map to the same
    // kind, put overwrites, so the last one wins: two Audio files with "3 MB" then "5 MB" leave
    // Recording showing "5 MB".
    val sizes = remember(minute.files) {
        buildMap {
            minute.files.forEach { file ->
                // Markers have no downloadable counterpart.
                val kind = when (file.kind) {
                    ListeningMinuteFileKind.Minute -> ListeningMinuteDownloadKind.Minute
                    ListeningMinuteFileKind.Transcript -> ListeningMinuteDownloadKind.Transcript
                    ListeningMinuteFileKind.Audio -> ListeningMinuteDownloadKind.Recording
                    ListeningMinuteFileKind.Markers -> null
                }
                // A blank label such as "  " adds no entry, so that row shows no size line. The
                // return@forEach skips Markers files, but only once their label proved non-empty.
                file.sizeText.trim().takeIf { it.isNotEmpty() }?.let { put(kind ?: return@forEach, it) }
            }
        }
    }
    // Keyed by minuteId rather than the whole minute. A refreshed minute with the same id keeps
    // the user's ticks, while a different id resets the selection to all available kinds.
    var selected by remember(minute.minuteId) { mutableStateOf(available) }
    val scope = rememberCoroutineScope()
    // A change to any key builds a fresh store. The DisposableEffect below then disposes the old
    // owner.
    val owner = remember(scope, repository, actionContract, transitionObserver, nowMs) {
        FeatureStoreOwner(
            ListeningMinuteDownloadStore(
                scope = scope,
                actor = DefaultListeningMinuteDownloadActor(repository),
                actionExecution = actionContract,
                transitionObserver = transitionObserver,
            ),
        )
    }
    val store = owner.store
    val state by store.state.collectAsStateWithLifecycle()
    val colors = CozeTheme.colorScheme
    // Runs when the owner is replaced or the sheet leaves composition, so a store never outlives
    // its owner.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    // Restarts collection if the store or either callback changes identity. Effects are handled
    // only while this sheet is composed.
    LaunchedEffect(store, onDismiss, onOpenTransferList) {
        store.effects.collect { effect ->
            when (effect) {
                is ListeningMinuteDownloadEffect.Completed -> {
                    // Nothing failed: the sheet closes and the transfer list opens.
                    if (effect.result.failedKinds.isEmpty()) {
                        onDismiss()
                        onOpenTransferList()
                    } else if (effect.result.savedFileNames.isNotEmpty()) {
                        CozeToastManager.showText("已加入 ${effect.result.savedFileNames.size} 个文件，部分文件处理失败")
                        onDismiss()
                        onOpenTransferList()
                    } else {
                        CozeToastManager.showText("文件下载失败，请重试")
                    }
                }
                // A failure with no result also leaves the sheet open for another attempt.
                ListeningMinuteDownloadEffect.Failed -> CozeToastManager.showText("文件下载失败，请重试")
            }
        }
    }
    val downloading = state.downloading
    // Download needs at least one ticked kind and no request in flight. This stops a second
    // dispatch while the first runs.
    val canDownload = selected.isNotEmpty() && !downloading
    // Swipe or scrim dismissal is ignored while downloading, matching the header close and the
    // disabled cancel button.
    CozeModalBottomSheet(
        onDismissRequest = { if (!downloading) onDismiss() },
        containerColor = colors.bg2,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp),
        ) {
            WorkbenchSheetHeader("下载文件", onDismiss = { if (!downloading) onDismiss() })
            Spacer(Modifier.height(16.dp))
            // The weight with fill = false lets the list shrink to its content but never push the
            // buttons off screen. Once the rows overflow, it scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Rows follow enum declaration order, not the order of the available set.
                ListeningMinuteDownloadKind.entries.forEach { kind ->
                    if (kind in available) {
                        // A row click toggles its kind in selected. Checking the box alone does
                        // nothing.
                        DownloadFileRow(
                            kind = kind,
                            sizeText = sizes[kind],
                            checked = kind in selected,
                            enabled = !downloading,
                            onClick = { selected = if (kind in selected) selected - kind else selected + kind },
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                }
                // With nothing available, selected starts empty and no row can add to it, so the
                // download button stays disabled.
                if (available.isEmpty()) {
                    Text(
                        text = "暂无可下载文件",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        color = colors.text3,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    enabled = !downloading,
                    onClick = onDismiss,
                ) {
                    CozeButtonText("取消")
                }
                // The request captures selected as it is at click time. Later ticks cannot change
                // an in-flight download because the rows are disabled.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Large,
                    enabled = canDownload,
                    onClick = {
                        store.dispatch(
                            ListeningMinuteDownloadIntent.Download(
                                ListeningMinuteDownloadRequest(minute, agentName, selected),
                            ),
                        )
                    },
                ) {
                    CozeButtonText(if (downloading) "下载中…" else "下载")
                }
            }
        }
    }
}

/**
 * The whole row is the click target. The checkbox gets a null onCheckedChange, so it only reflects
 * the state.
 */
@Composable
private fun DownloadFileRow(
    kind: ListeningMinuteDownloadKind,
    sizeText: String?,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    val meta = kind.downloadMetadata()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.bg1)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified keeps the icon's own colours instead of tinting it. The row title
        // already describes it, so it has no content description.
        Icon(
            imageVector = meta.icon,
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = Color.Unspecified,
        )
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(meta.title, color = colors.text1, style = CozeTokens.Typography.sm14.copy(fontSize = 15.sp, fontWeight = FontWeight.Medium, lineHeight = 22.sp))
            // Only kinds with a non-blank size label get this second line.
            if (sizeText != null) Text(sizeText, color = colors.text3, style = CozeTokens.Typography.xs12, modifier = Modifier.padding(top = 2.dp))
        }
        CozeCheckbox(checked = checked, enabled = enabled, variant = CheckboxVariant.Square, onCheckedChange = null)
    }
}

/**
 * The when is exhaustive over the three kinds, so adding a kind forces an entry here. Minute and
 * Transcript share the markdown icon and differ only in title.
 */
fun ListeningMinuteDownloadKind.downloadMetadata(): DownloadMetadata =
    when (this) {
        ListeningMinuteDownloadKind.Minute -> DownloadMetadata("会议纪要", CozeIcons.markdownFile)
        ListeningMinuteDownloadKind.Transcript -> DownloadMetadata("完整转写", CozeIcons.markdownFile)
        ListeningMinuteDownloadKind.Recording -> DownloadMetadata("会议录音", CozeIcons.videoMaterialAudioFile)
    }
