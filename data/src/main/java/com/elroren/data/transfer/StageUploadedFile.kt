/*
 * Copies one upload file into the cloud-drive upload stage namespace under its task ID plus
 * ".stage". It stages either from the source URI or, lacking one, from content first written to a
 * cache file. The resulting managed reference is appended to the shared stagedFiles list, then the
 * size is checked against the 500 MB cap.
 */
package com.elroren.data.transfer

import com.elroren.domain.file.DriveUploadFile
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeManagedFileRef
import com.elroren.runtime.file.CozeStageFileRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class StageUploadedFile(
    private val taskIds: List<String>,
    private val index: Int,
    private val file: DriveUploadFile,
    private val repository: CloudDriveFileTransferRepository,
    private val stagedFiles: MutableList<CozeManagedFileRef>,
) {
    suspend operator fun invoke() {
        // The stage name comes from the task ID at the same index, so task "t1" stages as
        // "t1.stage". The index must be within taskIds.
        val stageName = taskIds[index] + ".stage"
        // A blank URI counts as none, so file.content is written to the cache and staged from there.
        val sourceUri = file.sourceUri?.takeIf { it.isNotBlank() }
        // 没有源 URI 时先把文件内容写入缓存再暂存，否则从源文件暂存
        val stagedFile = if (sourceUri == null) {
            // A null result from writeBytes fails with IllegalStateException before anything is
            // staged.
            val written = checkNotNull(
                repository.fileService.writeBytes(
                    CozeWriteFileRequest(CozeFileDirectory.Cache, stageName, file.mimeType ?: "", file.content)
                )
            ) { "暂存上传文件失败" }
            try {
                repository.stageSourceFile(
                    CozeStageFileRequest(
                        written,
                        CozeManagedFileNamespace.CloudDriveUploadStage,
                        stageName,
                        file.mimeType ?: "",
                        524_288_000L,
                        taskIds[index],
                    )
                )
            } finally {
                // The cache copy is deleted under NonCancellable, so it is removed even when
                // staging throws or the coroutine is cancelled.
                withContext(NonCancellable) { repository.fileService.delete(written) }
            }
        } else {
            val taskId = taskIds[index]
            // Stages straight from the source, and a size of zero or less is passed as unknown
            // (null).
            repository.stageSourceFile(
                CozeStageFileRequest(
                    CozeFileRef(
                        sourceUri,
                        file.name,
                        file.mimeType ?: "",
                        file.sizeBytes.takeIf { it > 0L },
                        file.sourceLocalPath,
                    ),
                    CozeManagedFileNamespace.CloudDriveUploadStage,
                    stageName,
                    file.mimeType ?: "",
                    524_288_000L,
                    taskId,
                )
            )
        }
        val stagedRef = CozeManagedFileRef(
            CozeManagedFileNamespace.CloudDriveUploadStage,
            stageName,
            file.mimeType ?: "",
            stagedFile.sizeBytes ?: file.sizeBytes,
        )
        // The reference is added before the size check, so an oversized file is still listed for
        // later deletion when require throws.
        stagedFiles.add(stagedRef)
        require((stagedRef.sizeBytes ?: file.sizeBytes) <= 524_288_000L) {
            "文件过大，无法上传，单个文件最大 500MB"
        }
    }
}
