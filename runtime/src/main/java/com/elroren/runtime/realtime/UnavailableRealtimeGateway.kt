/*
 * Stands in for a realtime connection that cannot be used: each rejected call builds a
 * RealtimeGatewayUnavailableException with the platform, finding id and reason, and passes it to
 * the reporter. ensureConnected and start then throw it, while send returns it as a failed Result.
 */
package com.elroren.runtime.realtime

/**
 * Fail-fast gateway that reports and rejects every realtime operation.
 */
public class UnavailableRealtimeGateway(
    private val platform: String,
    private val findingId: String,
    private val reason: String,
    private val reporter: (RealtimeGatewayUnavailableException) -> Unit = {},
) : RealtimeGateway {
    override fun ensureConnected(): Nothing {
        reportAndThrow(OPERATION_ENSURE_CONNECTED)
    }

    override fun start(): Nothing {
        reportAndThrow(OPERATION_START)
    }

    // Teardown and listener changes are accepted silently, so cleanup paths neither throw nor
    // report.
    override fun destroy() {
    }

    override suspend fun send(
        serviceId: Int,
        payload: String,
        payloadType: String,
    ): Result<Unit> {
        // The error is returned rather than thrown, so suspend callers see it through Result.
        return Result.failure(unavailableError(OPERATION_SEND))
    }

    override fun addListener(
        serviceId: Int,
        listener: RealtimeEventListener,
    ) = Unit

    override fun removeListener(
        serviceId: Int,
        listener: RealtimeEventListener,
    ) = Unit

    private fun reportAndThrow(operation: String): Nothing {
        throw unavailableError(operation)
    }

    // The reporter runs once per call, before the error is thrown or returned; by default it does
    // nothing.
    private fun unavailableError(operation: String): RealtimeGatewayUnavailableException {
        return RealtimeGatewayUnavailableException(
            findingId = findingId,
            platform = platform,
            operation = operation,
            reason = reason,
        ).also(reporter)
    }

    private companion object {
        const val OPERATION_ENSURE_CONNECTED: String = "ensureConnected"
        const val OPERATION_START: String = "start"
        const val OPERATION_SEND: String = "send"
    }
}
