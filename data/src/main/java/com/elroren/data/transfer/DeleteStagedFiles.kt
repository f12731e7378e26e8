/*
 * Deletes every staged managed file through the repository's file service, ignoring each failure
 * so one failed delete doesn't stop the rest.
 */
package com.elroren.data.transfer

import com.elroren.runtime.file.CozeManagedFileRef

private class DeleteStagedFiles(
    private val stagedFiles: List<CozeManagedFileRef>,
    private val repository: CloudDriveFileTransferRepository,
) {
    suspend operator fun invoke() {
        stagedFiles.forEach { stagedFile ->
            runCatching {
                repository.fileService.deleteManagedFile(stagedFile)
            }
        }
    }
}
