/*
 * Implements CozeBaseAgentPluginsApi by passing every call to the injected `execute` function,
 * which takes an endpoint descriptor and a JSON object. Each method follows the same steps. It
 * picks its endpoint by a fixed index into CozeBaseAgentPluginsApiContract.endpoints, serialises
 * the request with toJson, runs `execute` and parses the reply with fromJson. The outcome comes
 * back as a Result, so callers get failures as values rather than as exceptions, except for
 * coroutine cancellation. The adapter keeps no state of its own.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * The transport lives entirely in `execute`, so this class can be given any function that maps an
 * endpoint and body to a reply object.
 */
class CozeBaseAgentPluginsApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeBaseAgentPluginsApi {
    override suspend fun listAgentPlugins(req: PluginListAgentPluginsRequest): Result<PluginListAgentPluginsResponse> {
        return try {
            // Index 0 has to line up with the contract's endpoint order. An out-of-range index
            // throws inside the try block and comes back as Result.failure, not as a crash.
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[0]
            val body = execute(endpoint, req.toJson())
            // A null from fromJson becomes a default-constructed response, so success never holds
            // null. An unparseable reply therefore looks the same as an empty one.
            Result.success(PluginListAgentPluginsResponse.fromJson(body) ?: PluginListAgentPluginsResponse())
        } catch (e: CancellationException) {
            // Rethrowing lets cancellation of the calling coroutine propagate instead of being
            // reported as an ordinary failure.
            throw e
        } catch (t: Throwable) {
            // Every other throwable, including errors from `execute` or from parsing, is wrapped
            // here.
            Result.failure(t)
        }
    }

    override suspend fun addPluginsToAgent(req: PluginAddPluginsToAgentRequest): Result<PluginAddPluginsToAgentResponse> {
        return try {
            // Index 1 of the contract's endpoints; the remaining methods follow the same
            // index-per-method scheme.
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[1]
            val body = execute(endpoint, req.toJson())
            Result.success(PluginAddPluginsToAgentResponse.fromJson(body) ?: PluginAddPluginsToAgentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun mGetAgentPluginBindings(req: PluginFrontMGetAgentPluginBindingsRequest): Result<PluginFrontMGetAgentPluginBindingsResponse> {
        return try {
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[2]
            val body = execute(endpoint, req.toJson())
            // Same fallback as above: a null parse yields an empty bindings response.
            Result.success(
                PluginFrontMGetAgentPluginBindingsResponse.fromJson(body) ?: PluginFrontMGetAgentPluginBindingsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun getPluginResources(req: PluginGetPluginResourcesRequest): Result<PluginGetPluginResourcesResponse> {
        return try {
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[3]
            val body = execute(endpoint, req.toJson())
            Result.success(PluginGetPluginResourcesResponse.fromJson(body) ?: PluginGetPluginResourcesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listMyPlugins(req: PluginListMyPluginsRequest): Result<PluginListMyPluginsResponse> {
        return try {
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[4]
            val body = execute(endpoint, req.toJson())
            Result.success(PluginListMyPluginsResponse.fromJson(body) ?: PluginListMyPluginsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun listProjectPlugins(req: PluginListProjectPluginsRequest): Result<PluginListProjectPluginsResponse> {
        return try {
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[5]
            val body = execute(endpoint, req.toJson())
            Result.success(PluginListProjectPluginsResponse.fromJson(body) ?: PluginListProjectPluginsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun callMCPServerTool(req: SessionCallMCPServerToolRequest): Result<SessionCallMCPServerToolResponse> {
        return try {
            // Index 6; a tool failure surfaces only if `execute` or fromJson throws.
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[6]
            val body = execute(endpoint, req.toJson())
            Result.success(SessionCallMCPServerToolResponse.fromJson(body) ?: SessionCallMCPServerToolResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun callBuiltinTool(req: SessionCallBuiltinToolRequest): Result<SessionCallBuiltinToolResponse> {
        return try {
            // Index 7, the last endpoint this adapter uses.
            val endpoint = CozeBaseAgentPluginsApiContract.endpoints[7]
            val body = execute(endpoint, req.toJson())
            Result.success(SessionCallBuiltinToolResponse.fromJson(body) ?: SessionCallBuiltinToolResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
