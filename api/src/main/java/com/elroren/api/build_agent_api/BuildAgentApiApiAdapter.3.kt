package com.elroren.api.build_agent_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend overrides that call the endpoints for tools, canvas submit, OpenClaw settings,
// Lark app creation and chat message cancellation, and wrap each result in a Result.
class BuildAgentApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : BuildAgentApiApi {
    /**
     * Every method rethrows CancellationException before the catch-all, so coroutine cancellation
     * still propagates instead of becoming a Result.failure. Any other Throwable, including errors
     * from execute or fromJson, comes back as a failure.
     */
    override suspend fun getTools(req: AgentGetToolsRequest): Result<AgentGetToolsResponse> = try {
        // The endpoint is picked by position in BuildAgentApiApiContract.endpoints, which must
        // hold at least 18 entries. Reordering that list sends each call to a different endpoint
        // without any error.
        val out = execute(BuildAgentApiApiContract.endpoints[12], req.toJson()); val typed = AgentGetToolsResponse.fromJson(out); Result.success(typed ?: AgentGetToolsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    override suspend fun canvasSubmit(req: AgentCanvasSubmitRequest): Result<AgentCanvasSubmitResponse> = try {
        // When fromJson returns null, the caller still gets a success holding a
        // default-constructed response. A success therefore does not mean the reply fields were
        // present.
        val out = execute(BuildAgentApiApiContract.endpoints[13], req.toJson()); val typed = AgentCanvasSubmitResponse.fromJson(out); Result.success(typed ?: AgentCanvasSubmitResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    override suspend fun updateOpenClawSettings(req: AgentUpdateOpenClawSettingsRequest): Result<AgentUpdateOpenClawSettingsResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[14], req.toJson()); val typed = AgentUpdateOpenClawSettingsResponse.fromJson(out); Result.success(typed ?: AgentUpdateOpenClawSettingsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    override suspend fun createOpenClawLarkApp(req: AgentCreateOpenClawLarkAppRequest): Result<AgentCreateOpenClawLarkAppResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[15], req.toJson()); val typed = AgentCreateOpenClawLarkAppResponse.fromJson(out); Result.success(typed ?: AgentCreateOpenClawLarkAppResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    override suspend fun getOpenClawSettings(req: AgentGetOpenClawSettingsRequest): Result<AgentGetOpenClawSettingsResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[16], req.toJson()); val typed = AgentGetOpenClawSettingsResponse.fromJson(out); Result.success(typed ?: AgentGetOpenClawSettingsResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

    override suspend fun cancelChatCLIMessage(req: ChatCancelMessageRequest): Result<ChatCancelMessageResponse> = try {
        val out = execute(BuildAgentApiApiContract.endpoints[17], req.toJson()); val typed = ChatCancelMessageResponse.fromJson(out); Result.success(typed ?: ChatCancelMessageResponse())
    } catch (cancellation: CancellationException) { throw cancellation } catch (error: Throwable) { Result.failure(error) }

}
