/*
 * Deletes each staged managed file through the repository's file service, one after another.
 */
package com.elroren.data.transfer

import com.elroren.runtime.file.CozeManagedFileRef

/**
 * 清理已暂存的托管文件。
 * SRP：仅负责物理文件的删除，不修改状态。
 */
class DeleteStagedFilesAction(
    private val stagedFiles: List<CozeManagedFileRef>,
    private val repository: CloudDriveFileTransferRepository,
) {
    /**
     * 执行批量删除。
     * 尽力清理，忽略单个文件的删除失败。
     */
    suspend fun run() {
        stagedFiles.forEach { ref ->
            runCatching {
                repository.fileService.deleteManagedFile(ref)
            }
        }
    }
}
