/*
 * Wraps a single CozeNetworkService.execute call in a cold Flow, so each collection runs the
 * request once. It emits Headers, the whole body as at most one Chunk, and then Complete, or a
 * lone Failure if execute throws.
 */
package com.elroren.runtime.network

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CozeBufferedNetworkStreamFactory {
    fun create(
        service: CozeNetworkService,
        request: CozeHttpRequest,
    ): Flow<CozeHttpStreamEvent> {
        return flow {
            // Separates failures of execute from exceptions raised later, such as by the
            // downstream collector inside emit.
            var executed = false
            try {
                val response = service.execute(request)
                executed = true
                emit(
                    CozeHttpStreamEvent.Headers(
                        statusCode = response.statusCode,
                        headers = response.headers,
                        trace = response.trace,
                    ),
                )
                // An empty body emits no Chunk, so Headers is followed directly by Complete.
                if (response.body.isNotEmpty()) {
                    emit(CozeHttpStreamEvent.Chunk(response.body))
                }
                emit(
                    CozeHttpStreamEvent.Complete(
                        trace = response.trace,
                        metrics = response.metrics,
                    ),
                )
            } catch (cause: Exception) {
                // Cancellation, and anything thrown once execute has returned (including by the
                // collector), must propagate instead of being reported as a failure event.
                if (cause is CancellationException || executed) {
                    throw cause
                }
                // Only execute's own non-cancellation exceptions get here, so no Headers event has
                // been emitted yet.
                emit(CozeHttpStreamEvent.Failure(cause.toCozeNetworkError()))
            }
        }
    }
}
