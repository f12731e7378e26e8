/*
 * Implements the plugin API by turning each request into a BAM object with toJson and passing it
 * to the injected execute function, together with an endpoint picked by position from the contract
 * list. The returned object is then parsed into the matching response type. The contract list's
 * order must stay aligned with the indices used here.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class ClawPluginApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawPluginApi {

    // Cancellation is rethrown; every other failure is wrapped in the Result.
    override suspend fun getPluginSessionId(req: PluginGetPluginSessionIdRequest): Result<PluginGetPluginSessionIdResponse> {
        return try {
            // Index 0 is getPluginSessionId in the contract list, so reordering that list would
            // send this request to another path.
            val endpoint = ClawPluginApiContract.endpoints[0]
            val payload = execute(endpoint, req.toJson())
            // If fromJson yields null, an all-default response is returned, so a success does not
            // mean any field was present.
            Result.success(PluginGetPluginSessionIdResponse.fromJson(payload) ?: PluginGetPluginSessionIdResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun callMCPServerTool(req: PluginCallMCPServerToolRequest): Result<PluginCallMCPServerToolResponse> {
        return try {
            // Index 1 must be the callMCPServerTool entry, the only endpoint whose body keys
            // include server_name.
            val endpoint = ClawPluginApiContract.endpoints[1]
            val payload = execute(endpoint, req.toJson())
            Result.success(PluginCallMCPServerToolResponse.fromJson(payload) ?: PluginCallMCPServerToolResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun callBuiltinTool(req: PluginCallBuiltinToolRequest): Result<PluginCallBuiltinToolResponse> {
        return try {
            // Index 2 must be callBuiltinTool, which has the same body keys as the MCP call apart
            // from server_name.
            val endpoint = ClawPluginApiContract.endpoints[2]
            val payload = execute(endpoint, req.toJson())
            Result.success(PluginCallBuiltinToolResponse.fromJson(payload) ?: PluginCallBuiltinToolResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
