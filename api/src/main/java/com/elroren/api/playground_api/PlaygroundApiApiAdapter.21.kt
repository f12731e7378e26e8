package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Runs each playground API call through the given executor and wraps the outcome in a Result;
// cancellation is rethrown, any other failure becomes Result.failure.
class PlaygroundApiApiAdapter(private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue) : PlaygroundApiApi {
    override suspend fun removeSpaceMemberV2(req: PlaygroundRemoveSpaceMemberV2Request): Result<PlaygroundRemoveSpaceMemberV2Response> = try {
        // The index picks this call's entry from the contract's endpoint list, so it must stay in
        // step with that list's order; a shifted index sends the request to a different endpoint.
        val endpoint = PlaygroundApiApiContract.endpoints[24]
        val raw = execute(endpoint, req.toJson())
        // When fromJson yields null, an empty default response is returned instead, so a success
        // never carries null.
        Result.success(PlaygroundRemoveSpaceMemberV2Response.fromJson(raw) ?: PlaygroundRemoveSpaceMemberV2Response())
    } catch (e: CancellationException) {
        // Cancellation is rethrown untouched so the calling coroutine still stops; the broader
        // catch below would otherwise turn it into an ordinary failure.
        throw e
    } catch (e: Throwable) {
        // Every other error, including one thrown by toJson, execute or fromJson, is returned as a
        // failure rather than thrown.
        Result.failure(e)
    }

    override suspend fun reportUserBehavior(req: PlaygroundReportUserBehaviorRequest): Result<PlaygroundReportUserBehaviorResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[81]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundReportUserBehaviorResponse.fromJson(raw) ?: PlaygroundReportUserBehaviorResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun retrieveFileContentOpen(req: PlaygroundRetrieveFileContentOpenRequest): Result<PlaygroundRetrieveFileContentOpenResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[43]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRetrieveFileContentOpenResponse.fromJson(raw) ?: PlaygroundRetrieveFileContentOpenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun retrieveFileOpen(req: PlaygroundRetrieveFileOpenRequest): Result<PlaygroundRetrieveFileOpenResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[42]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRetrieveFileOpenResponse.fromJson(raw) ?: PlaygroundRetrieveFileOpenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun revocateSpaceInvite(req: PlaygroundRevocateSpaceInviteRequest): Result<PlaygroundRevocateSpaceInviteResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[96]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundRevocateSpaceInviteResponse.fromJson(raw) ?: PlaygroundRevocateSpaceInviteResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun saveVolcanoUserManageInfo(req: PlaygroundSaveVolcanoUserManageInfoRequest): Result<PlaygroundSaveVolcanoUserManageInfoResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[97]
        val raw = execute(endpoint, req.toJson())
        Result.success(PlaygroundSaveVolcanoUserManageInfoResponse.fromJson(raw) ?: PlaygroundSaveVolcanoUserManageInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
