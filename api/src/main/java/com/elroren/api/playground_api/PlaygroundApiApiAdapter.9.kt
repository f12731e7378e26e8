package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that call the playground endpoints through the injected
// execute function, decode each reply, and wrap the outcome in a Result.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    override suspend fun getBotCollaborationQuota(req: PlaygroundGetBotCollaborationQuotaRequest): Result<PlaygroundGetBotCollaborationQuotaResponse> = try {
        // The index picks the endpoint by its position in the contract list, so reordering that
        // list silently sends requests to another endpoint.
        val response = execute(PlaygroundApiApiContract.endpoints[75], req.toJson())
        // If fromJson returns null, the call still succeeds, carrying a default-constructed
        // response rather than a failure.
        Result.success(PlaygroundGetBotCollaborationQuotaResponse.fromJson(response) ?: PlaygroundGetBotCollaborationQuotaResponse())
    } catch (e: CancellationException) {
        // Rethrowing cancellation lets the calling coroutine stop instead of getting a failed
        // Result. This catch must stay before the Throwable catch, which would otherwise take it.
        throw e
    } catch (t: Throwable) {
        // Any other error, whether from execute, toJson or fromJson, is returned as a failure and
        // never thrown.
        Result.failure(t)
    }

    override suspend fun getBotPopupInfo(req: PlaygroundGetBotPopupInfoRequest): Result<PlaygroundGetBotPopupInfoResponse> = try {
        val response = execute(PlaygroundApiApiContract.endpoints[28], req.toJson())
        Result.success(PlaygroundGetBotPopupInfoResponse.fromJson(response) ?: PlaygroundGetBotPopupInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getByteTreeByName(req: PlaygroundGetByteTreeByNameReq): Result<PlaygroundGetByteTreeByNameResp> = try {
        val response = execute(PlaygroundApiApiContract.endpoints[90], req.toJson())
        Result.success(PlaygroundGetByteTreeByNameResp.fromJson(response) ?: PlaygroundGetByteTreeByNameResp())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getCozeLaneInfo(req: PlaygroundGetCozeLaneInfoRequest): Result<PlaygroundGetCozeLaneInfoResponse> = try {
        val response = execute(PlaygroundApiApiContract.endpoints[135], req.toJson())
        Result.success(PlaygroundGetCozeLaneInfoResponse.fromJson(response) ?: PlaygroundGetCozeLaneInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getCozeProRights(req: PlaygroundGetCozeProRightsRequest): Result<PlaygroundGetCozeProRightsResponse> = try {
        val response = execute(PlaygroundApiApiContract.endpoints[62], req.toJson())
        Result.success(PlaygroundGetCozeProRightsResponse.fromJson(response) ?: PlaygroundGetCozeProRightsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun getDebugDouYinStatus(req: DouyinFenshenDebugDouYinRequest): Result<DouyinFenshenDebugDouYinResponse> = try {
        val response = execute(PlaygroundApiApiContract.endpoints[104], req.toJson())
        Result.success(DouyinFenshenDebugDouYinResponse.fromJson(response) ?: DouyinFenshenDebugDouYinResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

}
