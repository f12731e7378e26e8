/*
 * Loads podcast detail for a request and publishes it as Compose state, which the UI reads through
 * stateFor. load() uses the request's own file uri or url first. When it has neither and no inline
 * content, it fetches the task by id and falls back to the task's first podcast file before asking
 * the repository for the detail. Each call becomes a numbered attempt held in activeAttempt, and
 * each suspension is followed by a check that the attempt is still active, so an older load never
 * overwrites a newer one's state.
 */
package com.elroren.feature.podcast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class PodcastDetailLoadController(
    private val loadTaskDetail: suspend (String) -> Result<TaskDetail>,
    private val loadPodcastDetail: suspend (PodcastDetailRepositoryRequest) -> Result<PodcastDetail>
) {
    var state by mutableStateOf(PodcastDetailLoadState())
        private set

    private var activeAttempt: PodcastDetailLoadAttempt? = null
    private var nextAttemptId = 0L

    /**
     * A request other than the one last started gets its fresh initial state, so the UI never
     * shows another request's podcast or error.
     */
    fun stateFor(request: PodcastDetailLoadRequest): PodcastDetailLoadState {
        return if (state.request == request) state else initialLoadState(request)
    }

    suspend fun load(request: PodcastDetailLoadRequest) {
        // An equal request already in flight is not restarted. Once that attempt finishes,
        // activeAttempt is cleared, and the same request loads again.
        if (activeAttempt?.request == request) return
        // The counter gives every attempt its own id, so attempts for equal requests stay
        // distinct.
        nextAttemptId += 1
        val attempt = PodcastDetailLoadAttempt(
            id = nextAttemptId,
            request = request
        )
        activeAttempt = attempt
        // The new request is marked as loading before the first suspension.
        state = initialLoadState(request)

        try {
            var podcastFile: TaskFile? = null
            var source = resolveSource(request)
            if (!source.hasLoadSource && !request.hasInlineContent) {
                // With no source, no inline content and no task id there is nothing to fetch, and
                // the initial state already has loading false.
                if (request.taskId.isBlank()) return
                val taskResult = loadResult { loadTaskDetail(request.taskId) }
                // A newer load may have started while the task was fetched, and its state must not
                // be replaced.
                if (!isActive(attempt)) return
                val task = taskResult.getOrElse { throwable ->
                    publishFailure(attempt, errorText = throwable.message ?: "任务播客数据加载失败")
                    return
                }
                podcastFile = task.podcastFiles().firstOrNull()
                // For example, a request with blank fileUri and fileUrl and task files a.mp3 typed
                // audio and b.podcast: only b passes podcastFiles, so b's uri and url become the
                // source.
                source = resolvePodcastDetailSource(
                    directFileUri = request.fileUri,
                    directFileUrl = request.fileUrl,
                    fallbackFileUri = podcastFile?.uri.orEmpty(),
                    fallbackFileUrl = podcastFile?.url.orEmpty()
                )
                if (!source.hasLoadSource) {
                    // The found file, or null, is kept in the failure state.
                    publishFailure(attempt, podcastFile, errorText = "未找到任务播客文件")
                    return
                }
            }
            // Inline content with no file source is shown as is; the state stays at its initial value.
            if (!source.hasLoadSource) return
            val detailResult = loadResult {
                loadPodcastDetail(
                    PodcastDetailRepositoryRequest(
                        source = source.loadSource,
                        isClaw = request.isClaw,
                        shareId = request.shareId
                    )
                )
            }
            if (!isActive(attempt)) return
            state = detailResult.fold(
                onSuccess = { detail ->
                    PodcastDetailLoadState(
                        request = request,
                        resolvedTaskFile = podcastFile,
                        podcast = detail
                    )
                },
                onFailure = { throwable ->
                    PodcastDetailLoadState(
                        request = request,
                        resolvedTaskFile = podcastFile,
                        errorText = throwable.message ?: "播客详情加载失败"
                    )
                }
            )
        } finally {
            // Only the attempt that still owns activeAttempt clears it, so a superseded attempt
            // leaves the newer marker in place.
            if (isActive(attempt)) activeAttempt = null
        }
    }

    private fun publishFailure(
        attempt: PodcastDetailLoadAttempt,
        resolvedTaskFile: TaskFile? = null,
        errorText: String
    ) {
        // A superseded attempt publishes nothing.
        if (!isActive(attempt)) return
        state = PodcastDetailLoadState(
            request = attempt.request,
            resolvedTaskFile = resolvedTaskFile,
            errorText = errorText
        )
    }

    private fun isActive(attempt: PodcastDetailLoadAttempt): Boolean {
        return activeAttempt == attempt
    }

    // Cancellation is always rethrown; any other throwable becomes a failed result.
    private suspend fun <T> loadResult(block: suspend () -> Result<T>): Result<T> {
        val result = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        // A block may also return cancellation as a failed Result, so that is rethrown too.
        // ensureActive then throws if the coroutine was cancelled while the block ran, so no
        // result reaches state after cancellation.
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        currentCoroutineContext().ensureActive()
        return result
    }

}

/**
 * A request's state before its first answer: loading exactly when load() will fetch, that is when
 * there is no inline content and either a file source or a task id to find one.
 */
private fun initialLoadState(request: PodcastDetailLoadRequest): PodcastDetailLoadState =
    PodcastDetailLoadState(
        request = request,
        loading = !request.hasInlineContent && (resolveSource(request).hasLoadSource || request.taskId.isNotBlank()),
    )

/**
 * Uses only the request's own uri and url, with empty fallbacks, to decide whether a task lookup
 * is needed.
 */
private fun resolveSource(request: PodcastDetailLoadRequest): PodcastDetailSource =
    resolvePodcastDetailSource(request.fileUri, request.fileUrl, fallbackFileUri = "", fallbackFileUrl = "")

/**
 * The request's own uri or url when it has one, else the task's podcast file.
 */
internal fun resolvePodcastDetailSource(
    directFileUri: String,
    directFileUrl: String,
    fallbackFileUri: String,
    fallbackFileUrl: String,
): PodcastDetailSource =
    PodcastDetailSource(directFileUri, directFileUrl).takeIf { it.hasLoadSource }
        ?: PodcastDetailSource(fallbackFileUri, fallbackFileUrl)

// A task's podcast files: typed "podcast", or named with the podcast extension.
private fun TaskDetail.podcastFiles(): List<TaskFile> =
    files.filter { file ->
        file.type.equals("podcast", ignoreCase = true) ||
            file.name.substringAfterLast('.').equals("podcast", ignoreCase = true)
    }
