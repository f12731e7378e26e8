/*
 * Produces a URI the system can open for a previewed file. Anything that is not a Zip, or an
 * archive that is already local, passes through unchanged. A remote Zip is fetched through the
 * transfer repository: the existing task is reused, resumed or replaced, and the function then
 * suspends on the repository's task flow until that task ends, returning its local URI or
 * throwing.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun resolveArchiveSystemOpenUrl(
    repository: FileTransferRepository?,
    fileUri: String,
    fileName: String,
    fileUrl: String
): String {
    val policy = resolveFilePreviewProductPolicy(fileName, fileUri)
    if (policy.type != FilePreviewProductType.Zip || isLocalArchiveUri(fileUrl)) return fileUrl
    val resolvedRepository = requireNotNull(repository) { "当前平台未接入文件下载能力" }
    require(fileUrl.startsWith("https://") || fileUrl.startsWith("http://")) { "文件下载地址不可用" }
    // The blank-check falls back to the URL so one id keys both the lookup and the later wait.
    val transferId = fileUri.ifBlank { fileUrl }
    val existingTask = resolvedRepository.tasks.value.firstOrNull {
        it.id == transferId && it.type == FileTransferType.Download
    }
    // No matching task gives a null status, which lands in else and starts a new download; pending
    // or running tasks are simply awaited.
    when (existingTask?.status) {
        FileTransferStatus.Pending, FileTransferStatus.Downloading -> Unit
        FileTransferStatus.Completed ->
            if (existingTask != null && isLocalArchiveUri(existingTask.localUri)) return existingTask.localUri
            else resolvedRepository.addDownloadTask(transferId, fileName, fileUrl)
        FileTransferStatus.Paused -> resolvedRepository.resumeTask(transferId)
        else -> resolvedRepository.addDownloadTask(transferId, fileName, fileUrl)
    }
    // Completes on the first emission where the task is gone or terminal; a vanished task is
    // reported as cancellation.
    val finishedTask = resolvedRepository.tasks
        .map { tasks -> tasks.firstOrNull { it.id == transferId } }
        .first { task ->
            task == null ||
                task.status == FileTransferStatus.Completed ||
                task.status == FileTransferStatus.Failed ||
                task.status == FileTransferStatus.Cancelled
        }
        ?: throw CancellationException("Archive transfer removed")
    when (finishedTask.status) {
        FileTransferStatus.Failed ->
            error(finishedTask.errorMessage.ifBlank { "文件下载失败" })
        FileTransferStatus.Cancelled ->
            throw CancellationException("Archive transfer cancelled")
        else ->
            return finishedTask.localUri.takeIf(::isLocalArchiveUri) ?: error("下载文件的本地地址不可用")
    }
}

private fun isLocalArchiveUri(uri: String): Boolean =
    uri.startsWith("file://") || uri.startsWith("content://") || uri.startsWith("/")
