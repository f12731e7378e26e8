/*
 * Lists the three plugin endpoints as fixed descriptors, each a POST to its own path with no query
 * keys and a set of body keys. The session-id call sends only conversation_id and plugin_id, while
 * both tool calls also carry session, device, tool, argument and request fields.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamEndpoint

object ClawPluginApiContract {
    /**
     * Order matters because the adapter looks these up by index 0, 1 and 2, so adding or
     * reordering entries must keep those positions.
     */
    val endpoints = listOf(
        BamEndpoint(
            name = "getPluginSessionId",
            path = "/api/coze_claw/plugin/get_session_id",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf(
                "conversation_id",
                "plugin_id",
            ),
        ),
        BamEndpoint(
            name = "callMCPServerTool",
            path = "/api/coze_claw/plugin/call_mcp_server_tool",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf(
                "conversation_id",
                "plugin_id",
                "session_id",
                "device_info",
                "server_name",
                "tool_name",
                "arguments_json",
                "request_id",
            ),
        ),
        BamEndpoint(
            name = "callBuiltinTool",
            path = "/api/coze_claw/plugin/call_builtin_tool",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf(
                "conversation_id",
                "plugin_id",
                "session_id",
                "device_info",
                "tool_name",
                "arguments_json",
                "request_id",
            ),
        ),
    )
}
