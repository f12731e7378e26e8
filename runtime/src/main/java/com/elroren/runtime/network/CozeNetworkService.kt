/*
 * Defines a suspend HTTP call and a default adapter that replays one buffered response as a flow
 * of stream events, plus helpers that classify failures. executeInStream emits Headers, an
 * optional Chunk and Complete, or a single Failure whose error comes from toCozeNetworkError. That
 * function picks an error kind by exception type and checks the timeout subclass before plain
 * cancellation. toCozeTransportException attaches a request ID to a transport exception, and
 * toRuntimeErrorCategory maps each error kind to an observability category.
 */
package com.elroren.runtime.network

import com.elroren.runtime.observability.RuntimeErrorCategory
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Executes a neutral generated-client HTTP request.
 */
public interface CozeNetworkService {
    public suspend fun execute(request: CozeHttpRequest): CozeHttpResponse

    /**
     * The flow is cold, so each collection runs execute again, and the body arrives as one Chunk
     * rather than in pieces.
     */
    public fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = flow {
        // Only execute() is guarded: an exception thrown by the collector while it handles an
        // event propagates to it unchanged instead of coming back as a Failure event.
        val response = try {
            execute(request)
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of emitting Failure;
            // TimeoutCancellationException is a subclass, so a timeout raised inside execute also
            // leaves here as an exception.
            throw cancelled
        } catch (error: Exception) {
            emit(CozeHttpStreamEvent.Failure(error.toCozeNetworkError()))
            // Ends the flow after the Failure, so no Headers or Complete follow it.
            return@flow
        }
        emit(
            CozeHttpStreamEvent.Headers(
                statusCode = response.statusCode,
                headers = response.headers,
                trace = response.trace,
            ),
        )
        // An empty body skips Chunk, so collectors see Headers followed directly by Complete.
        if (response.body.isNotEmpty()) emit(CozeHttpStreamEvent.Chunk(response.body))
        emit(CozeHttpStreamEvent.Complete(response.trace, response.metrics))
    }
}

/**
 * Never replaces an existing request ID: an exception that already has one, or a call with null,
 * returns the receiver itself. Example: a transport exception with trace.requestId null and
 * requestId "r1" becomes a copy carrying "r1", with the original as cause.
 */
internal fun Exception.toCozeTransportException(
    requestId: String?,
): CozeTransportException {
    if (this is CozeTransportException && (trace.requestId != null || requestId == null)) return this
    val message = message ?: "Transport error"
    return if (this is CozeTransportException) {
        CozeTransportException(
            message = message,
            platformCode = platformCode,
            statusCode = statusCode,
            responseHeaders = responseHeaders,
            responseBody = responseBody,
            trace = trace.copy(requestId = requestId),
            cause = this,
        )
    } else {
        // Other exceptions keep only their message; status, headers and body are not set, and the
        // original becomes the cause.
        CozeTransportException(
            message = message,
            trace = CozeNetworkTrace(requestId = requestId),
            cause = this,
        )
    }
}

internal fun CozeNetworkErrorKind.toRuntimeErrorCategory(): RuntimeErrorCategory = when (this) {
    CozeNetworkErrorKind.CANCELLED -> RuntimeErrorCategory.Cancelled
    CozeNetworkErrorKind.TIMEOUT -> RuntimeErrorCategory.Timeout
    // Policy rejections are reported as Unavailable rather than a category of their own.
    CozeNetworkErrorKind.POLICY -> RuntimeErrorCategory.Unavailable
    CozeNetworkErrorKind.TRANSPORT -> RuntimeErrorCategory.Transport
    CozeNetworkErrorKind.HTTP -> RuntimeErrorCategory.Http
    CozeNetworkErrorKind.DECODING -> RuntimeErrorCategory.Decoding
    CozeNetworkErrorKind.UNKNOWN -> RuntimeErrorCategory.Unknown
}

/** Maps a failure to a [CozeNetworkError] by its exception type. */
public fun Throwable.toCozeNetworkError(): CozeNetworkError = when (this) {
    is TimeoutCancellationException -> CozeNetworkError(
        kind = CozeNetworkErrorKind.TIMEOUT,
        message = message ?: "Network request timed out",
    )
    is CancellationException -> CozeNetworkError(
        kind = CozeNetworkErrorKind.CANCELLED,
        message = message ?: "Network request cancelled",
    )
    is CozeNetworkPolicyException -> CozeNetworkError(
        kind = CozeNetworkErrorKind.POLICY,
        message = message ?: "Network target is not allowed",
    )
    is CozeHttpStatusException -> CozeNetworkError(
        kind = CozeNetworkErrorKind.HTTP,
        message = message ?: "HTTP $statusCode",
        statusCode = statusCode,
        responseHeaders = responseHeaders,
        responseBody = responseBody,
        trace = trace,
    )
    is CozeTransportException -> CozeNetworkError(
        kind = CozeNetworkErrorKind.TRANSPORT,
        message = message ?: "Transport error",
        statusCode = statusCode,
        platformCode = platformCode,
        responseHeaders = responseHeaders,
        responseBody = responseBody,
        trace = trace,
    )
    else -> CozeNetworkError(
        kind = CozeNetworkErrorKind.UNKNOWN,
        message = message ?: this::class.simpleName.orEmpty(),
    )
}
