/*
 * Runs one upload coroutine per attachment and writes progress and final results back into the
 * bound context's draft. prepare marks attachments for upload, start launches lazy jobs for them,
 * and each job reports through mergeProgress and merge, which take a shared mutex and replace the
 * matching attachment by id. An upload version counter, raised by clear, makes results from jobs
 * launched before a clear be dropped. merges are no-ops until bind supplies a context. dispose
 * swaps in a fresh scope and cancels the old one only after its running jobs finish.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Default provider-side file lifecycle implementation.
 *
 * It prepares attachments according to [DeferUploadKey], launches one
 * upload task per attachment with [uploadAttachment], and merges progress/final attachment snapshots
 * back into [FileManagerContext].
 * Override [uploadAttachment] for the simple upload case.
 */
public open class BaseFileManager : FileManager {

    /**
     * Stays null until bind; merge and mergeProgress return without writing while it is null.
     */
    private var context: FileManagerContext? = null
    /**
     * Each job captures this value at launch, and merges carrying an older value are discarded; a
     * job started at 0 whose upload finishes after one clear (now 1) changes nothing.
     */
    private var uploadVersion: Int = 0
    private var scope: CoroutineScope = createFileManagerScope()
    /**
     * Blocks duplicate starts for the same attachment id; clear empties it without cancelling, so
     * a later start can launch a second job for an id whose first job still runs.
     */
    private val uploadTasks = mutableMapOf<String, Job>()
    /**
     * Holds every launched job until it completes, independently of uploadTasks, so dispose can
     * wait for jobs that clear no longer tracks.
     */
    private val runningTasks = linkedSetOf<Job>()
    /**
     * Serializes the getDraft/setDraft read-modify-write, so concurrent progress and final merges
     * cannot overwrite each other's changes.
     */
    private val mergeMutex = Mutex()

    override fun bind(context: FileManagerContext) {
        this.context = context
    }

    /**
     * Only Local attachments whose meta flag is not exactly true become Uploading; a missing flag
     * counts as not deferred.
     */
    override fun prepare(attachments: List<InputAttachment>): List<InputAttachment> {
        return attachments.map { attachment ->
            if (attachment.meta[DeferUploadKey] != true && attachment.status == InputAttachmentStatus.Local) {
                attachment.copy(
                    status = InputAttachmentStatus.Uploading,
                    progress = 0f,
                    errorMessage = null,
                )
            } else {
                attachment
            }
        }
    }

    override fun start(attachments: List<InputAttachment>) {
        attachments.forEach { attachment ->
            if (
                attachment.status == InputAttachmentStatus.Uploading &&
                attachment.meta[DeferUploadKey] != true &&
                !uploadTasks.containsKey(attachment.id)
            ) {
                // Captured at launch, so a later clear or dispose scope swap does not alter what
                // this job merges with or launches into.
                val version = uploadVersion
                val taskScope = scope
                // Started lazily, so the job is recorded in uploadTasks before it runs.
                lateinit var job: Job
                job = taskScope.launch(start = CoroutineStart.LAZY) {
                    try {
                        // Each progress report launches its own coroutine, so it can land after
                        // the final merge; mergeProgress then ignores it because the status is no
                        // longer Uploading.
                        val uploaded = uploadAttachment(attachment) { progress ->
                            taskScope.launch {
                                mergeProgress(
                                    attachmentId = attachment.id,
                                    progress = progress,
                                    version = version,
                                )
                            }
                        }
                        merge(
                            attachmentId = attachment.id,
                            uploadedAttachment = uploaded,
                            version = version,
                        )
                    } catch (error: Throwable) {
                        // Rethrown so cancel and dispose do not record the attachment as Error.
                        if (error is CancellationException) {
                            throw error
                        }
                        merge(
                            attachmentId = attachment.id,
                            uploadedAttachment = attachment.copy(
                                status = InputAttachmentStatus.Error,
                                errorMessage = normalizeAttachmentUploadErrorMessage(
                                    attachment = attachment,
                                    message = error.message,
                                ),
                            ),
                            version = version,
                        )
                    } finally {
                        // Identity check: after clear and a restart, the map may hold a newer job
                        // for this id, which must not be removed.
                        if (uploadTasks[attachment.id] === job) {
                            uploadTasks.remove(attachment.id)
                        }
                    }
                }
                uploadTasks[attachment.id] = job
                runningTasks.add(job)
                job.invokeOnCompletion {
                    runningTasks.remove(job)
                }
                job.start()
            }
        }
    }

