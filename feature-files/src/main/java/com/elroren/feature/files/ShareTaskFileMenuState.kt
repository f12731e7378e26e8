/*
 * Keeps the share-task files page's menu file, export file and busy flag in caller-owned
 * MutableState holders, and runs one export at a time. The export function reads and writes these
 * holders through delegated locals. It sets the busy flag and the active export before launching,
 * and stores the launched job in exportJob. When the job ends, the active export is cleared (saved
 * or failed) or replaced with the transfer id (downloading).
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.elroren.domain.file.FilePresentationExportMode
import com.elroren.domain.file.FilePreviewExportFormat
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The share-task files page's menu, busy and export state, set through the state holders the page
// hands its file menu (ShareTaskFileCard, ShareTaskFileMenu, SetMenuFileAction, ShareTaskFileTask).

internal fun setMenuFile(menuFile: MutableState<TaskFile?>, file: TaskFile?) {
    menuFile.value = file
}

internal fun setExportFile(exportFile: MutableState<TaskFile?>, file: TaskFile?) {
    exportFile.value = file
}

internal fun setBusy(busy: MutableState<Boolean>, value: Boolean) {
    busy.value = value
}

// Ignored while another export is running or still being tracked.
internal fun export(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    activeExportState: MutableState<ActiveShareTaskExport?>,
    exportFileState: MutableState<TaskFile?>,
    actions: ShareTaskFileActions,
    exportJob: MutableState<Job?>,
    file: TaskFile,
    format: FilePreviewExportFormat,
    mode: FilePresentationExportMode,
) {
    var exporting by busy
    var activeExport by activeExportState
    var exportFile by exportFileState
    var exportTransferJob by exportJob
    // A Downloading result keeps activeExport set after busy drops back to false, so this second
    // check still blocks a new export while that transfer is tracked.
    if (exporting || activeExport != null) return
    // Set before launch, so a second call made before the coroutine starts already returns above.
    exporting = true
    exportFile = null
    activeExport = ActiveShareTaskExport(fileName = file.name)
    exportTransferJob = scope.launch {
        try {
            actions.export(file, format, mode)
                .onSuccess { result ->
                    when (result) {
                        // A finished save needs no progress sheet, so the active export is dropped
                        // at once.
                        ShareTaskFileExportResult.Saved -> {
                            activeExport = null
                            CozeToastManager.showText("导出成功")
                        }
                        is ShareTaskFileExportResult.Downloading -> {
                            // The progress sheet stays open until the page's LaunchedEffect
                            // sees this transfer reach a final status.
                            activeExport = ActiveShareTaskExport(
                                fileName = file.name,
                                transferId = result.transferId,
                            )
                        }
                    }
                }
                .onFailure {
                    activeExport = null
                    CozeToastManager.showError("导出失败，请重试")
                }
        } finally {
            // Runs on success, failure and cancellation alike, so busy never stays true after the
            // job ends.
            exporting = false
        }
    }
}
