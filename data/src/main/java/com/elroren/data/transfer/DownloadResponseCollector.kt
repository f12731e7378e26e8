package com.elroren.data.transfer

import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import okio.Buffer

private class DownloadResponseCollector(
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
        // Runs before every event, so each one is checked against the current run for this id.
        repository.ensureCurrent(id, run)
        when (value) {
            is CozeHttpStreamEvent.Headers -> {
                // A missing, non-numeric or non-positive content-length leaves totalBytes null
                // rather than zero.
                response.element = CozeHttpResponse(value.statusCode, value.headers, trace = value.trace)
                totalBytes.element = response.element
                    ?.let { repository.firstHeader(it, "content-length") }
                    ?.toLongOrNull()
                    ?.takeIf { it > 0 }
            }
            is CozeHttpStreamEvent.Chunk -> {
                // A chunk that arrives before the headers is rejected.
                checkNotNull(response.element) { "下载响应缺少状态码" }
                body.write(value.bytes)
                // Progress uses all bytes buffered so far, not this chunk's size.
                downloadResponseUpdateProgress(response, totalBytes, baseProgress, repository, id, run, body.size)
            }
            is CozeHttpStreamEvent.Progress -> {
                // Only a positive total replaces the known one; a null or zero total keeps it.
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
                // Stays null if no headers arrived, but completion is still recorded.
                response.element = response.element?.copy(
                    trace = value.trace,
                    metrics = value.metrics,
                )
                completed.element = true
            }
            is CozeHttpStreamEvent.Failure -> {
                val error = value.error
                // Rethrown as cancellation so a cancelled download is not reported as a transport
                // error.
                if (error.kind == CozeNetworkErrorKind.CANCELLED) {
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
