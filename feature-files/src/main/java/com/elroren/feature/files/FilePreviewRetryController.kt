/*
 * Tracks one file preview load through the Idle, Loading, Loaded, Error and Disposed states, and
 * numbers each attempt so late results can be told apart from the current one. start or retry
 * moves to Loading and hands out an attempt. The caller passes that attempt to loadPreview, which
 * runs the repository call under a 30-second timeout, then reports the outcome through
 * completeSuccess or completeFailure. An attempt counts only while the state is Loading with the
 * same id, so results from a finished or disposed attempt come back Stale or are refused.
 * Diagnostics are best-effort and never change the flow.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

internal class FilePreviewRetryController(
    private val request: FilePreviewRetryRequest,
    private val diagnosticReporter: (
        String,
        Map<String, String>,
    ) -> Unit = { _, _ -> },
    private val technicalReporter: FileViewerTechnicalReporter =
        NoopFileViewerTechnicalReporter,
    private val actionExecution: ActionExecutionContract? = null,
) {
    // Counts attempts handed out; ids start at 1 and rise by one with each start or retry.
    private var nextAttemptId = 0
    // Id of the attempt whose repository call has begun; it blocks a second loadPreview for that
    // attempt until the attempt ends or a new one starts.
    private var repositoryAttemptId: Int? = null

    var state: FilePreviewRetryState = FilePreviewRetryState.Idle
        private set

    var favoritePreview: FilePreviewData? = null
        private set

    fun start(): FilePreviewRetryAttempt? {
        // Only the first call from Idle starts a load; reloading after a failure goes through
        // retry.
        if (state != FilePreviewRetryState.Idle) return null
        if (!hasResolvablePreviewSource(request)) {
            technicalReporter.reportFailureSafely(
                FileViewerTechnicalOperation.InvalidAddress,
                IllegalArgumentException("文件地址无效"),
            )
            // canRetry is false, so retry also returns null and the controller stays in this
            // error.
            state = FilePreviewRetryState.Error(
                message = "缺少文件地址，无法加载预览内容。",
                canRetry = false,
            )
            return null
        }
        return beginRequest()
    }

    fun retry(): FilePreviewRetryAttempt? {
        // Returns null from Idle, Loading, Loaded and Disposed; only a retryable Error starts a
        // new attempt.
        val error = state as? FilePreviewRetryState.Error ?: return null
        if (!error.canRetry) return null
        return beginRequest()
    }

    fun completeSuccess(attempt: FilePreviewRetryAttempt): Boolean {
        // A false return means the attempt was superseded or disposed, and the state is left
        // untouched.
        if (!isActive(attempt)) return false
        repositoryAttemptId = null
        state = FilePreviewRetryState.Loaded
        return true
    }

    fun completeFailure(
        attempt: FilePreviewRetryAttempt,
        message: String,
        canRetry: Boolean,
    ): Boolean {
        if (!isActive(attempt)) return false
        repositoryAttemptId = null
        state = FilePreviewRetryState.Error(
            message = message,
            canRetry = canRetry,
        )
        return true
    }

    // Stored whatever the current state is, even after dispose.
    fun rememberFavoritePreview(preview: FilePreviewData) {
        favoritePreview = preview
    }

    suspend fun loadPreview(
        attempt: FilePreviewRetryAttempt,
        repository: FilePreviewRepository,
        request: FilePreviewRepositoryRequest,
    ): FilePreviewRepositoryResult {
        // For example, attempt 2 arriving while the state is Loading(3) is stale, and a second
        // call for attempt 3 after its first has begun is a duplicate.
        if (!isActive(attempt) || repositoryAttemptId != null) {
            reportDiagnostic(
                "file_viewer_preview_load_stage",
                mapOf(
                    "phase" to "stale_or_duplicate",
                    "attempt" to attempt.id.toString(),
                ),
            )
            return FilePreviewRepositoryResult.Stale
        }
        repositoryAttemptId = attempt.id
        reportDiagnostic(
            "file_viewer_preview_load_stage",
            mapOf(
                "phase" to "repository_started",
                "attempt" to attempt.id.toString(),
            ),
        )
        val result = executeFileViewerOperation(
            operation =
                FileViewerTechnicalOperation.PreviewLoad,
            actionExecution = actionExecution,
            reporter = technicalReporter,
        ) {
            try {
                // 30 000 ms is a 30-second limit on the repository call alone.
                withTimeout(30_000L) {
                    repository.getFilePreview(request)
                }
            } catch (cause: TimeoutCancellationException) {
                // If the caller's own coroutine was cancelled, this throws instead of reporting a
                // timeout failure.
                coroutineContext.ensureActive()
                reportDiagnostic(
                    "file_viewer_preview_load_stage",
                    mapOf(
                        "phase" to "repository_timeout",
                        "attempt" to attempt.id.toString(),
                    ),
                )
                Result.failure<FilePreviewData>(
                    FilePreviewRepositoryTimeoutException(),
                )
            } catch (cause: CancellationException) {
                // Clearing the mark lets the same attempt call loadPreview again after a cancelled
                // call.
                repositoryAttemptId = null
                throw cause
            } catch (cause: Exception) {
                reportDiagnostic(
                    "file_viewer_preview_load_stage",
                    mapOf(
                        "phase" to "repository_failed",
                        "attempt" to attempt.id.toString(),
                        "error" to cause::class.simpleName
                            .orEmpty()
                            .toDiagnosticValue(),
                    ),
                )
                Result.failure<FilePreviewData>(cause)
            }
        }
        // Rechecked after the suspension, because dispose or a completion may have ended this
        // attempt while the call ran.
        return if (isActive(attempt)) {
            reportDiagnostic(
                "file_viewer_preview_load_stage",
                mapOf(
                    "phase" to if (result.isSuccess) {
                        "repository_succeeded"
                    } else {
                        "repository_result_failed"
                    },
                    "attempt" to attempt.id.toString(),
                ),
            )
            FilePreviewRepositoryResult.Completed(result)
        } else {
            reportDiagnostic(
                "file_viewer_preview_load_stage",
                mapOf(
                    "phase" to "stale_result",
                    "attempt" to attempt.id.toString(),
                ),
            )
            FilePreviewRepositoryResult.Stale
        }
    }

    internal fun reportDiagnostic(
        name: String,
        properties: Map<String, String> = emptyMap(),
    ) {
        try {
            diagnosticReporter(name, properties)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            // File Viewer 的诊断上报只能旁路采集运行事实，绝不能干扰真实预览流程。
        }
    }

    fun dispose() {
        repositoryAttemptId = null
        // Disposed is terminal. isActive is false for every outstanding attempt, and neither start
        // nor retry accepts this state.
        state = FilePreviewRetryState.Disposed
    }

    private fun beginRequest(): FilePreviewRetryAttempt {
        // Reset so the new attempt may call loadPreview even if the previous attempt's call never
        // ended.
        repositoryAttemptId = null
        val attempt = FilePreviewRetryAttempt(
            id = ++nextAttemptId,
            request = request,
        )
        state = FilePreviewRetryState.Loading(attempt)
        return attempt
    }

    // True only while the state is Loading and holds an attempt with this id. Comparing ids rather
    // than whole attempts keeps the check independent of the request.
    private fun isActive(attempt: FilePreviewRetryAttempt): Boolean =
        (state as? FilePreviewRetryState.Loading)?.attempt?.id == attempt.id
}
