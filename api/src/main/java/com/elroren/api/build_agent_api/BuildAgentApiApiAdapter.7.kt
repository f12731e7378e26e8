package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/** Implements BuildAgentApi by running each request through [execute] against its contract endpoint. */
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {

    /**
     * runCatching would also catch CancellationException, so the onFailure rethrows it to let
     * coroutine cancellation propagate instead of becoming a failed Result. Every other failure
     * from execute or parsing comes back as Result.failure.
     */
    override suspend fun getOpenClawUpdateStatus(
        req: AgentGetOpenClawUpdateStatusRequest,
    ): Result<AgentGetOpenClawUpdateStatusResponse> = runCatching {
        // Endpoints are looked up by position in the contract list, so reordering or inserting
        // entries there silently sends every adapter method to a different endpoint.
        val endpoint = BuildAgentApiApiContract.endpoints[22]
        // If fromJson yields null, the call still succeeds with a default-constructed response
        // rather than a failure.
        AgentGetOpenClawUpdateStatusResponse.fromJson(execute(endpoint, req.toJson())) ?: AgentGetOpenClawUpdateStatusResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectDefaultConversation(
        req: ConversationGetProjectDefaultConversationRequest,
    ): Result<ConversationGetProjectDefaultConversationResponse> = runCatching {
        val endpoint = BuildAgentApiApiContract.endpoints[48]
        ConversationGetProjectDefaultConversationResponse.fromJson(execute(endpoint, req.toJson())) ?: ConversationGetProjectDefaultConversationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectQueue(
        req: QueueGetProjectQueueRequest,
    ): Result<QueueGetProjectQueueResponse> = runCatching {
        val endpoint = BuildAgentApiApiContract.endpoints[26]
        QueueGetProjectQueueResponse.fromJson(execute(endpoint, req.toJson())) ?: QueueGetProjectQueueResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listConversations(
        req: ConversationListConversationsRequest,
    ): Result<ConversationListConversationsResponse> = runCatching {
        val endpoint = BuildAgentApiApiContract.endpoints[39]
        ConversationListConversationsResponse.fromJson(execute(endpoint, req.toJson())) ?: ConversationListConversationsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listRecommendStyles(
        req: StyleListRecommendStylesRequest,
    ): Result<StyleListRecommendStylesResponse> = runCatching {
        val endpoint = BuildAgentApiApiContract.endpoints[43]
        StyleListRecommendStylesResponse.fromJson(execute(endpoint, req.toJson())) ?: StyleListRecommendStylesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listWorktrees(
        req: WorktreeListWorktreesRequest,
    ): Result<WorktreeListWorktreesResponse> = runCatching {
        val endpoint = BuildAgentApiApiContract.endpoints[44]
        WorktreeListWorktreesResponse.fromJson(execute(endpoint, req.toJson())) ?: WorktreeListWorktreesResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
