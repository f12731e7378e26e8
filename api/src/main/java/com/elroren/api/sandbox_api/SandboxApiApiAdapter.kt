package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Implements the sandbox API calls, each one sending a request through the shared execute
// function and turning the reply into a Result, with cancellation passed on and other
// failures captured.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {
    
    override suspend fun messageProxy(
        req: SpaceMessageProxyRequest
    ): Result<SpaceMessageProxyResponse> {
        return try {
            // Each method uses a fixed index into SandboxApiApiContract.endpoints, 0 to 5 in the
            // order of the methods here. Reordering that list sends requests to a different
            // endpoint.
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[0],
                req.toJson()
            )
            
            val parsedResponse = SpaceMessageProxyResponse.fromJson(rawResponse)
            // When fromJson returns null, the call still succeeds with a default-constructed
            // response. Callers cannot tell this apart from a genuinely empty reply.
            Result.success(parsedResponse ?: SpaceMessageProxyResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped. Otherwise the Throwable catch below
            // would turn a cancelled coroutine into Result.failure, and the caller would keep
            // running. This catch must stay ahead of that one.
            throw e
        } catch (e: Throwable) {
            // Any other error, including one from toJson, execute or fromJson, comes back as a
            // failure instead of being thrown.
            Result.failure(e)
        }
    }
    
    override suspend fun browser(
        req: SpaceBrowserRequest
    ): Result<SpaceBrowserResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[1],
                req.toJson()
            )
            
            val parsedResponse = SpaceBrowserResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceBrowserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun browserAction(
        req: SpaceBrowserActionRequest
    ): Result<SpaceBrowserActionResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[2],
                req.toJson()
            )
            
            val parsedResponse = SpaceBrowserActionResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceBrowserActionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun operateBrowser(
        req: SpaceOperateBrowserRequest
    ): Result<SpaceOperateBrowserResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[3],
                req.toJson()
            )
            
            val parsedResponse = SpaceOperateBrowserResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceOperateBrowserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun cozeStudioWebsocketProxy(
        req: CozeStudioCozeStudioWebSocketProxyRequest
    ): Result<CozeStudioCozeStudioWebSocketProxyResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[4],
                req.toJson()
            )
            
            val parsedResponse = CozeStudioCozeStudioWebSocketProxyResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: CozeStudioCozeStudioWebSocketProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun getSandbox(
        req: IdePluginGetSandboxRequest
    ): Result<IdePluginGetSandboxResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[5],
                req.toJson()
            )
            
            val parsedResponse = IdePluginGetSandboxResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: IdePluginGetSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
