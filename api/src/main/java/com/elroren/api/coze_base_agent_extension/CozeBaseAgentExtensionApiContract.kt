/*
 * Describes, as plain data, the HTTP shape of each of the 22 methods of CozeBaseAgentExtensionApi,
 * with one BamEndpoint per method. Each entry gives the method name exactly as declared in the
 * interface, a route template with ":name" placeholders, the HTTP verb, a set of names sent
 * outside the body, and a set of JSON body field names. The entries do not follow the interface's
 * declaration order. Adding a method to the interface calls for a matching entry here.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamEndpoint

/**
 * Endpoint contract of the CozeBaseAgentExtension API.
 */
object CozeBaseAgentExtensionApiContract {
  /**
   * In the fourth argument, GET entries list their query keys together with the route
   * placeholders. For example, getVaultCredentialOAuthStatus has {authorization_attempt_id,
   * credential_id}, and credential_id fills ":credential_id". POST and DELETE entries list only
   * their placeholders there. Several routes appear twice with different verbs, such as
   * "/base-agent/api/agents/:agent_id/plugins" with GET and POST, so only the route together with
   * the verb identifies an entry. Body fields that the interface docs mark optional, such as
   * credential_id? and phase?, appear here without a marker. upgradeMyPlugin is a POST with an
   * empty body set.
   */
  val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint("upsertVaultCredential", "/base-agent/api/vault/credentials", "POST", emptySet(), setOf("connector_id", "target", "secret")),
    BamEndpoint("listAgentPlugins", "/base-agent/api/agents/:agent_id/plugins", "GET", setOf("keyword", "source_type", "association_status", "cursor", "limit", "include_components", "include_connectors", "plugin_ids", "execution_device_id", "execution_device_type", "enable_status", "include_unbound_drafts", "exclude_builtin_plugins", "agent_id"), emptySet()),
    BamEndpoint("addPluginsToAgent", "/base-agent/api/agents/:agent_id/plugins", "POST", setOf("agent_id"), setOf("items", "scene", "client_type")),
    BamEndpoint("listVaultCredentials", "/base-agent/api/vault/credentials", "GET", setOf("connector_id", "target_type", "target_id", "status", "limit", "cursor"), emptySet()),
    BamEndpoint("discoverConnectorOAuth", "/base-agent/api/connectors/oauth/discover", "POST", emptySet(), setOf("mcp_server_config")),
    BamEndpoint("listConnectors", "/base-agent/api/connectors", "GET", setOf("auth_type", "status", "limit", "cursor"), emptySet()),
    BamEndpoint("getConnector", "/base-agent/api/connectors/:connector_id", "GET", setOf("connector_id"), emptySet()),
    BamEndpoint("updateAgentPluginConfig", "/base-agent/api/agents/:agent_id/plugins/:plugin_id/config", "POST", setOf("agent_id", "plugin_id"), setOf("plugin_enabled", "component_changes")),
    BamEndpoint("getVaultCredential", "/base-agent/api/vault/credentials/:credential_id", "GET", setOf("credential_id"), emptySet()),
    BamEndpoint("removePluginFromAgent", "/base-agent/api/agents/:agent_id/plugins/:plugin_id", "DELETE", setOf("agent_id", "plugin_id"), emptySet()),
    BamEndpoint("deleteVaultCredential", "/base-agent/api/vault/credentials/:credential_id", "DELETE", setOf("credential_id"), emptySet()),
    BamEndpoint("startVaultCredentialOAuth", "/base-agent/api/vault/oauth/start", "POST", emptySet(), setOf("connector_id", "target", "requested_scopes", "phase", "credential_id")),
    BamEndpoint("getAgentPlugin", "/base-agent/api/agents/:agent_id/plugins/:plugin_id", "GET", setOf("agent_id", "plugin_id"), emptySet()),
    BamEndpoint("deleteMyPlugin", "/base-agent/api/my-plugins/:plugin_id", "DELETE", setOf("plugin_id"), emptySet()),
    BamEndpoint("updateMyPlugin", "/base-agent/api/my-plugins/:plugin_id/update", "POST", setOf("plugin_id"), setOf("display_name", "icon_uri")),
    BamEndpoint("mGetAgentPluginBindings", "/base-agent/api/plugins/:plugin_id/agent-bindings/mget", "POST", setOf("plugin_id"), setOf("agent_ids")),
    BamEndpoint("getMyPluginPackageDownload", "/base-agent/api/my-plugins/:plugin_id/package-download", "GET", setOf("plugin_id"), emptySet()),
    BamEndpoint("getMyPlugin", "/base-agent/api/my-plugins/:plugin_id", "GET", setOf("plugin_id"), emptySet()),
    BamEndpoint("listMyPlugins", "/base-agent/api/my-plugins", "GET", setOf("keyword", "source_type", "agent_id", "cursor", "limit", "include_components", "include_connectors", "execution_device_id", "execution_device_type", "enable_status", "include_builtin_plugins"), emptySet()),
    BamEndpoint("getVaultCredentialOAuthStatus", "/base-agent/api/vault/credentials/:credential_id/oauth/status", "GET", setOf("authorization_attempt_id", "credential_id"), emptySet()),
    BamEndpoint("upgradeMyPlugin", "/base-agent/api/my-plugins/:plugin_id/upgrade", "POST", setOf("plugin_id"), emptySet()),
    BamEndpoint("listPluginAgents", "/base-agent/api/my-plugins/:plugin_id/agents", "GET", setOf("cursor", "limit", "agent_ids", "plugin_id"), emptySet())
  )
}
