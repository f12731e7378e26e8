package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoEditorShot
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun saveVideo(
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
    videoUrl: String,
    title: String,
) {
    // A blank URL is reported by title and returns before the saving flag is touched.
    if (videoUrl.isBlank()) {
        CozeToastManager.showText("$title 缺少保存地址")
        return
    }
    // A tap while a save is already running is ignored; the flag is set inside the coroutine and
    // cleared after either outcome.
    if (isSaving(savingVideo)) return
    scope.launch {
        setSaving(savingVideo, true)
        saveVideoToAlbum(videoUrl, title)
            .onSuccess {
                CozeToastManager.showText("视频已保存到相册")
                // runCatching keeps a throwing callback from skipping the reset of the saving flag
                // below and from escaping the success branch.
                runCatching { onVideoSavedToAlbum(sessionShareLinkId) }
            }
            .onFailure { throwable ->
                CozeToastManager.showError(throwable.message ?: "视频保存失败，请稍后重试")
            }
        setSaving(savingVideo, false)
    }
}

// Returns true when the tap only took the focus away from the input area.
private fun dismissInputIfFocused(
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
): Boolean {
    if (!inputAreaModel.state.value.ui.focused) return false
    // Focus is cleared asynchronously; the caller still drops the tap at once because this returns
    // true.
    scope.launch {
        inputAreaModel.dispatch(InputAreaAction.UiUpdate { ui -> ui.copy(focused = false) })
    }
    return true
}

private fun onDownloadClick(
    sessionShareLinkId: String,
    shareTitle: String,
    projectScope: CoroutineScope,
    projectState: MutableState<VideoEditorProject?>,
    downloadingVideo: MutableState<Boolean>,
    productTrackingReporter: VideoProductTrackingReporter,
    videoSessionId: String,
    actionExecutionContract: ActionExecutionContract,
    exportDraft: MutableState<VideoExportDraft?>,
    exportProgress: MutableFloatState,
    repository: VideoProjectRepository,
    isExportRunning: MutableState<Boolean>,
    currentExportJob: MutableState<Job?>,
    pageState: State<VideoEditorPageUiState>,
    fileTransferRepository: FileTransferRepository,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    isAllShotsApproved: MutableState<Boolean>,
) {
    // The project is read once here and that snapshot is what the download task receives.
    val project = readProject(projectState)
    if (project == null) {
        CozeToastManager.showText("视频工程未加载完成")
        return
    }
    // A second download tap is ignored while one is running.
    if (isDownloading(downloadingVideo)) return

    // The file name is the last path segment, so "a/b/clip.mp4" gives "clip.mp4"; a blank result,
    // as from a trailing slash, falls back to "video.mp4".
    val fileName = sessionShareLinkId.substringAfterLast('/').ifBlank { "video.mp4" }
    onTrackInputArea(
        productTrackingReporter,
        "claw_file_action",
        videoClawFileActionProperties(
            action = "download",
            fileName = fileName,
            sessionId = shareTitle,
            source = "video_editor",
            fileType = "mp4",
        ),
    )

    // The job is stored so cancelExport can cancel it later.
    setExportJob(
        currentExportJob,
        projectScope.launch {
            downloadVideoTask(
                videoSessionId,
                actionExecutionContract,
                downloadingVideo,
                exportDraft,
                exportProgress,
                repository,
                isExportRunning,
                currentExportJob,
                pageState,
                project,
                projectScope,
                fileTransferRepository,
                saveVideoToAlbum,
                onVideoSavedToAlbum,
                isAllShotsApproved,
            )
        },
    )
}

private fun previewVideoClick(
    project: VideoEditorProject,
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (!ensurePreviewUrl(project.exportVideoUrl, "视频预览")) return
    setPreviewState(pageUiState, VideoEditorPreviewState(project.exportVideoUrl, "合成视频", null, "保存"))
}

private fun toggleShotSelection(
    selectedShotIds: SnapshotStateList<String>,
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    shotId: String,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (shotId in selectedShotIds) {
        selectedShotIds.remove(shotId)
    } else {
        selectedShotIds += shotId
    }
}

private fun previewShotClick(
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    pageUiState: MutableState<VideoEditorPreviewState?>,
    shot: VideoEditorShot,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (!ensurePreviewUrl(shot.videoUrl, shot.title)) return
    setPreviewState(
        pageUiState,
        VideoEditorPreviewState(
            shot.videoUrl,
            shot.title,
            "保存",
            "添加到对话",
            shot.id.toIntOrNull(),
        ),
    )
}

