package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Holds the adapter's suspend calls that send a request through the execute function and decode the reply.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PlaygroundApiApi {
    /**
     * Every method in this class follows these same steps. Only the endpoint index and the request
     * and response types differ.
     */
    override suspend fun getSpaceInfoV2(req: PlaygroundGetSpaceInfoV2Request): Result<PlaygroundGetSpaceInfoV2Response> = try {
        // Each method picks its endpoint from the contract's list by fixed position, so that list
        // must keep this order: index 0 here, 1 for deleteSpaceV2, and so on up to 5 for
        // batchCreateAgent.
        val endpoint = PlaygroundApiApiContract.endpoints[0]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        // A reply that fromJson cannot decode still counts as success, with a default-constructed
        // response instead of a failure.
        val decoded = PlaygroundGetSpaceInfoV2Response.fromJson(responseValue) ?: PlaygroundGetSpaceInfoV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        // Rethrown so coroutine cancellation still propagates. Otherwise the Throwable catch below
        // would turn it into a failure Result and let a cancelled caller carry on.
        throw ce
    } catch (error: Throwable) {
        // Errors from toJson, execute or fromJson all end up here. Apart from cancellation, these
        // methods never throw.
        Result.failure(error)
    }

    override suspend fun deleteSpaceV2(req: PlaygroundDeleteSpaceV2Request): Result<PlaygroundDeleteSpaceV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[1]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundDeleteSpaceV2Response.fromJson(responseValue) ?: PlaygroundDeleteSpaceV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun saveSpaceV2(req: PlaygroundSaveSpaceV2Request): Result<PlaygroundSaveSpaceV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[2]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundSaveSpaceV2Response.fromJson(responseValue) ?: PlaygroundSaveSpaceV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getSpaceListV2(req: PlaygroundGetSpaceListV2Request): Result<PlaygroundGetSpaceListV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[3]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundGetSpaceListV2Response.fromJson(responseValue) ?: PlaygroundGetSpaceListV2Response()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun updateAgent(req: PlaygroundUpdateAgentRequest): Result<PlaygroundUpdateAgentResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[4]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundUpdateAgentResponse.fromJson(responseValue) ?: PlaygroundUpdateAgentResponse()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun batchCreateAgent(req: PlaygroundBatchCreateAgentRequest): Result<PlaygroundBatchCreateAgentResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[5]
        val payload = req.toJson()
        val responseValue = execute(endpoint, payload)
        val decoded = PlaygroundBatchCreateAgentResponse.fromJson(responseValue) ?: PlaygroundBatchCreateAgentResponse()
        Result.success(decoded)
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Result.failure(error)
    }

}
