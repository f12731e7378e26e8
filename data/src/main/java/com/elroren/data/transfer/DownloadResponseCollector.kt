/*
 * Turns a streamed HTTP download into a buffered body and progress updates for one transfer task.
 * The collector handles each stream event and writes status, expected size and completion into Ref
 * holders and a Buffer that are shared with whoever built it. A Headers event must come before any
 * Chunk. Chunk and Progress events both feed downloadResponseUpdateProgress, and Failure events
 * end collection by throwing.
 */
package com.elroren.data.transfer

import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import okio.Buffer

internal class DownloadResponseCollector(
    private val repository: RuntimeFileTransferRepository,
    private val id: String,
    private val run: RuntimeFileTransferRepository.DownloadRun,
    private val response: Ref.ObjectRef<CozeHttpResponse?>,
    private val totalBytes: Ref.ObjectRef<Long?>,
    private val body: Buffer,
    private val completed: Ref.BooleanRef,
    private val baseProgress: Float,
) : FlowCollector<CozeHttpStreamEvent> {
    override suspend fun emit(value: CozeHttpStreamEvent) {
        // Runs for every event type, before any shared state is touched.
        repository.ensureCurrent(id, run)
        when (value) {
            is CozeHttpStreamEvent.Headers -> {
                response.element = CozeHttpResponse(value.statusCode, value.headers, trace = value.trace)
                // A missing, non-numeric or non-positive content-length leaves the total null, so
                // no progress is reported until a Progress event supplies one.
                totalBytes.element = response.element
                    ?.let { with(repository) { it.firstHeader("content-length") } }
                    ?.toLongOrNull()
                    ?.takeIf { it > 0 }
            }
            is CozeHttpStreamEvent.Chunk -> {
                // Throws IllegalStateException when body bytes arrive before a Headers event.
                checkNotNull(response.element) { "下载响应缺少状态码" }
                body.write(value.bytes)
                // Progress here uses the accumulated buffer size, not the length of this chunk.
                downloadResponseUpdateProgress(response, totalBytes, baseProgress, repository, id, run, body.size)
            }
            is CozeHttpStreamEvent.Progress -> {
                // A positive transport total replaces the header value, while a null or zero total
                // keeps the previous one.
                value.totalBytes?.takeIf { it > 0 }?.let { totalBytes.element = it }
                downloadResponseUpdateProgress(
                    response,
                    totalBytes,
                    baseProgress,
                    repository,
                    id,
                    run,
                    value.transferredBytes,
                )
            }
            is CozeHttpStreamEvent.Complete -> {
                // Stays null if no Headers event came, while completed is still set.
                response.element = response.element?.copy(
                    trace = value.trace,
                    metrics = value.metrics,
                )
                completed.element = true
            }
            is CozeHttpStreamEvent.Failure -> {
                val error = value.error
                if (error.kind == CozeNetworkErrorKind.CANCELLED) {
                    // Cancellation is rethrown as CancellationException so coroutines treat it as
                    // cancellation rather than as a transport error.
                    throw CancellationException(error.message)
                }
                throw CozeTransportException(
                    message = error.message,
                    platformCode = error.platformCode,
                    statusCode = error.statusCode,
                    responseHeaders = error.responseHeaders,
                    responseBody = error.responseBody,
                    trace = error.trace,
                )
            }
        }
    }
}

/**
 * Raises the task's progress from the bytes received so far, scaled above baseProgress.
 */
internal fun downloadResponseUpdateProgress(
    response: Ref.ObjectRef<CozeHttpResponse?>,
    totalBytes: Ref.ObjectRef<Long?>,
    baseProgress: Float,
    repository: RuntimeFileTransferRepository,
    id: String,
    run: RuntimeFileTransferRepository.DownloadRun,
    downloadedBytes: Long,
) {
    val currentTotalBytes = totalBytes.element
    val statusCode = response.element?.statusCode
    // Non-2xx responses and unknown totals skip the progress update, though the collector still
    // buffers the body.
    if (
        statusCode != null &&
        statusCode in 200..299 &&
        currentTotalBytes != null &&
        currentTotalBytes > 0
    ) {
        val transferProgress = downloadedBytes.coerceAtLeast(0L)
            .toDouble() / currentTotalBytes.toDouble()
        // Example: base 20, total 1000 and 500 bytes give 0.5 × 80 + 20 = 60, and the result is
        // clamped to 20..99, so this path never reports 100.
        val overallProgress = (
            baseProgress + transferProgress * (100f - baseProgress)
        ).toFloat().coerceIn(baseProgress, 99f)
        repository.updateTaskIfCurrent(id, run, persist = false) { currentTask ->
            if (overallProgress.toInt() > currentTask.progress.toInt()) {
                currentTask.copy(progress = overallProgress)
            } else {
                currentTask
            }
        }
    }
}