private fun addSelectedShotsToChat(
    selectedShotIds: SnapshotStateList<String>,
    scope: CoroutineScope,
    inputAreaModel: VideoProjectInputAreaModel,
    productTrackingReporter: VideoProductTrackingReporter,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    // Ids that are not numbers are dropped, and the rest are sorted so shots attach in shot order,
    // not tap order: ["3", "x", "1"] gives [1, 3].
    val shotIndexes = selectedShotIds.mapNotNull { it.toIntOrNull() }.sorted()
    onTrackInputArea(
        productTrackingReporter,
        "space_query_page_action",
        mapOf(
            "action" to "click",
            "component" to "add_to_chat_button",
            "component_title" to "添加到对话",
            "selected_count" to shotIndexes.size.toString(),
        ),
    )
    // The indexes were copied into shotIndexes before this launch, so clearing the selection on
    // the next line does not empty what gets attached.
    scope.launch { inputAreaModel.addShotsToChatAttachments(shotIndexes) }
    selectedShotIds.clear()
    CozeToastManager.showText("已添加到对话")
}

private fun cancelExport(
    isExportBlocked: MutableState<Boolean>,
    currentExportJob: MutableState<Job?>,
    isExportRunning: MutableState<Boolean>,
    exportProgress: MutableFloatState,
) {
    // Export stays blocked for the whole cancel sequence and is unblocked only after the job,
    // running flag and progress are reset.
    setExportBlocked(isExportBlocked, true)
    readExportJob(currentExportJob)?.cancel()
    // Clearing the reference after cancel leaves no stale job for a later cancel to act on.
    setExportJob(currentExportJob, null)
    setExportRunning(isExportRunning, false)
    setExportProgress(exportProgress, 0f)
    CozeToastManager.showText("已取消导出")
    setExportBlocked(isExportBlocked, false)
}

private fun dismissPreview(
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    setPreviewState(pageUiState, null)
}

private fun saveExportedVideo(
    previewState: VideoEditorPreviewState,
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
) {
    saveVideo(
        scope = scope,
        savingVideo = savingVideo,
        saveVideoToAlbum = saveVideoToAlbum,
        onVideoSavedToAlbum = onVideoSavedToAlbum,
        sessionShareLinkId = sessionShareLinkId,
        videoUrl = previewState.videoUrl,
        title = previewState.title.ifBlank { "视频片段" },
    )
}

private fun previewPrimaryAction(
    previewState: VideoEditorPreviewState,
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
    productTrackingReporter: VideoProductTrackingReporter,
    inputAreaModel: VideoProjectInputAreaModel,
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    // The primary action is chosen by comparing the button text; any text other than "保存" is
    // treated as add-to-chat.
    if (previewState.primaryActionText == "保存") {
        saveVideo(
            scope = scope,
            savingVideo = savingVideo,
            saveVideoToAlbum = saveVideoToAlbum,
            onVideoSavedToAlbum = onVideoSavedToAlbum,
            sessionShareLinkId = sessionShareLinkId,
            videoUrl = previewState.videoUrl,
            title = previewState.title.ifBlank { "合成视频" },
        )
    } else {
        // A shot id that is not a number gives a null shotIndex; the preview then just closes
        // without adding anything or tracking a click.
        previewState.shotIndex?.let { shotIndex ->
            onTrackInputArea(
                productTrackingReporter,
                "space_query_page_action",
                mapOf(
                    "action" to "click",
                    "component" to "add_to_chat_button",
                    "component_title" to "添加到对话",
                    "selected_count" to "1",
                ),
            )
            scope.launch { inputAreaModel.addShotToChatAttachment(shotIndex) }
            CozeToastManager.showText("已添加到对话")
        }
        // The preview closes whether or not a shot was added.
        setPreviewState(pageUiState, null)
    }
}

// Callbacks of the static preview; only shot selection has an effect there.
private fun staticPreviewFirstNoOp() {}

private fun staticPreviewSecondNoOp() {}

private fun toggleStaticShotSelection(
    selectedShotIds: SnapshotStateList<String>,
    shotId: String,
) {
    if (shotId in selectedShotIds) {
        selectedShotIds.remove(shotId)
    } else {
        selectedShotIds += shotId
    }
}

private fun staticPreviewShotClick(shot: VideoEditorShot) {}

private fun staticPreviewLastNoOp() {}

private val VideoEditorPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

// Drops the leading zero of a "00:" minutes prefix.
private fun String.videoEditorDurationLabel(): String =
    if (startsWith("00:")) removePrefix("0") else this
