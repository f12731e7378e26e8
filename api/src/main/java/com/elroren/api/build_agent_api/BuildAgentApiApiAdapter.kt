package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implementation of [BuildAgentApiApi] backed by a caller-supplied
 * [execute] function. Each call serializes its request with `toJson()`,
 * hands it to [execute] together with the matching endpoint from
 * [BuildAgentApiApiContract], and reads the returned `BamValue.ObjectValue`
 * back into the typed response (falling back to an empty response when
 * parsing yields null).
 *
 * Cancellation is rethrown; any other failure is returned as
 * `Result.failure` — the adapter does not pre-validate.
 */
public class BuildAgentApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BuildAgentApiApi {
    override suspend fun getHistory(req: ChatGetHistoryRequest): Result<ChatGetHistoryResponse> {
        return try {
            // The index ties this call to the order of BuildAgentApiApiContract.endpoints, so
            // reordering that list silently sends requests to the wrong endpoint.
            val rsp = execute(BuildAgentApiApiContract.endpoints[0], req.toJson())
            // A null parse still counts as success and yields a default-constructed response, so
            // callers cannot tell an unparseable body from an empty one.
            Result.success(ChatGetHistoryResponse.fromJson(rsp) ?: ChatGetHistoryResponse())
        } catch (ce: CancellationException) {
            // Coroutine cancellation must propagate rather than become Result.failure, or a
            // cancelled caller would keep running with a failure value.
            throw ce
        } catch (t: Throwable) {
            // This catches Throwable, so Errors raised by execute, toJson or fromJson are also
            // returned as failures, not thrown.
            Result.failure(t)
        }
    }
    override suspend fun replyFeedback(req: ChatReplyFeedbackRequest): Result<ChatReplyFeedbackResponse> {
        return try {
            // Index 1 must stay the replyFeedback endpoint in the contract list.
            val rsp = execute(BuildAgentApiApiContract.endpoints[1], req.toJson())
            Result.success(ChatReplyFeedbackResponse.fromJson(rsp) ?: ChatReplyFeedbackResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    override suspend fun testChat(req: ChatTestChatRequest): Result<ChatTestChatResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[2], req.toJson())
            Result.success(ChatTestChatResponse.fromJson(rsp) ?: ChatTestChatResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    override suspend fun getCanvasInfo(req: AgentGetCanvasInfoRequest): Result<AgentGetCanvasInfoResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[3], req.toJson())
            Result.success(AgentGetCanvasInfoResponse.fromJson(rsp) ?: AgentGetCanvasInfoResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    override suspend fun explainNode(req: AgentExplainNodeRequest): Result<AgentExplainNodeResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[4], req.toJson())
            Result.success(AgentExplainNodeResponse.fromJson(rsp) ?: AgentExplainNodeResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    override suspend fun getInOutSchema(req: AgentGetInOutSchemaRequest): Result<AgentGetInOutSchemaResponse> {
        return try {
            val rsp = execute(BuildAgentApiApiContract.endpoints[5], req.toJson())
            Result.success(AgentGetInOutSchemaResponse.fromJson(rsp) ?: AgentGetInOutSchemaResponse())
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
