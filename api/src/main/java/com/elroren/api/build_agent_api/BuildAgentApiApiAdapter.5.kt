package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each method runs its endpoint through the execute function and wraps the outcome in a Result.
// Cancellation is rethrown instead of being turned into a failure.
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {

    /**
     * Each method hard-codes its position in BuildAgentApiApiContract.endpoints (here 25);
     * reordering that list silently sends requests to a different endpoint.
     */
    override suspend fun connectOpenClawWeChat(
        req: AgentConnectOpenClawWeChatRequest,
    ): Result<AgentConnectOpenClawWeChatResponse> = try {
        // When fromJson yields null, the call still succeeds with a default-constructed response,
        // so a Result alone does not distinguish an empty reply from a populated one.
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[25], req.toJson()).let(AgentConnectOpenClawWeChatResponse::fromJson)
                ?: AgentConnectOpenClawWeChatResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun connectOpenClawWeCom(
        req: AgentConnectOpenClawWeComRequest,
    ): Result<AgentConnectOpenClawWeComResponse> = try {
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[40], req.toJson()).let(AgentConnectOpenClawWeComResponse::fromJson)
                ?: AgentConnectOpenClawWeComResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createConversation(
        req: ConversationCreateConversationRequest,
    ): Result<ConversationCreateConversationResponse> = try {
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[35], req.toJson()).let(ConversationCreateConversationResponse::fromJson)
                ?: ConversationCreateConversationResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 21 here; the indices follow no order by method name, so check each one against the
     * contract when editing.
     */
    override suspend fun createOpenClawWeixinQRCode(
        req: AgentCreateOpenClawWeixinQRCodeRequest,
    ): Result<AgentCreateOpenClawWeixinQRCodeResponse> = try {
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[21], req.toJson()).let(AgentCreateOpenClawWeixinQRCodeResponse::fromJson)
                ?: AgentCreateOpenClawWeixinQRCodeResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteConversation(
        req: ConversationDeleteConversationRequest,
    ): Result<ConversationDeleteConversationResponse> = try {
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[37], req.toJson()).let(ConversationDeleteConversationResponse::fromJson)
                ?: ConversationDeleteConversationResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteQueueMessage(
        req: QueueDeleteQueueMessageRequest,
    ): Result<QueueDeleteQueueMessageResponse> = try {
        Result.success(
            execute(BuildAgentApiApiContract.endpoints[32], req.toJson()).let(QueueDeleteQueueMessageResponse::fromJson)
                ?: QueueDeleteQueueMessageResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
