package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Calls the voice list, gray voice and space import endpoints and wraps their results in Result values.
// Cancellation is rethrown; every other failure becomes a failed Result.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    /**
     * Every method below follows these same steps; only the index and the request and response
     * types differ.
     */
    override suspend fun getVoiceList(req: PlaygroundGetVoiceListRequest): Result<PlaygroundGetVoiceListResponse> = try {
        // The number indexes PlaygroundApiApiContract.endpoints and is the only thing tying this
        // method to its endpoint; each method uses a different index, so a copied method needs its
        // own.
        val endpoint = PlaygroundApiApiContract.endpoints.get(107)
        val input = req.toJson()
        val output = execute(endpoint, input)
        // A null from fromJson still counts as success and returns a default-constructed response,
        // so the Result alone cannot tell an unparsed body from an empty one.
        Result.success(PlaygroundGetVoiceListResponse.fromJson(output) ?: PlaygroundGetVoiceListResponse())
    } catch (e: CancellationException) {
        // Rethrown before the Throwable branch so coroutine cancellation propagates instead of
        // coming back as a failed Result.
        throw e
    } catch (e: Throwable) {
        // Exceptions from toJson, execute and fromJson all end up here.
        Result.failure(e)
    }

    override suspend fun getVoiceListV2(req: PlaygroundGetVoiceListV2Request): Result<PlaygroundGetVoiceListV2Response> = try {
        val endpoint = PlaygroundApiApiContract.endpoints.get(126)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGetVoiceListV2Response.fromJson(output) ?: PlaygroundGetVoiceListV2Response())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVolcanoUserManageInfo(req: PlaygroundGetVolcanoUserManageInfoRequest): Result<PlaygroundGetVolcanoUserManageInfoResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints.get(98)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGetVolcanoUserManageInfoResponse.fromJson(output) ?: PlaygroundGetVolcanoUserManageInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun grayVoice(req: PlaygroundGrayVoiceRequest): Result<PlaygroundGrayVoiceResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints.get(109)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundGrayVoiceResponse.fromJson(output) ?: PlaygroundGrayVoiceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun importSpaceConfirm(req: PlaygroundImportSpaceConfirmRequest): Result<PlaygroundImportSpaceConfirmResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints.get(117)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundImportSpaceConfirmResponse.fromJson(output) ?: PlaygroundImportSpaceConfirmResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun importSpaceList(req: PlaygroundImportSpaceListRequest): Result<PlaygroundImportSpaceListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints.get(118)
        val input = req.toJson()
        val output = execute(endpoint, input)
        Result.success(PlaygroundImportSpaceListResponse.fromJson(output) ?: PlaygroundImportSpaceListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
