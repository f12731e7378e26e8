/*
 * Implements the session-event API over one injected execute function. Each method turns its
 * request into JSON and sends it to an endpoint picked by index from
 * CozeBaseAgentEventApiContract. It then parses the returned object into the typed response.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * All transport is delegated to execute, which takes an endpoint and a JSON body and returns a
 * JSON object. The adapter holds no other state.
 */
class CozeBaseAgentEventApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeBaseAgentEventApi {
    // Cancellation is rethrown; any other failure is wrapped into Result.failure.
    override suspend fun sendEvents(req: SessionSendEventsRequest): Result<SessionSendEventsResponse> =
        try {
            // If fromJson returns null, an empty default response is used, so a successful call
            // never produces a null value.
            Result.success(
                SessionSendEventsResponse.fromJson(
                    execute(
                        CozeBaseAgentEventApiContract.endpoints[0],
                        req.toJson(),
                    )
                ) ?: SessionSendEventsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun streamEvents(req: SessionStreamEventsRequest): Result<EventSessionEvent> =
        try {
            Result.success(
                EventSessionEvent.fromJson(
                    execute(
                        CozeBaseAgentEventApiContract.endpoints[1],
                        req.toJson(),
                    )
                ) ?: EventSessionEvent()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listEvents(req: SessionListEventsRequest): Result<SessionListEventsResponse> =
        try {
            Result.success(
                SessionListEventsResponse.fromJson(
                    execute(
                        CozeBaseAgentEventApiContract.endpoints[2],
                        req.toJson(),
                    )
                ) ?: SessionListEventsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
