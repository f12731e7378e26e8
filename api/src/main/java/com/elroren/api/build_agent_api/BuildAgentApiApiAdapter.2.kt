package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend overrides that send build-agent requests through the shared execute function
// and map each reply to a Result.
class BuildAgentApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {
    /**
     * Any throw from toJson, execute or fromJson becomes Result.failure, so callers see errors
     * only through the Result and never as exceptions, except cancellation.
     */
    override suspend fun getSkillMeta(req: SkillGetSkillMetaRequest): Result<SkillGetSkillMetaResponse> = try {
        // Endpoints are picked by position; indices 6 to 11 must match the order in
        // BuildAgentApiApiContract.endpoints, or requests go to the wrong endpoint.
        val endpoint = BuildAgentApiApiContract.endpoints[6]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // When fromJson returns null the call still succeeds, with a default-constructed response
        // rather than a failure.
        Result.success(SkillGetSkillMetaResponse.fromJson(raw) ?: SkillGetSkillMetaResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; wrapping it in
        // Result.failure would hide it from structured concurrency.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listSpans(req: TraceListSpansRequest): Result<TraceListSpansResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[7]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(TraceListSpansResponse.fromJson(raw) ?: TraceListSpansResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getModelList(req: AgentGetModelListRequest): Result<AgentGetModelListResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[8]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(AgentGetModelListResponse.fromJson(raw) ?: AgentGetModelListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getCommercialInfo(req: ChatGetCommercialInfoRequest): Result<ChatGetCommercialInfoResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[9]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(ChatGetCommercialInfoResponse.fromJson(raw) ?: ChatGetCommercialInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun packSkill(req: SkillPackSkillRequest): Result<SkillPackSkillResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[10]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(SkillPackSkillResponse.fromJson(raw) ?: SkillPackSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getSkillOAuthUrl(req: SkillGetSkillOAuthUrlRequest): Result<SkillGetSkillOAuthUrlResponse> = try {
        val endpoint = BuildAgentApiApiContract.endpoints[11]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(SkillGetSkillOAuthUrlResponse.fromJson(raw) ?: SkillGetSkillOAuthUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
