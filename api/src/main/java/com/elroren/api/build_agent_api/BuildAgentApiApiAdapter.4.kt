package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send typed requests to build agent endpoints and turn each reply
// into a Result, passing cancellation through unchanged.
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue?,
) : BuildAgentApiApi {
    override suspend fun chatCLISendMessage(req: ChatSendMessageRequest): Result<ServerServerMessage> {
        return try {
            // The index picks this call's entry in the contract's endpoint list, so the numbers
            // must track that list's order. An index past its end throws and comes back as a
            // failure, not a crash.
            val endpoint = BuildAgentApiApiContract.endpoints[19]
            val bodyJson = execute(endpoint, req.toJson())
            // A null reply, or one that fromJson turns into null, still counts as success and
            // yields a default-built message. Callers cannot tell an empty reply from a real one.
            Result.success(ServerServerMessage.fromJson(bodyJson) ?: ServerServerMessage())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops. This clause must stay
            // above the Throwable catch, which would otherwise wrap it as an ordinary failure.
            throw e
        } catch (e: Throwable) {
            // Every other error, including one from toJson, is returned rather than thrown.
            Result.failure(e)
        }
    }

    override suspend fun getChatCLIMessageStatus(req: ChatMessageStatusRequest): Result<ChatMessageStatusResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[18]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(ChatMessageStatusResponse.fromJson(bodyJson) ?: ChatMessageStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchGetStyleDetail(req: StyleBatchGetStyleDetailRequest): Result<StyleBatchGetStyleDetailResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[42]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(StyleBatchGetStyleDetailResponse.fromJson(bodyJson) ?: StyleBatchGetStyleDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun clearProjectQueue(req: QueueClearProjectQueueRequest): Result<QueueClearProjectQueueResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[33]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(QueueClearProjectQueueResponse.fromJson(bodyJson) ?: QueueClearProjectQueueResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun connectOpenClawFeishu(req: AgentConnectOpenClawFeishuRequest): Result<AgentConnectOpenClawFeishuResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[24]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(AgentConnectOpenClawFeishuResponse.fromJson(bodyJson) ?: AgentConnectOpenClawFeishuResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun closeWorktreePreview(req: WorktreeCloseWorktreePreviewRequest): Result<WorktreeCloseWorktreePreviewResponse> {
        return try {
            val endpoint = BuildAgentApiApiContract.endpoints[45]
            val bodyJson = execute(endpoint, req.toJson())
            Result.success(WorktreeCloseWorktreePreviewResponse.fromJson(bodyJson) ?: WorktreeCloseWorktreePreviewResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
