package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending operations for project queue control, worktree search, OpenClaw update and
// conversation updates; failures come back as Result, cancellation is rethrown.
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {
    /**
     * runCatching also catches CancellationException, and onFailure rethrows it so coroutine
     * cancellation still propagates instead of coming back as a failed Result. Any other
     * exception, including one from toJson or execute, ends up in the Result.
     */
    override suspend fun pauseProjectQueue(req: QueuePauseProjectQueueRequest): Result<QueuePauseProjectQueueResponse> =
        runCatching {
            // The index picks this call's entry in BuildAgentApiApiContract.endpoints by position,
            // so reordering that list would send this request to a different endpoint. Each method
            // here uses a distinct index.
            val endpoint = BuildAgentApiApiContract.endpoints[29]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            // A null parse result becomes a default-constructed response, so a reply fromJson
            // cannot read counts as success with default fields rather than as a failure.
            QueuePauseProjectQueueResponse.fromJson(reply) ?: QueuePauseProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * This follows the same steps as pauseProjectQueue; only the endpoint index and the request
     * and response types differ.
     */
    override suspend fun reorderProjectQueue(req: QueueReorderProjectQueueRequest): Result<QueueReorderProjectQueueResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[27]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            QueueReorderProjectQueueResponse.fromJson(reply) ?: QueueReorderProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun resumeProjectQueue(req: QueueResumeProjectQueueRequest): Result<QueueResumeProjectQueueResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[31]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            QueueResumeProjectQueueResponse.fromJson(reply) ?: QueueResumeProjectQueueResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun searchWorktrees(req: WorktreeSearchWorktreesRequest): Result<WorktreeSearchWorktreesResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[47]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            WorktreeSearchWorktreesResponse.fromJson(reply) ?: WorktreeSearchWorktreesResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun triggerOpenClawUpdate(req: AgentTriggerOpenClawUpdateRequest): Result<AgentTriggerOpenClawUpdateResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[23]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            AgentTriggerOpenClawUpdateResponse.fromJson(reply) ?: AgentTriggerOpenClawUpdateResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateConversation(req: ConversationUpdateConversationRequest): Result<ConversationUpdateConversationResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[38]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            ConversationUpdateConversationResponse.fromJson(reply) ?: ConversationUpdateConversationResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateConversationSetting(req: ConversationUpdateConversationSettingRequest): Result<ConversationUpdateConversationSettingResponse> =
        runCatching {
            val endpoint = BuildAgentApiApiContract.endpoints[36]
            val wire = req.toJson()
            val reply = execute(endpoint, wire)
            ConversationUpdateConversationSettingResponse.fromJson(reply) ?: ConversationUpdateConversationSettingResponse()
        }.onFailure { if (it is CancellationException) throw it }
}
