package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Builds each playground request, runs it through [execute] and maps the reply
 * to a Result. Cancellation is rethrown; any other failure becomes a failed Result.
 */

class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun getPublishBotList(req: PlaygroundGetPublishBotListRequest): Result<PlaygroundGetPublishBotListResponse> = try {
        // Each method is tied to its endpoint by list position, here 6 through 11, so reordering
        // PlaygroundApiApiContract.endpoints silently routes calls to the wrong endpoint.
        val endpoint = PlaygroundApiApiContract.endpoints[6]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        // A null from fromJson still counts as success and yields a default response, so callers
        // cannot tell an unparsable reply from an empty one.
        Result.success(PlaygroundGetPublishBotListResponse.fromJson(rawResponse) ?: PlaygroundGetPublishBotListResponse())
    } catch (e: CancellationException) {
        // Coroutine cancellation must propagate; wrapping it in a failed Result would let the
        // caller keep running after its scope was cancelled.
        throw e
    } catch (e: Throwable) {
        // This catches Throwable, so Errors as well as exceptions from toJson, execute or fromJson
        // end up in the Result instead of being thrown.
        Result.failure(e)
    }

    override suspend fun mGetBotByVersion(req: PlaygroundMGetBotByVersionRequest): Result<PlaygroundMGetBotByVersionResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[7]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundMGetBotByVersionResponse.fromJson(rawResponse) ?: PlaygroundMGetBotByVersionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun botLastPublishInfo(req: PlaygroundBotLastPublishInfoRequest): Result<PlaygroundBotLastPublishInfoResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[8]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundBotLastPublishInfoResponse.fromJson(rawResponse) ?: PlaygroundBotLastPublishInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun produceBot(req: PlaygroundProduceBotRequest): Result<PlaygroundProduceBotResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[9]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundProduceBotResponse.fromJson(rawResponse) ?: PlaygroundProduceBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateProducedBot(req: PlaygroundUpdateProducedBotRequest): Result<PlaygroundUpdateProducedBotResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[10]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundUpdateProducedBotResponse.fromJson(rawResponse) ?: PlaygroundUpdateProducedBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getPublishedBotList(req: PlaygroundGetPublishedBotListRequest): Result<PlaygroundGetPublishedBotListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[11]
        val json = req.toJson()

        val rawResponse = execute(endpoint, json)

        Result.success(PlaygroundGetPublishedBotListResponse.fromJson(rawResponse) ?: PlaygroundGetPublishedBotListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
