package com.elroren.api.coze_base_agent_extension

/**
 * CozeBaseAgentExtension Api 接口。
 */
interface CozeBaseAgentExtensionApi {

    /**
     * 保存或更新凭据（UpsertVaultCredential）。 POST /base-agent/api/vault/credentials 请求: {connector_id, target, secret}
     */
    suspend fun upsertVaultCredential(req: VaultUpsertVaultCredentialRequest): Result<VaultUpsertVaultCredentialResponse>

    /**
     * 查询 Agent Plugin 绑定（ListAgentPlugins）。 GET /base-agent/api/agents/:agent_id/plugins 路径: agent_id
     * 查询: include_components, include_connectors, plugin_ids, keyword,
     * association_status,execution_device_id,execution_device_type, include_unbound_drafts, exclude_builtin_plugins,
     * source_type,enable_status,limit,cursor
     */
    suspend fun listAgentPlugins(
        req: PluginListAgentPluginsRequest = PluginListAgentPluginsRequest()
    ): Result<PluginListAgentPluginsResponse>

    /**
     * 添加 Plugin 到 Agent（AddPluginsToAgent）。 POST /base-agent/api/agents/:agent_id/plugins 路径: agent_id 请求:
     * {items[], scene, client_type}
     */
    suspend fun addPluginsToAgent(req: PluginAddPluginsToAgentRequest): Result<PluginAddPluginsToAgentResponse>

    /**
     * 查询 OAuth 凭据状态（GetVaultCredentialOAuthStatus）。 GET
     * /base-agent/api/vault/credentials/:credential_id/oauth/status 路径: credential_id
     * 查询: authorization_attempt_id
     */
    suspend fun getVaultCredentialOAuthStatus(
        req: VaultGetVaultCredentialOAuthStatusRequest =
            VaultGetVaultCredentialOAuthStatusRequest()
    ): Result<VaultGetVaultCredentialOAuthStatusResponse>

    /**
     * 发现 OAuth 元数据（DiscoverConnectorOAuth）。 POST /base-agent/api/connectors/oauth/discover
     * 请求: {mcp_server_config}
     */
    suspend fun discoverConnectorOAuth(req: ConnectorDiscoverConnectorOAuthRequest): Result<ConnectorDiscoverConnectorOAuthResponse>

    /**
     * 查询 Plugin 所属 agent（ListPluginAgents）。 GET /base-agent/api/my-plugins/:plugin_id/agents 路径:
     * plugin_id 查询: agent_ids, cursor, limit
     */
    suspend fun listPluginAgents(
        req: PluginListPluginAgentsRequest = PluginListPluginAgentsRequest()
    ): Result<PluginListPluginAgentsResponse>

    /**
     * 查询托管 Connector 服务（ListConnectors）。 GET /base-agent/api/connectors 查询: auth_type, status,
     * cursor, limit
     */
    suspend fun listConnectors(
        req: ConnectorListConnectorsRequest = ConnectorListConnectorsRequest()
    ): Result<ConnectorListConnectorsResponse>

    /**
     * 获取 Plugin 详情（GetMyPlugin）。 GET /base-agent/api/my-plugins/:plugin_id 路径: plugin_id
     */
    suspend fun getMyPlugin(req: PluginGetMyPluginRequest = PluginGetMyPluginRequest()): Result<PluginGetMyPluginResponse>

    /**
     * 下载 Plugin 代码（GetMyPluginPackageDownload）。 GET /base-agent/api/my-plugins/:plugin_id/package-download
     * 路径: plugin_id
     */
    suspend fun getMyPluginPackageDownload(
        req: PluginGetMyPluginPackageDownloadRequest =
            PluginGetMyPluginPackageDownloadRequest()
    ): Result<PluginGetMyPluginPackageDownloadResponse>

    /**
     * 更新 Plugin（UpdateMyPlugin）。 POST /base-agent/api/my-plugins/:plugin_id/update 路径:
     * plugin_id 请求: {display_name?, icon_uri?}
     */
    suspend fun updateMyPlugin(req: PluginUpdateMyPluginRequest): Result<PluginUpdateMyPluginResponse>

    /**
     * 获取单个凭据信息（GetVaultCredential）。 GET /base-agent/api/vault/credentials/:credential_id 路径:
     * credential_id
     */
    suspend fun getVaultCredential(
        req: VaultGetVaultCredentialRequest = VaultGetVaultCredentialRequest()
    ): Result<VaultGetVaultCredentialResponse>

