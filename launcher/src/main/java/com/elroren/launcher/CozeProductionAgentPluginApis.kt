/*
 * Assembles three production Agent/Plugin API adapters that share one base URL but each apply a
 * different header rewrite. Each adapter keeps a lambda that calls defaultHeaders() again, so the
 * rewrite runs whenever the executor asks for headers. The rewrites remove the version, account
 * and conversion headers from the defaults, case-insensitively, and optionally the organization
 * header too, then put fixed values back. The claw variants instead keep the account headers and
 * may add a panel id.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApiAdapter

/** 生产装配中的 Agent / Plugin API 集合。 */
data class CozeProductionAgentPluginApis(
    val agent: CozeBaseAgentPluginsApiAdapter,
    val scoped: CozeBaseAgentPluginsApiAdapter,
    val account: CozeBaseAgentPluginsApiAdapter,
)

internal fun createCozeProductionAgentPluginApis(
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    bamExecutor: (String, () -> Map<String, String>) -> BamHttpExecutor,
): CozeProductionAgentPluginApis {
    /**
     * The header lambda is passed through without being evaluated here, so headers are built each
     * time the executor invokes it.
     */
    fun adapter(headerProvider: () -> Map<String, String>) = CozeBaseAgentPluginsApiAdapter(
        bamExecutor(baseUrl) { headerProvider() }::execute,
    )
    return CozeProductionAgentPluginApis(
        adapter { agentPluginApiHeaders(defaultHeaders()) },
        adapter { pluginScopedApiHeaders(defaultHeaders()) },
        adapter { pluginAccountApiHeaders(defaultHeaders()) },
    )
}

internal fun agentPluginApiHeaders(defaultHeaders: Map<String, String>): Map<String, String> {
    return pluginApiHeaders(defaultHeaders, BaseAgentApiVersion, accountId = null, keepOrganization = true)
}

internal fun pluginScopedApiHeaders(defaultHeaders: Map<String, String>): Map<String, String> {
    // The organization id is the trimmed value of the first x-coze-account header matched in any
    // casing. For example, " 42 " becomes x-account-id 42, while a missing or blank header falls
    // back to the personal account "0".
    val organizationId = defaultHeaders.entries.firstOrNull { it.key.equals(CoZeAccountHeader, ignoreCase = true) }
        ?.value
        ?.trim()
        ?.takeIf(String::isNotEmpty)
    return pluginApiHeaders(defaultHeaders, PluginRuntimeApiVersion, organizationId ?: PersonalAccountId, keepOrganization = true)
}

internal fun pluginAccountApiHeaders(defaultHeaders: Map<String, String>): Map<String, String> {
    // Always targets the personal account and drops the organization header.
    return pluginApiHeaders(defaultHeaders, PluginRuntimeApiVersion, PersonalAccountId, keepOrganization = false)
}

// Replaces the version, account and conversion headers; the organization header is dropped unless keepOrganization.
private fun pluginApiHeaders(
    defaultHeaders: Map<String, String>,
    version: String,
    accountId: String?,
    keepOrganization: Boolean,
): Map<String, String> = buildMap {
    // Keys are filtered case-insensitively before the fixed ones are put back. A default
    // "X-Coze-Version" is therefore removed rather than sent alongside the lowercase key.
    putAll(
        defaultHeaders.filterKeys { key ->
            !key.equals(CoZeVersionHeader, ignoreCase = true) &&
                !key.equals(AccountIdHeader, ignoreCase = true) &&
                !key.equals(AgwJsConvHeader, ignoreCase = true) &&
                (keepOrganization || !key.equals(CoZeAccountHeader, ignoreCase = true))
        },
    )
    put(CoZeVersionHeader, version)
    // With a null account, as for the agent adapter, no x-account-id is sent at all, because any
    // incoming one was already filtered out.
    accountId?.let { put(AccountIdHeader, it) }
    put(AgwJsConvHeader, "str")
}

/**
 * Unlike pluginApiHeaders, this keeps incoming account and organization headers and forces only
 * the version and the conversion header.
 */
internal fun pluginClawApiHeaders(
    defaultHeaders: Map<String, String>,
): Map<String, String> = buildMap {
    putAll(
        defaultHeaders.filterKeys { key ->
            !key.equals(CoZeVersionHeader, ignoreCase = true) &&
                !key.equals(AgwJsConvHeader, ignoreCase = true)
        },
    )
    put(CoZeVersionHeader, PluginRuntimeApiVersion)
    put(AgwJsConvHeader, "str")
}

internal fun pluginPanelClawApiHeaders(
    defaultHeaders: Map<String, String>,
    panelId: String,
): Map<String, String> = buildMap {
    putAll(
        pluginClawApiHeaders(defaultHeaders).filterKeys { !it.equals(PanelIdHeader, ignoreCase = true) },
    )
    put(PanelIdHeader, panelId)
}

private const val BaseAgentApiVersion: String = "3.0"
private const val PluginRuntimeApiVersion: String = "3.5"
private const val PersonalAccountId: String = "0"
private const val AccountIdHeader: String = "x-account-id"
private const val AgwJsConvHeader: String = "Agw-Js-Conv"
private const val PanelIdHeader: String = "X-Coze-Panel-ID"
private const val CoZeAccountHeader: String = "x-coze-account"
private const val CoZeVersionHeader: String = "x-coze-version"
