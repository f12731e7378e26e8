package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Each method sends its request as JSON through `execute` to one fixed endpoint and wraps the
 * outcome in a `Result` instead of throwing.
 */
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun timeCapsuleInvokeEvent_gIAlu_s(
        req: PlaygroundTimeCapsuleInvokeEventRequest,
    ): Result<PlaygroundTimeCapsuleInvokeEventResponse> {
        return try {
            // Endpoints are picked by fixed position, so reordering or inserting entries in
            // `PlaygroundApiApiContract.endpoints` silently retargets these calls.
            val ep = PlaygroundApiApiContract.endpoints[18]
            val raw = execute(ep, req.toJson())
            // A null from `fromJson` becomes a default-constructed response, so success never
            // carries null, and an unparsed reply looks like an empty one.
            Result.success(PlaygroundTimeCapsuleInvokeEventResponse.fromJson(raw) ?: PlaygroundTimeCapsuleInvokeEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun addBotSpaceMemberV2_gIAlu_s(
        req: PlaygroundAddSpaceMemberV2Request,
    ): Result<PlaygroundAddSpaceMemberV2Response> {
        return try {
            val ep = PlaygroundApiApiContract.endpoints[26]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundAddSpaceMemberV2Response.fromJson(raw) ?: PlaygroundAddSpaceMemberV2Response())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun addPublishMember_gIAlu_s(
        req: PlaygroundAddPublishMemberRequest,
    ): Result<PlaygroundAddPublishMemberResponse> {
        return try {
            val ep = PlaygroundApiApiContract.endpoints[113]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundAddPublishMemberResponse.fromJson(raw) ?: PlaygroundAddPublishMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchCreateAgentV2_gIAlu_s(
        req: PlaygroundBatchCreateAgentV2Request,
    ): Result<PlaygroundBatchCreateAgentV2Response> {
        return try {
            val ep = PlaygroundApiApiContract.endpoints[67]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBatchCreateAgentV2Response.fromJson(raw) ?: PlaygroundBatchCreateAgentV2Response())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun bindVolcanoTrn_gIAlu_s(
        req: PlaygroundBindVolcanoTrnRequest,
    ): Result<PlaygroundBindVolcanoTrnResponse> {
        return try {
            val ep = PlaygroundApiApiContract.endpoints[40]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBindVolcanoTrnResponse.fromJson(raw) ?: PlaygroundBindVolcanoTrnResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun botInfoCheck_gIAlu_s(
        req: PlaygroundBotInfoCheckRequest,
    ): Result<PlaygroundBotInfoCheckResponse> {
        return try {
            val ep = PlaygroundApiApiContract.endpoints[45]
            val raw = execute(ep, req.toJson())
            Result.success(PlaygroundBotInfoCheckResponse.fromJson(raw) ?: PlaygroundBotInfoCheckResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
