package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

import kotlin.Result

/*
 * Implements the playground bot and risk-alert calls by sending each request
 * through the injected execute function and decoding the reply. Failures are
 * wrapped in a Result; cancellation is rethrown.
 */
internal class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    override suspend fun getBotVersionInfo(req: PlaygroundGetBotVersionInfoRequest): Result<PlaygroundGetBotVersionInfoResponse> = try {
        // The index is positional in PlaygroundApiApiContract.endpoints: these methods use 12
        // through 17 in order, so reordering that list sends each call to a different endpoint.
        val httpResp = execute(PlaygroundApiApiContract.endpoints[12], req.toJson())
        // When fromJson returns null, the call still succeeds with a default-constructed response,
        // so callers cannot tell an undecodable reply from an empty one.
        Result.success(PlaygroundGetBotVersionInfoResponse.fromJson(httpResp) ?: PlaygroundGetBotVersionInfoResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation reaches the caller; the Throwable branch below would
        // otherwise turn it into a failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other error from encoding, execute or decoding comes back as a failed Result instead
        // of being thrown.
        Result.failure(e)
    }

    override suspend fun duplicateBotVersionToSpace(req: PlaygroundDuplicateBotVersionToSpaceRequest): Result<PlaygroundDuplicateBotVersionToSpaceResponse> = try {
        val httpResp = execute(PlaygroundApiApiContract.endpoints[13], req.toJson())
        Result.success(PlaygroundDuplicateBotVersionToSpaceResponse.fromJson(httpResp) ?: PlaygroundDuplicateBotVersionToSpaceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateUserRiskAlertInfo(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse> = try {
        val httpResp = execute(PlaygroundApiApiContract.endpoints[14], req.toJson())
        Result.success(PlaygroundUpdateUserRiskAlertInfoResponse.fromJson(httpResp) ?: PlaygroundUpdateUserRiskAlertInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserRiskAlertInfo(req: PlaygroundGetUserRiskAlertInfoRequest): Result<PlaygroundGetUserRiskAlertInfoResponse> = try {
        val httpResp = execute(PlaygroundApiApiContract.endpoints[15], req.toJson())
        Result.success(PlaygroundGetUserRiskAlertInfoResponse.fromJson(httpResp) ?: PlaygroundGetUserRiskAlertInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun draftBotCollaboration(req: PlaygroundDraftBotCollaborationRequest): Result<PlaygroundDraftBotCollaborationResponse> = try {
        val httpResp = execute(PlaygroundApiApiContract.endpoints[16], req.toJson())
        Result.success(PlaygroundDraftBotCollaborationResponse.fromJson(httpResp) ?: PlaygroundDraftBotCollaborationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun botInfoAudit(req: PlaygroundBotInfoAuditRequest): Result<PlaygroundBotInfoAuditResponse> = try {
        val httpResp = execute(PlaygroundApiApiContract.endpoints[17], req.toJson())
        Result.success(PlaygroundBotInfoAuditResponse.fromJson(httpResp) ?: PlaygroundBotInfoAuditResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
