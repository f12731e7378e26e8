/*
 * Suspending contract for picking, reading, writing, sharing, opening and deleting files, plus
 * streaming staging and managed files. Staging, stage cancellation and managed-file methods have
 * default bodies that call error, which throws IllegalStateException, so a platform fails at that
 * call unless it overrides them. The other methods have no default and must be implemented.
 */
package com.elroren.runtime.file

interface CozeFileService {
    suspend fun pickFiles(request: CozePickFilesRequest): List<CozeFileRef>?

    suspend fun readBytes(file: CozeFileRef): ByteArray?

    suspend fun writeBytes(request: CozeWriteFileRequest): CozeFileRef?

    suspend fun stageFile(request: CozeStageFileRequest): CozeFileRef? {
        error("Streaming file staging is unavailable on this platform")
    }

    /**
     * Not a suspending function, so cancellation can be requested from code outside a coroutine.
     */
    fun cancelStageFile(operationId: String) {
        error("Streaming file staging cancellation is unavailable on this platform")
    }

    suspend fun resolveManagedFile(file: CozeManagedFileRef): CozeFileRef? {
        error("Managed files are unavailable on this platform")
    }

    suspend fun reconcileManagedFiles(
        request: CozeReconcileManagedFilesRequest,
    ) {
        error("Managed file reconciliation is unavailable on this platform")
    }

    suspend fun deleteManagedFile(file: CozeManagedFileRef): Boolean {
        error("Managed files are unavailable on this platform")
    }

    suspend fun share(request: CozeShareRequest)

    suspend fun open(file: CozeFileRef)

    suspend fun delete(file: CozeFileRef): Boolean
}
