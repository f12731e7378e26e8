/*
 * Runs an edited-video export from a UI coroutine and drives Compose state for the exporting flag,
 * the canceling flag and progress. It first resolves the export context and refuses the export if
 * that fails or is incomplete for the project. It then runs the repository export through
 * executeVideoMediaOperation, using NoopVideoMediaTechnicalReporter when no reporter is set. On
 * success it queues the uri as a download when a transfer repository exists, saves it to the album
 * and opens a preview. On failure it shows an error toast unless canceling was set. Every exit
 * resets exporting, canceling, progress and exportJob to idle.
 */
package com.elroren.feature.video

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.video.VideoEditorExportContext
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.exportEditedProject(
    resolvedProjectId: String,
    actionExecution: ActionExecutionContract?,
    exporting: MutableState<Boolean>,
    canceling: MutableState<Boolean>,
    exportProgress: MutableFloatState,
    videoProjectRepository: VideoProjectRepository,
    editorConversationContext: MutableState<VideoEditorConversationContext>,
    exportJob: MutableState<Job?>,
    mediaTechnicalReporterState: State<VideoMediaTechnicalReporter?>,
    currentProject: VideoEditorProject,
    scope: CoroutineScope,
    fileTransferRepository: FileTransferRepository?,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSaved: (String) -> Unit,
    previewState: MutableState<VideoEditorPreviewState?>,
) {
    // Mark the export as running and clear any earlier cancel flag and progress before work
    // starts, so the UI shows a fresh run.
    exporting.value = true
    canceling.value = false
    exportProgress.floatValue = 0f
    val exportContext = runCatching {
        resolveExportContext(
            resolvedProjectId,
            videoProjectRepository,
            editorConversationContext
        )
    }.getOrElse { error ->
        if (!canceling.value) {
            // No toast is shown while canceling; otherwise the exception message appears, or the
            // fallback text when the message is null.
            CozeToastManager.showError(error.message ?: "任务信息不完整，无法导出")
        }
        // This is the same idle reset as at the end; returning here skips the export entirely.
        exporting.value = false
        canceling.value = false
        exportProgress.floatValue = 0f
        exportJob.value = null
        return
    }
    // A context that resolves but is incomplete for this project id is also refused, with the
    // fallback message.
    if (!exportContext.isCompleteForProject(resolvedProjectId)) {
        CozeToastManager.showError("任务信息不完整，无法导出")
        exporting.value = false
        canceling.value = false
        exportProgress.floatValue = 0f
        exportJob.value = null
        return
    }
    val reporter = mediaTechnicalReporterState.value ?: NoopVideoMediaTechnicalReporter
    val taskId = exportContext.taskId
    val result = executeVideoMediaOperation(
        VideoMediaOperation.EditorExport,
        actionExecution,
        reporter,
        taskId,
        ::shouldReportEditedVideoExportFailure
    ) {
        // Each progress callback is posted with scope.launch, so every update runs as its own
        // coroutine on scope and not inside the repository call.
        videoProjectRepository.exportEditedVideo(
            currentProject,
            VideoEditorExportContext(
                exportContext.taskId,
                exportContext.sessionId,
                exportContext.conversationId,
            ),
            { progress -> scope.launch { exportProgress.floatValue = progress } }
        )
    }
    result
        .onSuccess { uri ->
            exportProgress.floatValue = 100f
            // A blank title falls back to the default name, so a title of "" still yields that
            // default plus ".mp4".
            val baseTitle = currentProject.title.ifBlank { "视频项目" }
            val fileName = "$baseTitle.mp4"
            // The uri is passed as both the first and last argument; this step is skipped when
            // there is no transfer repository.
            fileTransferRepository?.addDownloadTask(uri, fileName, uri)
            saveVideoToAlbum(uri, fileName).onSuccess {
                CozeToastManager.showText(
                    if (fileTransferRepository == null) {
                        "导出完成，视频已保存到相册"
                    } else {
                        "导出完成，已保存到相册并加入传输列表"
                    }
                )
                // Exceptions from onVideoSaved are swallowed so they cannot stop the preview below
                // from being set.
                runCatching {
                    onVideoSaved(exportContext.sessionId)
                }
            }.onFailure { error ->
                CozeToastManager.showError(error.message ?: "导出完成，但保存到相册失败")
            }
            // The preview opens whether or not the album save succeeded.
            previewState.value = VideoEditorPreviewState(
                uri,
                "导出视频",
                null,
                "保存"
            )
        }
        .onFailure { error ->
            if (!canceling.value) {
                CozeToastManager.showError(error.message ?: "导出失败，请稍后重试")
            }
        }

    // This shared idle reset runs after both success and failure.
    exporting.value = false
    canceling.value = false
    exportProgress.floatValue = 0f
    exportJob.value = null
}
