package com.elroren.data.transfer

import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeManagedFileRef
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

class CloudDriveFileTransferRepository : FileTransferRepository {
    private val fileService: CozeFileService
    private val fileIoDispatcher: CoroutineDispatcher
    private val stagedFileCleanupReporter: StagedFileCleanupReporter
    private val state: MutableStateFlow<UploadRepositoryState>
    private val persistenceSignals: Channel<PersistenceRequest>

    private suspend fun stagedUploadFile(record: UploadRecord): DriveUploadFile {
        // Resolving requires a staged file; a blank name fails here.
        val stagedName = record.stagedName.takeIf { it.isNotBlank() }
            ?: error("\u4e0a\u4f20\u6587\u4ef6\u5c1a\u672a\u5b8c\u6210\u672c\u5730\u6682\u5b58")
        val resolved = withContext(fileIoDispatcher) {
            fileService.resolveManagedFile(record.managedFileRef(stagedName))
        }
        return DriveUploadFile(
            name = record.task.name,
            mimeType = record.mimeType.takeIf { it.isNotBlank() },
            uri = resolved.uri,
            localPath = resolved.localPath,
            sizeBytes = record.sizeBytes,
        )
    }

    private fun signalPersistence(snapshot: UploadRepositoryState) {
        if (snapshot.initialized && !snapshot.closed) {
            // trySend never suspends, so a request the channel cannot take right now is not
            // queued.
            persistenceSignals.trySend(PersistenceRequest(snapshot.records, snapshot.revision))
        }
    }

    private suspend fun persistAndAwait(snapshot: UploadRepositoryState) {
        val completion = CompletableDeferred<Unit>()
        // Returns only after the request's completion is completed; an exceptional completion is
        // rethrown by await.
        persistenceSignals.send(PersistenceRequest(snapshot.records, snapshot.revision, completion))
        completion.await()
    }

    private fun markInitializedWithError(generation: Long, message: String) {
        while (true) {
            val current = state.value
            // A result for an older generation, or one arriving after close, is dropped so it
            // cannot mark a newer state initialized.
            if (current.closed || current.generation != generation) return
            val next = current.copy(initialized = true, errorMessage = message)
            if (state.compareAndSet(current, next)) return
        }
    }

    private fun markPersistenceUnavailable(message: String) {
        while (true) {
            val current = state.value
            // Skips the write when the message is unchanged, so no redundant state is emitted.
            if (current.closed || current.persistenceError == message) return
            if (state.compareAndSet(current, current.copy(persistenceError = message))) return
        }
    }

    private fun markPersistenceAvailable() {
        while (true) {
            val current = state.value
            if (current.closed || current.persistenceError == null) return
            if (state.compareAndSet(current, current.copy(persistenceError = null))) return
        }
    }

    private fun markResetFinished(generation: Long) {
        while (true) {
            val current = state.value
            if (current.closed || current.generation != generation) return
            if (state.compareAndSet(current, current.copy(initialized = true, errorMessage = null))) return
        }
    }

    private suspend fun deleteStagedFile(record: UploadRecord): Boolean {
        // A blank staged name means nothing was staged, which counts as deleted.
        val stagedName = record.stagedName.takeIf { it.isNotBlank() } ?: return true
        return withContext(fileIoDispatcher) {
            try {
                val deleted = fileService.deleteManagedFile(record.managedFileRef(stagedName))
                if (!deleted) {
                    stagedFileCleanupReporter.reportSafely(StagedFileCleanupFailureReason.DeleteReturnedFalse)
                }
                deleted
            } catch (exception: CancellationException) {
                // Cancellation yields false but is not reported as a cleanup failure.
                false
            } catch (exception: Throwable) {
                stagedFileCleanupReporter.reportSafely(StagedFileCleanupFailureReason.DeleteThrew, exception)
                false
            }
        }
    }

    private suspend fun cleanupDurableStagedFile(record: UploadRecord) {
        // Failures are reported inside deleteStagedFile; the record is updated regardless of the
        // result.
        deleteStagedFile(record)
        // Clear the staged name only if the record still points at the file that was deleted.
        updateRecord(record.id) { current ->
            if (current.stagedName == record.stagedName) current.copy(stagedName = "") else current
        }
        // Reconcile failures are swallowed so cleanup still completes.
        runCatching { reconcileManagedStageFiles() }
    }

    private fun releaseManagedStageRetentions(names: Set<String>) {
        if (names.isEmpty()) return
        while (true) {
            val current = state.value
            val next = current.copy(retainedManagedStageNames = current.retainedManagedStageNames - names)
            // Returns without writing when none of the names were retained, because the copy then
            // equals the current state; otherwise it retries until the removal lands on an
            // unchanged snapshot.
            if (next == current || state.compareAndSet(current, next)) return
        }
    }

    private fun UploadRecord.managedFileRef(name: String = stagedName): CozeManagedFileRef =
        CozeManagedFileRef(CozeManagedFileNamespace.CloudDriveUploadStage, name, mimeType, sizeBytes)

    /**
     * Escapes only tab, newline, CR, quote and backslash; for example a"b becomes a\"b.
     */
    private fun String.jsonEscaped(): String =
        buildString {
            for (char in this@jsonEscaped) {
                when (char) {
                    '\t' -> append("\\t")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '"' -> append("\\\"")
                    '\\' -> append("\\\\")
                    else -> append(char)
                }
            }
        }
}
