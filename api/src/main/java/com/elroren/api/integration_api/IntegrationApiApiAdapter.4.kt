package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspend calls that send requests through the execute function and
 * decode the responses into Result values.
 */
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IntegrationApiApi {
    override suspend fun cancelIntegration(req: ApiCancelIntegrationRequest): Result<ApiCancelIntegrationResponse> = try {
        // The index picks this call's entry in the contract's endpoint list. It is fixed per
        // method and must match that list's order, so reordering the list reroutes calls.
        val bam = IntegrationApiApiContract.endpoints[23]
        val out = execute(bam, req.toJson())
        // A null from fromJson becomes an empty default response, so a successful call never
        // yields a null value.
        Result.success(ApiCancelIntegrationResponse.fromJson(out) ?: ApiCancelIntegrationResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still reaches the caller's scope instead of being
        // wrapped as a failed Result. The coroutine library's CancellationException is this same
        // type.
        throw e
    } catch (e: Throwable) {
        // Any error from execute or from decoding is returned as a failure rather than thrown.
        Result.failure(e)
    }
    override suspend fun chatCompletions1(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[22]
        val out = execute(bam, req.toJson())
        Result.success(ProxyChatCompletionsResponse.fromJson(out) ?: ProxyChatCompletionsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun checkModelReadyToOffline(req: ApiCheckModelReadyToOfflineRequest): Result<ApiCheckModelReadyToOfflineResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[44]
        val out = execute(bam, req.toJson())
        Result.success(ApiCheckModelReadyToOfflineResponse.fromJson(out) ?: ApiCheckModelReadyToOfflineResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun deleteSkill(req: ApiDeleteSkillRequest): Result<ApiDeleteSkillResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[32]
        val out = execute(bam, req.toJson())
        Result.success(ApiDeleteSkillResponse.fromJson(out) ?: ApiDeleteSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun embeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[24]
        val out = execute(bam, req.toJson())
        Result.success(ProxyEmbeddingsResponse.fromJson(out) ?: ProxyEmbeddingsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun embeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
        // Same request and response types as embeddings0; only the endpoint entry (25 versus 24)
        // differs.
        val bam = IntegrationApiApiContract.endpoints[25]
        val out = execute(bam, req.toJson())
        Result.success(ProxyEmbeddingsResponse.fromJson(out) ?: ProxyEmbeddingsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun fetchTool(req: ProxyFetchToolRequest): Result<ProxyFetchToolResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[35]
        val out = execute(bam, req.toJson())
        Result.success(ProxyFetchToolResponse.fromJson(out) ?: ProxyFetchToolResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