    override fun clear() {
        // Running jobs are not cancelled; their later merges fail the version check.
        uploadVersion += 1
        uploadTasks.clear()
    }

    /**
     * Cancels one active pending attachment upload without disposing the whole file manager.
     */
    public fun cancel(attachmentId: String) {
        // The cancelled job merges nothing, so the draft keeps whatever status it had.
        uploadTasks.remove(attachmentId)?.cancel()
    }

    override fun dispose() {
        // Snapshot taken before clear and before the scope swap.
        val activeTasks = runningTasks.toList()
        val activeScope = scope
        clear()
        scope = createFileManagerScope()
        if (activeTasks.isEmpty()) {
            activeScope.cancel()
            return
        }
        // Old jobs may finish, but their merges are discarded because clear raised the version;
        // the old scope is cancelled afterwards.
        activeScope.launch {
            activeTasks.joinAll()
            activeScope.cancel()
        }
    }

    public open suspend fun uploadAttachment(
        attachment: InputAttachment,
    ): InputAttachment {
        // Default has no transfer: Error attachments are returned unchanged, all others are marked
        // Uploaded.
        return if (attachment.status == InputAttachmentStatus.Error) {
            attachment
        } else {
            attachment.copy(status = InputAttachmentStatus.Uploaded)
        }
    }

    /**
     * start calls this overload; the default ignores onProgress.
     */
    public open suspend fun uploadAttachment(
        attachment: InputAttachment,
        onProgress: (Float) -> Unit,
    ): InputAttachment {
        return uploadAttachment(attachment)
    }

    private suspend fun mergeProgress(
        attachmentId: String,
        progress: Float,
        version: Int,
    ) {
        mergeMutex.withLock {
            val sourceContext = context ?: return
            if (!sourceContext.isActive() || version != uploadVersion) {
                return
            }
            val current = sourceContext.getDraft()
            val index = current.attachments.indexOfFirst { it.id == attachmentId }
            if (index < 0 || current.attachments[index].status != InputAttachmentStatus.Uploading) {
                return
            }
            // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0; an equal value skips
            // setDraft.
            val normalizedProgress = progress.coerceIn(0f, 100f)
            if (current.attachments[index].progress == normalizedProgress) {
                return
            }
            val attachments = current.attachments.toMutableList()
            attachments[index] = attachments[index].copy(progress = normalizedProgress)
            sourceContext.setDraft(
                current.copy(attachments = attachments),
            )
        }
    }

    private suspend fun merge(
        attachmentId: String,
        uploadedAttachment: InputAttachment,
        version: Int,
    ) {
        mergeMutex.withLock {
            val sourceContext = context ?: return
            if (!sourceContext.isActive() || version != uploadVersion) {
                return
            }
            val current = sourceContext.getDraft()
            val index = current.attachments.indexOfFirst { it.id == attachmentId }
            // The attachment was removed from the draft meanwhile, so the result is dropped.
            if (index < 0) {
                return
            }
            val attachments = current.attachments.toMutableList()
            attachments[index] = uploadedAttachment
            sourceContext.setDraft(
                current.copy(attachments = attachments),
            )
        }
    }

    public companion object {
        /**
         * Meta key; a value of true keeps an attachment out of prepare and start.
         */
        public const val DeferUploadKey: String = "deferUpload"
    }
}
