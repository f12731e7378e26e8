/*
 * Ties requests to one expected session version; dispatch, cancel and finish each pass this flight
 * to the owning CozeSessionNetworkService.
 */
package com.elroren.runtime.network

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

class CozeSessionRequestFlight internal constructor(
    private val owner: CozeSessionNetworkService,
    internal val expectedSessionVersion: Long,
) {
    /**
     * This class never writes these three fields; the owner receives the flight on each call.
     */
    internal var finished = false

    internal var cancellation: CancellationException? = null

    internal val executions = mutableSetOf<Job>()

    suspend fun <T> dispatch(block: suspend () -> T): T {
        return owner.dispatchRequestFlight(this, block)
    }

    suspend fun cancel() {
        owner.cancelRequestFlight(this, CancellationException("Request flight was cancelled"))
    }

    suspend fun finish() {
        owner.finishRequestFlight(this)
    }
}
