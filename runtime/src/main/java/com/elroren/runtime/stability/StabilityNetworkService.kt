/*
 * Wraps another CozeNetworkService so that each HTTP call, plain or streamed, also reports one
 * StabilityHttpEvent to CozeStability. Requests that SlardarKmpClient.isSlardarRequest accepts go
 * straight to the delegate with no report. For all other requests, the start time, a fresh id, the
 * action from the coroutine context, and the identity and page snapshots are captured before the
 * delegate runs. One event is then built from those values and the outcome. Reporting and snapshot
 * failures are swallowed, so only the delegate's own results and exceptions reach the caller.
 */
package com.elroren.runtime.stability

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * currentTimeMillis is read once at the start and once when each report is built, so durations
 * depend on this injected clock and not on the system clock.
 */
internal class StabilityNetworkService(
    private val delegate: CozeNetworkService,
    private val stability: CozeStability,
    private val currentTimeMillis: () -> Long,
) : CozeNetworkService {

    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse =
        if (SlardarKmpClient.isSlardarRequest(request)) {
            delegate.execute(request)
        } else {
            // All of these values are captured before the delegate runs, so the event describes
            // the context at request time rather than at response time.
            val startedAt = currentTimeMillis()
            // This id is used only when the response has no trace requestId, which includes every
            // case where no response exists.
            val diagnosticRequestId = newStabilityId()
            // This is null when the calling coroutine has no RuntimeStabilityActionElement, and
            // then actionId and operationId stay null in the event.
            val action = coroutineContext[RuntimeStabilityActionElement]?.snapshot()
            val identity = currentIdentitySnapshot()
            val page = currentPageSnapshot()
            try {
                // A returned response is reported with report's default outcome, so a status of
                // 404 counts as FAILURE and 399 counts as SUCCESS, even though nothing was thrown.
                delegate.execute(request).also { response ->
                    report(
                        request = request,
                        response = response,
                        startedAt = startedAt,
                        diagnosticRequestId = diagnosticRequestId,
                        action = action,
                        identity = identity,
                        page = page,
                        error = null,
                    )
                }
            } catch (error: CancellationException) {
                // This catch must come before the Exception catch, because CancellationException
                // is itself an Exception and would otherwise be reported as FAILURE.
                report(
                    request = request,
                    response = null,
                    startedAt = startedAt,
                    diagnosticRequestId = diagnosticRequestId,
                    action = action,
                    identity = identity,
                    page = page,
                    error = error,
                    outcome = StabilityHttpOutcome.CANCELLED,
                )
                // The exception is rethrown after reporting, so cancellation still propagates and
                // the wrapper never changes the caller's control flow.
                throw error
            } catch (error: Exception) {
                report(
                    request = request,
                    response = null,
                    startedAt = startedAt,
                    diagnosticRequestId = diagnosticRequestId,
                    action = action,
                    identity = identity,
                    page = page,
                    error = error,
                    outcome = StabilityHttpOutcome.FAILURE,
                )
                throw error
            }
        }

    /**
     * The flow is cold, so the snapshots and start time inside it are taken each time it is
     * collected, not when this method is called.
     */
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> =
        if (SlardarKmpClient.isSlardarRequest(request)) {
            delegate.executeInStream(request)
        } else {
            // Inside the flow builder, coroutineContext belongs to the collector, so the action
            // comes from whoever collects the flow.
            flow {
            val startedAt = currentTimeMillis()
            val diagnosticRequestId = newStabilityId()
            val action = coroutineContext[RuntimeStabilityActionElement]?.snapshot()
            val identity = currentIdentitySnapshot()
            val page = currentPageSnapshot()
            // These values collect state from the Headers event so that the later Complete or
            // Failure report can use them. They stay null or empty if no Headers event arrives.
            var statusCode: Int? = null
            var responseHeaders = emptyMap<String, List<String>>()
            var traceId: String? = null
            var requestId: String? = null
            var logId: String? = null
            // This flag is set after a Complete or Failure report, so each collection produces at
            // most one event.
            var terminalReported = false
            // emit runs inside this try, so exceptions thrown downstream by the collector,
            // including its cancellation, also reach the catch below.
            try {
                delegate.executeInStream(request)
                    .onEach { event ->
                        when (event) {
                            is CozeHttpStreamEvent.Headers -> {
                                statusCode = event.statusCode
                                responseHeaders = event.headers
                                traceId = event.trace.traceId
                                requestId = event.trace.requestId
                                logId = event.trace.logId
                            }

                            is CozeHttpStreamEvent.Complete -> {
                                // A non-null value on the terminal event replaces the one from
                                // Headers. For example, if Headers carried traceId "t1" and
                                // Complete carries null, "t1" is kept.
                                traceId = event.trace.traceId ?: traceId
                                requestId = event.trace.requestId ?: requestId
                                logId = event.trace.logId ?: logId
                                // The outcome is left to the default, so a Complete event after a
                                // Headers status of 500 is still reported as FAILURE.
                                reportStream(
                                    request = request,
                                    startedAt = startedAt,
                                    statusCode = statusCode,
                                    responseHeaders = responseHeaders,
                                    traceId = traceId,
                                    requestId = requestId ?: diagnosticRequestId,
                                    logId = logId,
                                    action = action,
                                    identity = identity,
                                    page = page,
                                    responseBytes = event.metrics?.responseBytes,
                                    protocol = event.metrics?.protocol,
                                    errorMessage = null,
                                )
                                terminalReported = true
                            }

                            is CozeHttpStreamEvent.Failure -> {
                                traceId = event.error.trace.traceId ?: traceId
                                requestId = event.error.trace.requestId ?: requestId
                                logId = event.error.trace.logId ?: logId
                                // The status prefers the error's own code and falls back to the
                                // one from Headers. The outcome is CANCELLED only when the error
                                // kind is CANCELLED.
                                reportStream(
                                    request = request,
                                    startedAt = startedAt,
                                    statusCode = event.error.statusCode ?: statusCode,
                                    responseHeaders = responseHeaders,
                                    traceId = traceId,
                                    requestId = requestId ?: diagnosticRequestId,
                                    logId = logId,
                                    action = action,
                                    identity = identity,
                                    page = page,
                                    responseBytes = null,
                                    protocol = null,
                                    errorMessage = event.error.message,
                                    outcome = if (event.error.kind == CozeNetworkErrorKind.CANCELLED) {
                                        StabilityHttpOutcome.CANCELLED
                                    } else {
                                        StabilityHttpOutcome.FAILURE
                                    },
                                )
                                terminalReported = true
                            }

                            else -> Unit
                        }
                    }
                    .collect { event -> emit(event) }
            } catch (error: Exception) {
                // Prevents a second event when cancellation or a failure arrives after Complete or
                // Failure was already reported.
                if (!terminalReported) {
                    // This path covers exceptions raised before any terminal event, such as a
                    // cancelled collector or a delegate throw. It uses whatever Headers data has
                    // arrived so far.
                    reportStream(
                        request = request,
                        startedAt = startedAt,
                        statusCode = statusCode,
                        responseHeaders = responseHeaders,
                        traceId = traceId,
                        requestId = requestId ?: diagnosticRequestId,
                        logId = logId,
                        action = action,
                        identity = identity,
                        page = page,
                        responseBytes = null,
                        protocol = null,
                        errorMessage = error.message,
                        outcome = if (error is CancellationException) {
                            StabilityHttpOutcome.CANCELLED
                        } else {
                            StabilityHttpOutcome.FAILURE
                        },
                    )
                }
                // The exception is rethrown so the downstream collector still sees it. Every event
                // before it, including Headers, was already passed through unchanged.
                throw error
            }
            }
        }

    /**
     * This builds the event for the non-streamed path. When response is null, the status, trace
     * fields and metrics are null and the response headers are empty.
     */
    private fun report(
        request: CozeHttpRequest,
        response: CozeHttpResponse?,
        startedAt: Long,
        diagnosticRequestId: String,
        action: StabilityActionSnapshot?,
        identity: StabilityIdentitySnapshot,
        page: StabilityPageSnapshot?,
        error: Throwable?,
        outcome: StabilityHttpOutcome = if (response != null && response.statusCode >= 400) {
            StabilityHttpOutcome.FAILURE
        } else {
            StabilityHttpOutcome.SUCCESS
        },
    ) {
        // endAt is read after the delegate finishes, so the duration includes the whole call and
        // any time spent in the exception path before this call.
        val endAt = currentTimeMillis()
        try {
            stability.reportHttp(
                StabilityHttpEvent(
                    url = request.url,
                    method = request.method.name,
                    statusCode = response?.statusCode,
                    durationMillis = (endAt - startedAt).coerceAtLeast(0L),
                    requestTimestampMillis = startedAt,
                    responseTimestampMillis = endAt,
                    identitySnapshot = identity,
                    pageSnapshot = page,
                    requestHeaders = request.headers,
                    responseHeaders = response?.headers
                        ?.mapValues { (_, values) -> values.joinToString(",") }
                        .orEmpty(),
                    outcome = outcome,
                    errorMessage = error?.message,
                    traceId = response?.trace?.traceId,
                    requestId = response?.trace?.requestId ?: diagnosticRequestId,
                    logId = response?.trace?.logId,
                    actionId = action?.actionId,
                    operationId = action?.operationId,
                    requestBytes = response?.metrics?.requestBytes,
                    responseBytes = response?.metrics?.responseBytes,
                    protocol = response?.metrics?.protocol,
                ),
            )
        } catch (ignored: Exception) {
            // Reporting is best-effort.
        }
    }

    /**
     * This is the streaming counterpart of report. It takes the collected values directly instead
     * of a response, and it sets no requestBytes.
     */
    private fun reportStream(
        request: CozeHttpRequest,
        startedAt: Long,
        statusCode: Int?,
        responseHeaders: Map<String, List<String>>,
        traceId: String?,
        requestId: String?,
        logId: String?,
        action: StabilityActionSnapshot?,
        identity: StabilityIdentitySnapshot,
        page: StabilityPageSnapshot?,
        responseBytes: Long?,
        protocol: String?,
        errorMessage: String?,
        outcome: StabilityHttpOutcome = if (statusCode != null && statusCode >= 400) {
            StabilityHttpOutcome.FAILURE
        } else {
            StabilityHttpOutcome.SUCCESS
        },
    ) {
        // The end time is taken when the terminal event or exception is handled, so the duration
        // covers the stream up to that point.
        val endAt = currentTimeMillis()
        try {
            stability.reportHttp(
                StabilityHttpEvent(
                    url = request.url,
                    method = request.method.name,
                    statusCode = statusCode,
                    durationMillis = (endAt - startedAt).coerceAtLeast(0L),
                    requestTimestampMillis = startedAt,
                    responseTimestampMillis = endAt,
                    identitySnapshot = identity,
                    pageSnapshot = page,
                    requestHeaders = request.headers,
                    responseHeaders = responseHeaders
                        .mapValues { (_, values) -> values.joinToString(",") },
                    outcome = outcome,
                    errorMessage = errorMessage,
                    traceId = traceId,
                    requestId = requestId,
                    logId = logId,
                    actionId = action?.actionId,
                    operationId = action?.operationId,
                    responseBytes = responseBytes,
                    protocol = protocol,
                ),
            )
        } catch (ignored: Exception) {
            // Reporting is best-effort.
        }
    }

    /**
     * If the stability source throws, a default-constructed snapshot is used, so the request
     * proceeds without identity data.
     */
    private fun currentIdentitySnapshot(): StabilityIdentitySnapshot =
        try {
            stability.currentIdentitySnapshot()
        } catch (ignored: Exception) {
            StabilityIdentitySnapshot()
        }

    /**
     * A failure here gives a null page, which the event carries as pageSnapshot = null.
     */
    private fun currentPageSnapshot(): StabilityPageSnapshot? =
        try {
            stability.currentPageSnapshot()
        } catch (ignored: Exception) {
            null
        }
}