    /**
     * 移除 Plugin 绑定（RemovePluginFromAgent）。 DELETE
     * /base-agent/api/agents/:agent_id/plugins/:plugin_id 路径: agent_id, plugin_id
     */
    suspend fun removePluginFromAgent(
        req: PluginRemovePluginFromAgentRequest = PluginRemovePluginFromAgentRequest()
    ): Result<PluginRemovePluginFromAgentResponse>

    /**
     * 删除 Connector 凭据（DeleteVaultCredential）。 DELETE
     * /base-agent/api/vault/credentials/:credential_id 路径: credential_id
     */
    suspend fun deleteVaultCredential(
        req: VaultDeleteVaultCredentialRequest = VaultDeleteVaultCredentialRequest()
    ): Result<VaultDeleteVaultCredentialResponse>

    /**
     * 启动 OAuth 授权（StartVaultCredentialOAuth）。 POST /base-agent/api/vault/oauth/start
     * 请求: {connector_id, target, requested_scopes, credential_id?, phase?}
     */
    suspend fun startVaultCredentialOAuth(req: VaultStartVaultCredentialOAuthRequest): Result<VaultStartVaultCredentialOAuthResponse>

    /**
     * 获取 Connector 服务详情（GetConnector）。 GET /base-agent/api/connectors/:connector_id 路径:
     * connector_id
     */
    suspend fun getConnector(
        req: ConnectorGetConnectorRequest = ConnectorGetConnectorRequest()
    ): Result<ConnectorGetConnectorResponse>

    /**
     * 查询 Agent Plugin 详情（GetAgentPlugin）。 GET /base-agent/api/agents/:agent_id/plugins/:plugin_id
     * 路径: agent_id, plugin_id
     */
    suspend fun getAgentPlugin(
        req: PluginGetAgentPluginRequest = PluginGetAgentPluginRequest()
    ): Result<PluginGetAgentPluginResponse>

    /**
     * 查询 Plugin 列表（ListMyPlugins）。 GET /base-agent/api/my-plugins 查询: keyword, source_type,
     * agent_id, include_components, include_connectors, execution_device_id, execution_device_type,
     * enable_status, include_builtin_plugins, cursor, limit
     */
    suspend fun listMyPlugins(
        req: PluginListMyPluginsRequest = PluginListMyPluginsRequest()
    ): Result<PluginListMyPluginsResponse>

    /**
     * 升级 Plugin（UpgradeMyPlugin）。 POST /base-agent/api/my-plugins/:plugin_id/upgrade 路径:
     * plugin_id
     */
    suspend fun upgradeMyPlugin(req: PluginUpgradeMyPluginRequest): Result<PluginUpgradeMyPluginResponse>

    /** 删除 Plugin（DeleteMyPlugin）。 DELETE /base-agent/api/my-plugins/:plugin_id 路径: plugin_id */
    suspend fun deleteMyPlugin(
        req: PluginDeleteMyPluginRequest = PluginDeleteMyPluginRequest()
    ): Result<PluginDeleteMyPluginResponse>

    /**
     * 更新 Agent Plugin 配置（UpdateAgentPluginConfig）。 POST
     * /base-agent/api/agents/:agent_id/plugins/:plugin_id/config 路径: agent_id, plugin_id
     * 请求: {plugin_enabled?, component_changes[]}
     */
    suspend fun updateAgentPluginConfig(req: PluginUpdateAgentPluginConfigRequest): Result<PluginUpdateAgentPluginConfigResponse>

    /**
     * 批量查询 Plugin 的 Agent 绑定（MGetAgentPluginBindings）。 POST
     * /base-agent/api/plugins/:plugin_id/agent-bindings/mget 路径: plugin_id 请求: {agent_ids[]}
     */
    suspend fun mGetAgentPluginBindings(req: PluginFrontMGetAgentPluginBindingsRequest):
        Result<PluginFrontMGetAgentPluginBindingsResponse>

    /**
     * 查询已保存的凭据（ListVaultCredentials）。 GET
     * /base-agent/api/vault/credentials 查询: connector_id, target_type, target_id, status, cursor,
     * limit
     */
    suspend fun listVaultCredentials(
        req: VaultListVaultCredentialsRequest = VaultListVaultCredentialsRequest()
    ): Result<VaultListVaultCredentialsResponse>
}
