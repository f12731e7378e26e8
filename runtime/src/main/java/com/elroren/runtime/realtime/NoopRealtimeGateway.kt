/*
 * Implements RealtimeGateway with no effect: start, destroy, connection and listener calls return
 * immediately, so listeners never receive events.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory

public object NoopRealtimeGateway : RealtimeGateway {
    override fun start() = Unit

    override fun destroy() = Unit

    override fun ensureConnected() = Unit

    override fun addListener(serviceId: Int, listener: RealtimeEventListener) = Unit

    override fun removeListener(serviceId: Int, listener: RealtimeEventListener) = Unit

    /**
     * Reports realtime as unavailable through a failed Result instead of an exception, tagged with
     * a fixed code and the Unavailable category.
     */
    override suspend fun send(serviceId: Int, payload: String, payloadType: String): Result<Unit> =
        Result.failure(
            CozeRuntimeException(
                code = "realtime_unavailable",
                message = "Realtime gateway is unavailable",
                category = RuntimeErrorCategory.Unavailable,
            ),
        )
}
