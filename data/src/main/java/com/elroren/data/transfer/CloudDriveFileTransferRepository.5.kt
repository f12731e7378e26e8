package com.elroren.data.transfer

import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeStageFileRequest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow

internal class CloudDriveFileTransferRepository(
    private val downloadRepository: FileTransferRepository,
    private val uploadGateway: CloudDriveUploadGateway,
    internal val fileService: CozeFileService,
    internal val currentTimeMillis: () -> Long = { System.currentTimeMillis() },
    private val formatTime: (Long) -> String = { it.toString() },
    private val store: CloudDriveUploadStore = InMemoryCloudDriveUploadStore(),
    initialUploads: List<UploadRecord> = emptyList(),
) : FileTransferRepository {
    class UploadRun(
        val job: Job,
    ) {
        val progress: MutableStateFlow<ProgressSample> = MutableStateFlow(ProgressSample())
    }

    private val stateWriter =
        CloudDriveUploadStateWriter(
            seed = UploadRepositoryState(
                records = initialUploads,
                nextRevision =
                    (initialUploads.maxOfOrNull { it.revision } ?: 0L) + 1L,
            ),
            persistSnapshot = { snapshot -> store.save(snapshot.toSnapshot()) },
        )
    internal val state: MutableStateFlow<UploadRepositoryState> = stateWriter.state

    override fun pauseTask(id: String) {
        // Only download tasks can be paused; an id that belongs to an upload record throws
        // IllegalStateException before delegating.
        check(state.value.records.none { it.id == id }) { "上传任务不支持暂停" }
        downloadRepository.pauseTask(id)
    }

    override fun resumeTask(id: String) {
        check(state.value.records.none { it.id == id }) { "上传任务不支持继续" }
        downloadRepository.resumeTask(id)
    }

    private suspend fun executeUpload(
        id: String,
        run: UploadRun,
        generation: Long,
    ) {
        try {
            val record = currentRecord(id, run, generation) ?: return
            // A staged file that can no longer be prepared fails the task with its own message.
            val file =
                try {
                    stagedUploadFile(record)
                } catch (throwable: Throwable) {
                    // Cancellation is rethrown so a cancelled run is not recorded as an invalid
                    // staged file.
                    if (throwable is CancellationException) throw throwable
                    failRun(id, run, generation, "上传文件已失效，请重新选择")
                    return
                }
            run.progress.value = ProgressSample(
                observedAtMillis = currentTimeMillis(),
            )
            updateRecordIfCurrent(
                id = id,
                run = run,
                generation = generation,
            ) { it.prepareRecordForUpload() }
            val uploadResult =
                uploadGateway.uploadPreparedFile(record.location, file) { sentBytes, totalBytes ->
                    reportUploadProgress(id, run, generation, sentBytes, totalBytes)
                }
            // Checked after the gateway returns, so a cancelled run never records completion even
            // if the transfer finished.
            coroutineContext.ensureActive()
            val uploaded = uploadResult.getOrThrow()
            val completionTime = currentTimeMillis()
            val completionLabel = formatTime(completionTime)
            // With allowTerminal = false, a record that is already terminal or belongs to a newer
            // generation yields null, and persistence and staged-file cleanup are skipped.
            val completedState = updateRecordIfCurrent(
                id = id,
                run = run,
                generation = generation,
                allowTerminal = false,
            ) {
                it.completeRecordUpload(
                    uploaded = uploaded,
                    completionTime = completionTime,
                    completionLabel = completionLabel,
                    record = record,
                )
            }
            if (completedState == null) {
                return
            }
            try {
                persistAndAwait(completedState)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (ignored: Throwable) {
                // Persist failures are ignored here; the upload itself has completed.
            }
            finishRun(id, run)
            cleanupDurableStagedFile(record)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // A null or blank exception message falls back to the generic failure text.
            val message = throwable.message?.takeIf { it.isNotBlank() } ?: "上传失败，请重试"
            failRun(id, run, generation, message)
        } finally {
            // Also runs after early returns and failures, so finishRun can be reached twice on
            // success.
            finishRun(id, run)
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    internal suspend fun stageSourceFile(request: CozeStageFileRequest): CozeFileRef {
        val currentContext = coroutineContext
        currentContext.ensureActive()
        // A Job must be in the context to own the cancellation callback; without one this throws
        // IllegalStateException.
        val job = checkNotNull(currentContext[Job]) { "上传暂存任务缺少生命周期所有者" }
        // onCancelling fires as soon as cancellation starts, and invokeImmediately covers a job
        // that is already cancelling; the registration is disposed once staging ends.
        val registration = job.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { throwable ->
            onStageJobCancelled(request, throwable)
        }
        return try {
            currentContext.ensureActive()
            fileService.stageFile(request)
        } finally {
            registration.dispose()
        }
    }

}
