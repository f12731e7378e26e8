/*
 * Describes each call of CozeBaseAgentPluginsApi as data: a name, a path with colon placeholders,
 * an HTTP verb and two sets of field names. All eight names match a method of that interface, so a
 * new method needs an entry here with an identical name.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamEndpoint

/**
 * As a Kotlin object, this is initialised on first access and then shared.
 */
object CozeBaseAgentPluginsApiContract {
    /**
     * In each entry the fourth set contains the name of every path placeholder, such as agent_id
     * for :agent_id. For GET routes it also holds every other accepted name. The fifth set is
     * empty for all GET routes and holds the remaining names for POST routes. listAgentPlugins and
     * addPluginsToAgent share one path and differ only by verb. The flags vary between routes:
     * listMyPlugins takes include_builtin_plugins and a single agent_id, the agent and project
     * lists take exclude_builtin_plugins, and getPluginResources spells pluginID in camel case.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            "listAgentPlugins",
            "/base-agent/api/agents/:agent_id/plugins",
            "GET",
            setOf(
                "keyword",
                "source_type",
                "association_status",
                "cursor",
                "limit",
                "include_components",
                "include_connectors",
                "plugin_ids",
                "execution_device_id",
                "execution_device_type",
                "enable_status",
                "include_unbound_drafts",
                "exclude_builtin_plugins",
                "agent_id",
            ),
            emptySet(),
        ),
        BamEndpoint(
            "addPluginsToAgent",
            "/base-agent/api/agents/:agent_id/plugins",
            "POST",
            setOf("agent_id"),
            setOf("items", "scene"),
        ),
        BamEndpoint(
            "mGetAgentPluginBindings",
            "/base-agent/api/plugins/:plugin_id/agent-bindings/mget",
            "POST",
            setOf("plugin_id"),
            setOf("agent_ids"),
        ),
        BamEndpoint(
            "getPluginResources",
            "/base-agent/api/plugin/resources",
            "GET",
            setOf("pluginID", "state", "agent_id", "project_id"),
            emptySet(),
        ),
        BamEndpoint(
            "listMyPlugins",
            "/base-agent/api/my-plugins",
            "GET",
            setOf(
                "keyword",
                "source_type",
                "agent_id",
                "cursor",
                "limit",
                "include_components",
                "include_connectors",
                "execution_device_id",
                "execution_device_type",
                "enable_status",
                "include_builtin_plugins",
            ),
            emptySet(),
        ),
        BamEndpoint(
            "listProjectPlugins",
            "/base-agent/api/projects/:project_id/plugins",
            "GET",
            setOf(
                "keyword",
                "source_type",
                "cursor",
                "limit",
                "include_components",
                "include_connectors",
                "plugin_ids",
                "association_status",
                "execution_device_id",
                "execution_device_type",
                "enable_status",
                "exclude_builtin_plugins",
                "agent_ids",
                "project_id",
            ),
            emptySet(),
        ),
        BamEndpoint(
            "callMCPServerTool",
            "/base-agent/api/sessions/:session_id/mcp-server-tools/call",
            "POST",
            setOf("session_id"),
            setOf("mcp_server_name", "request_id", "tool_name", "arguments_json", "conversation_id", "context"),
        ),
        BamEndpoint(
            "callBuiltinTool",
            "/base-agent/api/sessions/:session_id/builtin-tools/call",
            "POST",
            setOf("session_id"),
            setOf("request_id", "tool_name", "arguments_json", "conversation_id", "context"),
        ),
    )
}
