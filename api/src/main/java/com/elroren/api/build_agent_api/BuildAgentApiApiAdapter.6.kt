package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter that runs the build agent API calls.
 * Each suspend function sends a request to one endpoint, parses the
 * reply, and wraps the outcome in a Result.
 */
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : BuildAgentApiApi {
    override suspend fun editQueueMessage(req: QueueEditQueueMessageRequest): Result<QueueEditQueueMessageResponse> {
        return try {
            // The index picks this method's endpoint from the contract table by position, not by
            // name or order here (30, 28, 41, 20, 34, 46). Changing the table's order silently
            // changes which endpoint is called.
            val e = BuildAgentApiApiContract.endpoints[30]
            val raw = execute(e, req.toJson())
            // When fromJson returns null, a default response is returned, so the call still counts
            // as a success.
            Result.success(QueueEditQueueMessageResponse.fromJson(raw) ?: QueueEditQueueMessageResponse())
        } catch (ce: CancellationException) {
            // Coroutine cancellation must propagate, so it is rethrown before the Throwable catch
            // below can turn it into a failed Result.
            throw ce
        } catch (t: Throwable) {
            // Any other error, including one from execute, toJson or fromJson, becomes a failed
            // Result instead of being thrown.
            Result.failure(t)
        }
    }

    override suspend fun enqueueMessage(req: QueueEnqueueMessageRequest): Result<QueueEnqueueMessageResponse> {
        return try {
            val e = BuildAgentApiApiContract.endpoints[28]
            val raw = execute(e, req.toJson())
            Result.success(QueueEnqueueMessageResponse.fromJson(raw) ?: QueueEnqueueMessageResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun extractStyle(req: StyleExtractStyleRequest): Result<StyleExtractStyleResponse> {
        return try {
            val e = BuildAgentApiApiContract.endpoints[41]
            val raw = execute(e, req.toJson())
            Result.success(StyleExtractStyleResponse.fromJson(raw) ?: StyleExtractStyleResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getChatCLIMessageResultContent(req: ChatMessageResultContentRequest): Result<ChatMessageResultContentResponse> {
        return try {
            val e = BuildAgentApiApiContract.endpoints[20]
            val raw = execute(e, req.toJson())
            Result.success(ChatMessageResultContentResponse.fromJson(raw) ?: ChatMessageResultContentResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getConversation(req: ConversationGetConversationRequest): Result<ConversationGetConversationResponse> {
        return try {
            val e = BuildAgentApiApiContract.endpoints[34]
            val raw = execute(e, req.toJson())
            Result.success(ConversationGetConversationResponse.fromJson(raw) ?: ConversationGetConversationResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getFrontierConnectionParams(req: FrontierConnectionGetFrontierConnectionParamsRequest): Result<FrontierConnectionGetFrontierConnectionParamsResponse> {
        return try {
            val e = BuildAgentApiApiContract.endpoints[46]
            val raw = execute(e, req.toJson())
            Result.success(FrontierConnectionGetFrontierConnectionParamsResponse.fromJson(raw) ?: FrontierConnectionGetFrontierConnectionParamsResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
