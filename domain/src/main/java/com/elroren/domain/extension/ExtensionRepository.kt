/*
 * Defines the data contract for browsing extensions, installing them and binding them to agents,
 * with every suspend call reporting success or failure through Result. Implementations must supply
 * only five members: listExtensions, the four-argument getExtension, setInstalled, listAgents and
 * setAgentBinding. Every other member has a default that either fails, returns null, does nothing
 * or delegates to another member. Several defaults form chains. For example,
 * listChatEnabledPlugins calls listEnabledAgentExtensions, which calls listAgentExtensions, so
 * overriding only listAgentExtensions serves all three.
 */
package com.elroren.domain.extension

import com.elroren.domain.query.DataQuery

interface ExtensionRepository {
    /**
     * With the defaults, this requests page 1 with 20 entries, an empty query and no current
     * agent.
     */
    suspend fun listExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
        query: String = "",
        page: Int = 1,
        size: Int = 20,
        currentAgentId: String? = null
    ): Result<ExtensionPage>

    // 接口：分类列表（默认未接入，返回失败）
    suspend fun listIndustryCategories(
        kind: ExtensionKind,
        scope: ExtensionScope
    ): Result<List<ExtensionIndustryCategory>> =
        Result.failure(UnsupportedOperationException("扩展分类列表协议尚未接入"))

    // 接口：分类下扩展列表（默认未接入）
    suspend fun listCategoryExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
        categoryId: String,
        page: Int = 1,
        size: Int = 20,
        currentAgentId: String? = null
    ): Result<ExtensionPage> =
        Result.failure(UnsupportedOperationException("分类扩展列表协议尚未接入"))

    suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        currentAgentId: String? = null
    ): Result<ExtensionSummary>

    /**
     * The default drops identity and calls the overload without it, so both overloads return the
     * same result until this one is overridden.
     */
    suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        identity: ExtensionDetailIdentity,
        currentAgentId: String? = null
    ): Result<ExtensionSummary> = getExtension(kind, id, scope, currentAgentId)

    suspend fun setInstalled(
        kind: ExtensionKind,
        id: String,
        installed: Boolean
    ): Result<Unit>

    /**
     * The default failure carries a fixed code string inside
     * ExtensionCapabilityUnavailableException, unlike the category calls above, which fail with
     * UnsupportedOperationException.
     */
    suspend fun upgradePlugin(id: String): Result<Unit> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_PLUGIN_UPGRADE_UNAVAILABLE", "插件更新协议尚未接入"))

    /**
     * The default falls back to listAgents, so "available" agents equal all agents unless this is
     * overridden.
     */
    suspend fun listAvailableAgents(kind: ExtensionKind, id: String): Result<List<ExtensionAgent>> =
        listAgents(kind, id)

    suspend fun listAgents(kind: ExtensionKind, id: String): Result<List<ExtensionAgent>>

    suspend fun setAgentBinding(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean
    ): Result<Unit>

    /**
     * A null result means no observable query is offered; accountGeneration defaults to 0 when the
     * caller passes none.
     */
    fun getAgentExtensionsQuery(
        kind: ExtensionKind,
        agentId: String,
        enabledOnly: Boolean = false,
        accountGeneration: Long = 0
    ): DataQuery<List<ExtensionSummary>>? = null

    /**
     * This is the bottom of the chain for agent extension lists; its failure also becomes the
     * default result of the two methods below.
     */
    suspend fun listAgentExtensions(kind: ExtensionKind, agentId: String): Result<List<ExtensionSummary>> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_AGENT_LIST_UNAVAILABLE", "Agent 扩展列表协议尚未接入"))

    suspend fun listEnabledAgentExtensions(kind: ExtensionKind, agentId: String): Result<List<ExtensionSummary>> =
        listAgentExtensions(kind, agentId)

    /**
     * The kind is fixed to ExtensionKind.Plugin, so overriding either lower link in the chain
     * changes this result.
     */
    suspend fun listChatEnabledPlugins(agentId: String): Result<List<ExtensionSummary>> =
        listEnabledAgentExtensions(ExtensionKind.Plugin, agentId)

    suspend fun setAgentExtension(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean
    ): Result<Unit> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_AGENT_MUTATION_UNAVAILABLE", "Agent 扩展变更协议尚未接入"))

    /**
     * This is separate from setAgentExtension, and neither default calls the other.
     */
    suspend fun setAgentExtensionEnabled(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        enabled: Boolean
    ): Result<Unit> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_AGENT_ENABLE_UNAVAILABLE", "Agent 扩展启停协议尚未接入"))

    // 接口：连接要求（默认未接入）
    suspend fun getConnectionRequirement(
        kind: ExtensionKind,
        id: String,
        connectorId: String
    ): Result<ExtensionConnectionRequirement> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_CONNECTION_UNAVAILABLE", "连接器协议尚未接入"))

    // 接口：OAuth状态（默认未接入）
    suspend fun getConnectionOAuthStatus(
        credentialId: String
    ): Result<ExtensionOAuthStatus> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_CONNECTION_UNAVAILABLE", "OAuth 状态协议尚未接入"))

    // 接口：OAuth 流程（默认未接入）
    suspend fun startConnectionOAuth(
        kind: ExtensionKind,
        id: String,
        connectorId: String
    ): Result<ExtensionOAuthSession> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_CONNECTION_UNAVAILABLE", "OAuth 协议尚未接入"))

    // 接口：提交凭证（默认未接入）
    suspend fun submitConnectionCredential(
        kind: ExtensionKind,
        id: String,
        connectorId: String,
        values: Map<String, String>
    ): Result<Unit> =
        Result.failure(ExtensionCapabilityUnavailableException("EXTENSION_CONNECTION_UNAVAILABLE", "连接凭证协议尚未接入"))

    /**
     * The default does nothing and returns Unit; an override receives the new account generation.
     */
    fun resetForAccountSwitch(generation: Long) = Unit
}
