/*
 * Groups the session, MCP tool and builtin tool APIs; long-running builtin tools default to the
 * same builtin API.
 */
package com.elroren.launcher

internal data class ProductionPluginGatewayApis(
    val sessions: ProductionPluginSessionIdApi,
    val tools: ProductionPluginMcpToolApi,
    val builtinTools: ProductionPluginBuiltinToolApi,
    val longRunningBuiltinTools: ProductionPluginBuiltinToolApi = builtinTools
)
