/*
 * Maps any Throwable to error metadata in this order: timeouts, then throwables that supply their
 * own metadata, then other cancellations, then everything else as Unknown. A provider's own
 * request id is kept, and the argument only fills a missing one.
 */
package com.elroren.runtime.observability

import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException

/**
 * Order matters: a timeout is also a CancellationException, so it must match before the Cancelled
 * branch; an IllegalStateException with request id "r1" gives Unknown with "r1".
 */
public fun Throwable.toRuntimeErrorMetadata(
    requestId: String? = null,
): RuntimeErrorMetadata = when (this) {
    is TimeoutCancellationException -> RuntimeErrorMetadata(
        category = RuntimeErrorCategory.Timeout,
        requestId = requestId,
    )
    is RuntimeErrorMetadataProvider -> errorMetadata.withRequestIdIfAbsent(requestId)
    is CancellationException -> RuntimeErrorMetadata(
        category = RuntimeErrorCategory.Cancelled,
        requestId = requestId,
    )
    else -> RuntimeErrorMetadata(
        category = RuntimeErrorCategory.Unknown,
        requestId = requestId,
    )
}

internal fun RuntimeErrorMetadata.withRequestIdIfAbsent(
    requestId: String?,
): RuntimeErrorMetadata = if (this.requestId == null && requestId != null) {
    copy(requestId = requestId)
} else {
    this
}
