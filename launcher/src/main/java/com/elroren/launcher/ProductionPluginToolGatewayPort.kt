package com.elroren.launcher

import com.elroren.api.claw_plugin.PluginCallBuiltinToolRequest
import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import com.elroren.plugin.runtime.service.PluginGatewayFaultKind
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginToolCallRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

/**
 * Bridges plugin tool calls to the gateway APIs for one conversation scope and one account
 * generation.
 */
private class ProductionPluginToolGatewayPort(
    private val apis: ProductionPluginGatewayApis,
    private val baseAgentPluginId: String,
    private val conversationScopeId: String,
    private val accountGeneration: Long,
    private val currentAccountGeneration: () -> Long,
    private val requestIdProvider: () -> String,
) : PluginGatewayPort {
    /**
     * Only tool calls are advertised, because both resource methods always throw.
     */
    override val capabilities: Set<PluginGatewayCapability> = setOf(PluginGatewayCapability.CALL_TOOL)
    private val lifecycleMutex = Mutex()
    private var closed = false

    override suspend fun callTool(request: PluginToolCallRequest): JsonObject {
        requireUsable()
        // Names of the form "builtin.<tool>" go to the builtin tool APIs.
        val builtinToolName = request.name.takeIf { it.startsWith("builtin.") }
            ?.removePrefix("builtin.")
            ?.takeIf(String::isNotBlank)
        // An empty suffix leaves builtinToolName null, so without this check the bare prefix would
        // fall through to MCP routing.
        if (request.name == "builtin.") throw gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, "call_builtin")
        // Parsed for every name, builtin ones included, but only the MCP branch reads the result.
        val server = parseServerAndTool(request.name, baseAgentPluginId)
        val sessionResponse = runGatewayStage("resolve_session") {
            apis.sessions.get(
                PluginGetPluginSessionIdRequest(
                    agentId = conversationScopeId,
                    pluginId = baseAgentPluginId,
                ),
            )
        }
        // The session lookup must report an explicit success code.
        val sessionCode = sessionResponse.code?.safeIntOrNull()
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "resolve_session")
        if (sessionCode != 0) throw businessGatewayFault(sessionCode, "resolve_session")
        val sessionId = sessionResponse.data?.sessionId?.trim()
            ?.takeIf(String::isNotEmpty)
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "resolve_session")
        // The session lookup suspends, so the port may have been released or the account switched
        // meanwhile; checking again stops the tool call from running under a stale scope.
        requireUsable()
        // A blank id is rejected rather than sent as transID, and the fault names the stage that
        // would have used it.
        val transactionId = requestIdProvider().takeUnless(String::isBlank)
            ?: throw gatewayFault(
                PluginGatewayFaultKind.UPSTREAM_ERROR,
                if (builtinToolName != null) "call_builtin" else "call_tool",
            )

        if (builtinToolName != null) {
            // Builtin names listed in LongRunningBuiltinToolNames go through a separate client,
            // while request, error and result handling stay the same.
            val api = if (builtinToolName in LongRunningBuiltinToolNames) {
                apis.longRunningBuiltinTools
            } else {
                apis.builtinTools
            }
            val response = runGatewayStage("call_builtin") {
                api.call(
                    PluginCallBuiltinToolRequest(
                        agentId = conversationScopeId,
                        pluginId = baseAgentPluginId,
                        sessionId = sessionId,
                        toolName = builtinToolName,
                        argumentsJson = request.arguments.toString(),
                        transID = transactionId,
                    ),
                )
            }
            // A missing code counts as success; a present one must be an integral zero.
            val rawCode = response.code
            val code = rawCode?.safeIntOrNull()
            if (rawCode != null && code == null) {
                throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_builtin")
            }
            if (code != null && code != 0) throw businessGatewayFault(code, "call_builtin")
            val result = response.data?.result ?: throw gatewayFault(
                PluginGatewayFaultKind.UPSTREAM_ERROR,
                "call_builtin",
            )
            return result.toBuiltinJson()
                ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_builtin")
        }

        val (serverName, toolName) = requireNotNull(server)
        val response = runGatewayStage("call_tool") {
            apis.tools.call(
                PluginCallMCPServerToolRequest(
                    agentId = conversationScopeId,
                    pluginId = baseAgentPluginId,
                    sessionId = sessionId,
                    serverName = serverName,
                    toolName = toolName,
                    argumentsJson = request.arguments.toString(),
                    transID = transactionId,
                ),
            )
        }
        // A missing code counts as success; a present one must be an integral zero.
        val rawCode = response.code
        val code = rawCode?.safeIntOrNull()
        if (rawCode != null && code == null) {
            throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_tool")
        }
        if (code != null && code != 0) throw businessGatewayFault(code, "call_tool")
        val result = response.data?.result ?: throw gatewayFault(
            PluginGatewayFaultKind.UPSTREAM_ERROR,
            "call_tool",
        )
        return result.toMcpJson()
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_tool")
    }

    override suspend fun listResources(cursor: String?): JsonObject = unavailable()

    override suspend fun readResource(uri: String): JsonObject = unavailable()

    override suspend fun release() {
        // Only calls that start after this point are refused; a call already past both usability
        // checks still completes.
        lifecycleMutex.withLock { closed = true }
    }

    private suspend fun requireUsable() {
        val isClosed = lifecycleMutex.withLock { closed }
        // A port is bound to the account generation it was created with, so after an account
        // switch every call is denied even if release was never called.
        if (isClosed || currentAccountGeneration() != accountGeneration) {
            throw gatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, "scope")
        }
    }

    private fun unavailable(): Nothing = throw gatewayFault(
        PluginGatewayFaultKind.UPSTREAM_ERROR,
        "unsupported",
    )
}
