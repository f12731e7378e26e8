/*
 * Wraps a FileTransferRepository so that each download enqueue, and each retry or resume of a
 * stopped task, becomes a tracked attempt whose state changes are reported to a transition
 * observer, to stability events and to a tracker. enqueue registers an Attempt under the task id
 * and launches a coroutine that runs it through the action contract, or directly when there is
 * none, and waits on the attempt's completion. It then calls the delegate. A collector on the
 * delegate's task flow maps each task status to a state name and calls transition, which advances
 * a revisioned state and resolves the completion once a terminal state is reached. The attempts
 * map is shared by these paths, and each entry is removed when its coroutine ends.
 */
package com.elroren.launcher

import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.PreparedFileDownload
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityActionSnapshot
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.StabilityStream
import com.elroren.runtime.stability.newStabilityId
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/**
 * 为下载任务记录诊断状态迁移，并把每次入队包装为一次可分类的 action 执行。
 */
internal class DiagnosticFileTransferRepository(
    private val delegate: FileTransferRepository,
    private val actions: ActionExecutionContract?,
    private val transitions: TransitionObserver,
    private val stability: CozeStability?,
    private val tracker: CozeTracker,
    private val platform: String,
    private val isNative: Boolean,
    private val accountGeneration: () -> Long,
    private val scope: CoroutineScope,
) : FileTransferRepository {
    /**
     * Per-enqueue record: state pairs the current state name with a revision that starts at 0,
     * error keeps the failure cause, and token is set once the contract attaches the operation.
     * enqueued turns true only after the delegate accepted the task, and observe skips the attempt
     * until then.
     */
    class Attempt(val generation: Long) {
        val operationId: String = newStabilityId()
        val state: MutableStateFlow<Pair<String, Long>> = MutableStateFlow("requested" to 0L)
        val completion: CompletableDeferred<ActionExecutionOutcome> = CompletableDeferred()
        val error: MutableStateFlow<Throwable?> = MutableStateFlow(null)
        val token: MutableStateFlow<ActionToken?> = MutableStateFlow(null)
        val enqueued: MutableStateFlow<Boolean> = MutableStateFlow(false)
    }

    /**
     * Holds at most one attempt per task id; a new enqueue for the same id replaces the old entry.
     */
    private val attempts = MutableStateFlow<Map<String, Attempt>>(emptyMap())

    /**
     * Starting undispatched begins collecting on the constructing thread; each emission re-reads
     * tasks.value, so observe always sees the latest snapshot.
     */
    init {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            tasks.collect { observe(tasks.value) }
        }
    }

    override val tasks: StateFlow<List<FileTransferTask>> get() = delegate.tasks
    override fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String) {
        // A blank id is replaced by a fresh id so that the attempt and the delegate's task share
        // one key.
        val fileId = id.ifBlank { newStabilityId() }
        enqueue(fileId) { delegate.addDownloadTask(fileId, name, fileUrl, sizeText) }
    }

    override fun addPreparedDownloadTask(
        id: String,
        name: String,
        prepare: suspend () -> Result<PreparedFileDownload>,
    ) {
        val fileId = id.ifBlank { newStabilityId() }
        enqueue(fileId) { delegate.addPreparedDownloadTask(fileId, name, prepare) }
    }

    override fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String,
    ) {
        val fileId = id.ifBlank { newStabilityId() }
        enqueue(fileId) {
            delegate.addArchiveDownloadTask(
                fileId,
                name,
                createArchiveJob,
                getArchiveStatus,
                sizeText,
            )
        }
    }

    /**
     * Already completed downloads go straight to the delegate and get no attempt.
     */
    override fun addCompletedDownloadTask(id: String, name: String, localUri: String, sizeText: String, mimeType: String) =
        delegate.addCompletedDownloadTask(id, name, localUri, sizeText, mimeType)
    override fun retryTask(id: String) {
        // Only Failed or Cancelled tasks are retried; for any other id or status this returns
        // without calling the delegate.
        if (!tasks.value.any { it.id == id && it.status in setOf(FileTransferStatus.Failed, FileTransferStatus.Cancelled) }) return
        enqueue(id) { delegate.retryTask(id) }
    }

    override suspend fun addUploadTasks(location: DriveLocation, files: List<DriveUploadFile>, conflictStrategy: DriveUploadConflictStrategy): Result<List<String>> = delegate.addUploadTasks(location, files, conflictStrategy)
    override fun resumeTask(id: String) {
        // If an attempt already exists or the task is not Paused, Failed or Cancelled, the resume
        // goes straight to the delegate and only re-observes state; otherwise it starts a new
        // tracked attempt. Failures are reported and rethrown, while cancellation is rethrown
        // unreported.
        val resumable = tasks.value.any { it.id == id && it.status in setOf(FileTransferStatus.Paused, FileTransferStatus.Failed, FileTransferStatus.Cancelled) }
        if (attempts.value[id] != null || !resumable) {
            runCatching {
                delegate.resumeTask(id)
                observe(tasks.value)
            }.getOrElse {
                if (it is CancellationException) throw it
                reportControlFailure("resume", it)
                throw it
            }
            return
        }
        enqueue(id) { delegate.resumeTask(id) }
    }

    override fun cancelTask(id: String): Result<Unit> {
        // Two failure paths: a thrown exception is reported and rethrown, while a failed Result is
        // reported and still returned to the caller.
        val result = runCatching { delegate.cancelTask(id) }.getOrElse {
            if (it is CancellationException) throw it
            reportControlFailure("cancel", it)
            throw it
        }
        result.exceptionOrNull()?.let {
            if (it is CancellationException) throw it
            reportControlFailure("cancel", it)
        }
        observe(tasks.value)
        return result
    }

    override fun pauseTask(id: String) {
        runCatching {
            delegate.pauseTask(id)
            observe(tasks.value)
        }.getOrElse {
            if (it is CancellationException) throw it
            reportControlFailure("pause", it)
            throw it
        }
    }

    override fun clearCompleted() = delegate.clearCompleted()
    override fun clearFailed() = delegate.clearFailed()

    /** 保存首个失败原因，取消不视为失败。 */
    fun captureFailure(id: String, error: Throwable) {
        if (error is CancellationException) return
        // Does nothing when the id has no attempt; a stored error is what execute rethrows when
        // the outcome is FAILURE.
        attempts.value[id]?.error?.compareAndSet(null, error)
    }

    /**
     * Empties the map in one atomic step, then moves each removed attempt to "abandoned", which
     * completes it with ABANDONED so its waiting coroutine can finish.
     */
    fun abandonAll() {
        attempts.getAndUpdate { emptyMap() }.values.forEach { transition(it, "abandoned") }
    }

    /**
     * The message carries only the exception's class name, and runCatching keeps a reporting
     * failure from hiding the original error.
     */
    private fun reportControlFailure(operation: String, error: Throwable) {
        runCatching {
            stability?.reportError(StabilityError(
                name = FILE_TRANSFER_CONTROL_FAILURE_EVENT,
                message = "${error::class.simpleName ?: "Throwable"} [REDACTED]",
                categories = mapOf("operation" to operation, "event_version" to "1"),
                source = StabilityErrorSource("file_transfer_control"),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            ))
        }
    }

    private fun enqueue(id: String, block: () -> Unit) {
        val attempt = Attempt(accountGeneration())
        // The old attempt for this id is ended first; the identity check in the finally block
        // stops its coroutine from removing the new entry.
        attempts.value[id]?.let { transition(it, "abandoned") }
        attempts.update { it + (id to attempt) }
        val contract = actions
        // Attaches the operation to the token, records the initial transition, then suspends until
        // a terminal state. A FAILURE with a stored error rethrows that error instead of
        // returning.
        val execute: suspend (maybeToken: ActionToken?) -> ActionExecutionOutcome = { token ->
            attempt.token.value = token?.let { contract?.attachOperation(it, attempt.operationId) }
            transition(attempt, "requested", initialize = true)
            val outcome = attempt.completion.await()
            if (outcome == ActionExecutionOutcome.FAILURE) attempt.error.value?.let { throw it }
            outcome
        }
        // Undispatched start runs the coroutine on this thread until its first suspension, before
        // block() is called below.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                // Without a contract, the attempt runs with a null token and action_id is reported
                // empty.
                if (contract == null) execute(null)
                else contract.executeClassified(
                    ActionDescriptor(
                        "files",
                        "file_transfer",
                        "download",
                        "file_download",
                    ),
                    outcomeOf = { it },
                    block = { token -> execute(token) },
                )
            } catch (error: CancellationException) {
                // Cancellation still propagates; any other exception ends the coroutine quietly.
                throw error
            } catch (error: Exception) {
                // 非取消异常不再向外传播
            } finally {
                // Removes the entry only if it is still this attempt and not a newer one for the
                // same id.
                attempts.update { current -> if (current[id] === attempt) current - id else current }
            }
        }
        // enqueued is set only after the delegate call returns, so observe never maps a task the
        // delegate did not accept.
        try {
            block()
            attempt.enqueued.value = true
            observe(tasks.value)
        } catch (error: CancellationException) {
            // A cancelled transition cancels the completion, so execute's await ends with
            // CancellationException.
            transition(attempt, "cancelled")
            throw error
        } catch (error: Throwable) {
            // Storing the error before "failed" lets execute rethrow it, and the requested→failed
            // step is reported with action "enqueue".
            attempt.error.value = error
            transition(attempt, "failed")
            throw error
        }
    }

    /**
     * A tracked id missing from the snapshot maps to "abandoned". The error code is the text after
     * the last fullwidth colon in errorMessage, parsed as an integer: "…：404" gives "404", "…：007"
     * gives "7", and "…：timeout" gives null.
     */
    private fun observe(snapshot: List<FileTransferTask>) {
        val byId = snapshot.associateBy(FileTransferTask::id)
        attempts.value.forEach { (id, attempt) ->
            if (!attempt.enqueued.value) return@forEach
            val task = byId[id]
            transition(
                attempt,
                when (task?.status) {
                    FileTransferStatus.Pending -> "pending"
                    FileTransferStatus.Downloading -> "downloading"
                    FileTransferStatus.Paused -> "paused"
                    FileTransferStatus.Completed -> "completed"
                    FileTransferStatus.Failed -> "failed"
                    FileTransferStatus.Cancelled -> "cancelled"
                    else -> "abandoned"
                },
                errorCode = task?.errorMessage?.substringAfterLast('\uFF1A')?.toIntOrNull()?.toString(),
            )
        }
    }

    /**
     * Advances state with a compare-and-set loop, so concurrent callers each move the revision by
     * exactly one.
     */
    private fun transition(
        attempt: Attempt,
        next: String,
        initialize: Boolean = false,
        errorCode: String? = null,
    ) {
        var old: Pair<String, Long>
        do {
            old = attempt.state.value
            // Terminal states are final. A repeat of the current state is ignored unless
            // initialize is set; in that case requested→requested raises the revision from 0 to 1.
            if (old.first in TerminalStates || (!initialize && old.first == next)) return
        } while (!attempt.state.compareAndSet(old, next to old.second + 1L))
        val terminal = next in TerminalStates
        // For example, requested→failed and pending→downloading give "enqueue", paused→downloading
        // gives "state", and any other move into a terminal state gives "complete"; initialize
        // wins over every other case.
        val action = when { initialize -> "enqueue_requested"; next == "failed" && old.first == "requested" -> "enqueue"; next == "downloading" && old.first in setOf("requested", "pending") -> "enqueue"; terminal -> "complete"; else -> "state" }
        // completed and downloading report "success", failed reports "failed", and any other state
        // reports its own name, such as "paused".
        val result = next.takeIf { it == "completed" || it == "downloading" }?.let { "success" } ?: if (next == "failed") "failed" else next
        val source = if (isNative) "native" else "runtime"
        val token = attempt.token.value
        val errorKind = if (next == "failed") {
            // Uses the stored error's class name, falling back to "download_failed" when there is
            // no error or the class has no simple name.
            attempt.error.value?.let { it::class.simpleName }.orEmpty().ifBlank { "download_failed" }
        } else {
            ""
        }
        // Both task_id and operation_id carry the attempt's operation id; error_code is filled
        // only for "failed".
        val attributes = mapOf(
            "action" to action,
            "result" to result,
            "state" to next,
            "platform" to platform,
            "source" to source,
            "task_id" to attempt.operationId,
            "operation_id" to attempt.operationId,
            "action_id" to token?.actionId.orEmpty(),
            "event_version" to "1",
            "error_code" to if (next == "failed") errorCode.orEmpty() else "",
            "error_kind" to errorKind,
        )
        // 诊断上报失败不影响下载主流程
        runCatching {
            // The revision reported is old.second + 1, which is the value just stored by the
            // compare-and-set.
            transitions.record(
                TransitionDescriptor(
                    "file_download",
                    1,
                    attempt.token.value?.actionId,
                    old.first,
                    if (initialize) "initialize" else "status_changed",
                    next,
                    TransitionOutcome.APPLIED,
                    old.second + 1L,
                    null,
                    attempt.generation,
                    mapOf("native" to isNative.toString(), "terminal" to terminal.toString()),
                )
            )
            stability?.reportEvent(
                StabilityCustomEvent(
                    FILE_DOWNLOAD_DIAGNOSTIC_EVENT,
                    StabilityStream.DIAGNOSTIC,
                    attempt.operationId,
                    action = attempt.token.value?.let {
                        StabilityActionSnapshot(
                            it.actionId,
                            attempt.operationId,
                            "files",
                            "file_transfer",
                            "download",
                            "file_download",
                            originAccountGeneration = attempt.generation,
                        )
                    },
                    metrics = mapOf(
                        "state_revision" to old.second + 1L,
                        "account_generation" to attempt.generation,
                    ),
                    categories = attributes,
                )
            )
        }
        // Tracking runs in its own coroutine with failures swallowed, and it runs even when the
        // reports above failed.
        scope.launch { runCatching { tracker.track(FILE_DOWNLOAD_NATIVE_EVENT, attributes) } }
        // Only terminal states resolve the completion; "abandoned" falls to the else branch and
        // yields ABANDONED.
        if (!terminal) return
        when (next) {
            "completed" -> attempt.completion.complete(ActionExecutionOutcome.SUCCESS)
            "failed" -> attempt.completion.complete(ActionExecutionOutcome.FAILURE)
            "cancelled" -> attempt.completion.cancel()
            else -> attempt.completion.complete(ActionExecutionOutcome.ABANDONED)
        }
    }

    private companion object {
        const val FILE_DOWNLOAD_DIAGNOSTIC_EVENT: String = "file_download_lifecycle"
        const val FILE_DOWNLOAD_NATIVE_EVENT: String = "space_download_native"
        const val FILE_TRANSFER_CONTROL_FAILURE_EVENT: String = "file_transfer_control_failure"
        /**
         * Once an attempt reaches any of these states, transition makes no further changes to it.
         */
        val TerminalStates = setOf("completed", "failed", "cancelled", "abandoned")
    }
}
