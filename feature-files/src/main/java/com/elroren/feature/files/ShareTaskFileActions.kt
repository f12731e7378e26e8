/*
 * Runs share, export and cancel actions for the files of one shared task, each wrapped by execute
 * into a Result while letting cancellation propagate. Sharing gets a link from the share
 * repository and hands the title and link to the share callback. Exporting first resolves a
 * preview source, then saves images to the album, queues original or remote exports as download
 * tasks, or treats a local export as saved. Podcast files first resolve to their audio file.
 * Downloads go through the transfer repository, whose task flow is exposed for observing them.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePresentationExportMode
import com.elroren.domain.file.FilePreviewExportFormat
import com.elroren.domain.file.FilePreviewExportRequest
import com.elroren.domain.file.FilePreviewExportResult
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.podcast.PodcastContentSource
import com.elroren.domain.podcast.PodcastRepository
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.domain.task.TaskFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow

// Only a blank or web URI falls back to the file URL.
internal fun replayAttachmentPreviewUrl(fileUri: String, fileUrl: String): String {
    return when {
        fileUri.isNotBlank() &&
            !fileUri.startsWith("https://") &&
            !fileUri.startsWith("http://") -> ""
        else -> fileUrl
    }
}

/**
 * taskId, shareId and secret are fixed per instance and go into the repository requests. When
 * actions is null, blocks run without diagnostics. podcasts and saveImageToAlbum are needed only
 * for podcast and image exports.
 */
class ShareTaskFileActions(
    private val taskId: String,
    private val shareId: String,
    private val secret: String,
    private val previews: FilePreviewRepository,
    private val shares: ShareProductRepository,
    private val transfers: FileTransferRepository,
    private val actions: ActionExecutionContract?,
    private val share: suspend (title: String, content: String) -> Unit,
    private val podcasts: PodcastRepository? = null,
    private val saveImageToAlbum: (suspend (url: String) -> Boolean)? = null,
) {
    /**
     * The getter reads transfers.tasks on each access rather than caching it.
     */
    internal val transferTasks: StateFlow<List<FileTransferTask>>
        get() = transfers.tasks

    /**
     * A link failure is thrown by getOrThrow and turned into a failed Result by execute.
     */
    suspend fun share(file: TaskFile): Result<Unit> = execute("share") {
        val policy = resolveFilePreviewProductPolicy(file.name)
        val link = shares.getShareLink(
            ShareProductShareRequest(
                taskId = taskId,
                shareId = shareId,
                secret = secret,
                isClaw = false,
                files = listOf(ShareProductFile(file.name, file.uri, file.url)),
            ),
        ).getOrThrow()
        // The shared content is the policy title, a newline, then the string form of the link
        // value.
        share(policy.title, "${policy.title}\n$link")
    }

    suspend fun export(
        file: TaskFile,
        format: FilePreviewExportFormat,
        presentationMode: FilePresentationExportMode = FilePresentationExportMode.Editable,
    ): Result<ShareTaskFileExportResult> = execute("export") {
        val policy = resolveFilePreviewProductPolicy(file.name)
        // Podcast exports ignore the file's own preview and download the podcast's audio file
        // instead.
        if (policy.type == FilePreviewProductType.Podcast) {
            // A missing podcast repository fails here with IllegalStateException. A blank uri
            // falls back to the url, and the share id is passed with it.
            val detail = checkNotNull(podcasts).getPodcastDetail(
                PodcastContentSource.Remote(file.uri.ifBlank { file.url }),
                isClaw = false,
                shareId = shareId,
            ).getOrThrow()
            // The audio file name is the podcast title plus ".mp3", with a fixed default title
            // when the title is blank.
            val source = previews.getFilePreview(
                detail.audioUri,
                detail.audioUrl,
                "${detail.title.ifBlank { "播客" }}.mp3",
                false,
                shareId = shareId,
            ).getOrThrow()
            // The original task file is passed along, so the transfer key follows the podcast
            // entry, not the audio file.
            enqueue(file, format, source.name, source.url)
        } else {
            val source = previews.getFilePreview(
                file.uri,
                replayAttachmentPreviewUrl(file.uri, file.url),
                file.name,
                false,
                shareId = shareId,
            ).getOrThrow()
            when (policy.type) {
                // Images ignore the format and are saved through the callback. A missing callback
                // or a false return throws, and execute turns that into a failure.
                FilePreviewProductType.Image -> {
                    val save = checkNotNull(saveImageToAlbum) { "当前平台不支持保存到相册" }
                    if (!save(source.url)) error("图片保存失败")
                    ShareTaskFileExportResult.Saved
                }
                else -> if (format == FilePreviewExportFormat.Original) {
                    enqueue(file, format, source.name, source.url)
                } else {
                    val exported = previews.exportFilePreview(
                        FilePreviewExportRequest(
                            source,
                            file.uri,
                            format = format,
                            presentationMode = presentationMode,
                            taskId = taskId,
                        ),
                    ).getOrThrow()
                    // A local export counts as saved; a remote one is queued under the exported
                    // file name and URL.
                    when (exported) {
                        is FilePreviewExportResult.Local -> ShareTaskFileExportResult.Saved
                        is FilePreviewExportResult.Remote -> enqueue(file, format, exported.fileName, exported.url)
                    }
                }
            }
        }
    }

    suspend fun cancelExport(transferId: String): Result<Unit> = execute("cancel_export") {
        transfers.cancelTask(transferId).getOrThrow()
    }

    private suspend fun enqueue(
        file: TaskFile,
        format: FilePreviewExportFormat,
        name: String,
        url: String,
    ): ShareTaskFileExportResult {
        // Throws if the coroutine was cancelled, so no download task is added after cancellation.
        coroutineContext.ensureActive()
        // A blank URL throws IllegalArgumentException, which execute reports as a failure.
        require(url.isNotBlank()) { "文件下载链接不可用" }
        // Example: shareId "s1", a blank uri, file id "f9" and format Original give
        // "share:s1:f9:export:Original". The same file and format always produce the same key.
        val taskKey = "share:$shareId:${file.uri.ifBlank { file.id }}:export:${format.name}"
        transfers.addDownloadTask(taskKey, name, url)
        return ShareTaskFileExportResult.Downloading(taskKey)
    }

    /**
     * With actions present, the block runs inside its execute with a files descriptor and the
     * token is linked to taskId. Otherwise the block runs directly.
     */
    private suspend fun <T> execute(
        actionType: String,
        block: suspend () -> T,
    ): Result<T> = try {
        Result.success(
            actions?.let {
                val descriptor = ActionDescriptor(
                    module = "files",
                    scene = "share_task_files",
                    actionType = actionType,
                    flowName = "share_task_files",
                )
                it.execute(descriptor) { token ->
                    it.attachOperation(token, taskId)
                    block()
                }
            } ?: block(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
