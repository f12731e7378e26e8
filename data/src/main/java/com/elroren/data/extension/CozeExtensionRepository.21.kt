package com.elroren.data.extension

import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginAddPluginsToAgentRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginAddItem
import com.elroren.api.coze_base_agent_extension.PluginRemovePluginFromAgentRequest
import com.elroren.api.market_product.ProductCommonConnectorCredentialConfig
import com.elroren.api.market_product.ProductCommonConnectorCredentialFieldLocation
import com.elroren.api.market_product.ProductCommonProductShowInfoValueType
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionCredentialField
import com.elroren.domain.extension.ExtensionCredentialFieldHelpType
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope

@Suppress("SpellCheckingInspection", "TooManyFunctions")
class CozeExtensionRepository(
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val myPluginAgentInstaller: (suspend (agentId: String, pluginId: String) -> Unit)? = null,
) : ExtensionRepository {

    private suspend fun listMcpAgents(
        assetId: String,
        clawIds: List<String>? = null,
    ): List<ExtensionAgent> {
        // Null means one unfiltered request. An empty list makes no request and returns an empty
        // list.
        if (clawIds == null) {
            return listMcpAgentsRequest(assetId)
        }
        val out = mutableListOf<ExtensionAgent>()
        // Query the agents in batches of at most 100 ids.
        clawIds.chunked(100).forEach { chunk ->
            val part = listMcpAgentsRequest(assetId, chunk)
            out.addAll(part)
        }
        return out
    }

    private fun ProductCommonConnectorCredentialConfig?.toExtensionCredentialFields(): List<ExtensionCredentialField> {
        val unique = linkedSetOf<String>()
        return (this?.fields.orEmpty())
            .mapNotNull { field ->
                val key = field.fieldKey?.trim().orEmpty()
                // A field is kept only if its trimmed key is non-blank, not yet seen (the first
                // occurrence of a key wins) and located in a header or query.
                if (key.isEmpty() || !unique.add(key) || field.location !in
                    setOf(
                        ProductCommonConnectorCredentialFieldLocation.Header,
                        ProductCommonConnectorCredentialFieldLocation.Query,
                    )
                ) {
                    return@mapNotNull null
                }
                // A blank display name falls back to the key, which also feeds the placeholder.
                val label = field.fieldShowName?.trim().orEmpty().ifBlank { key }
                val tips = field.tips
                val value = tips?.value?.trim().orEmpty()
                val helpType = if (tips?.valueType == ProductCommonProductShowInfoValueType.Link) ExtensionCredentialFieldHelpType.Link else ExtensionCredentialFieldHelpType.Text
                // A help URL is kept only for Link tips. Text tips always get an empty URL.
                val helpUrl = if (helpType == ExtensionCredentialFieldHelpType.Link) tips?.url?.trim().orEmpty() else ""
                ExtensionCredentialField(
                    key = key,
                    label = label,
                    placeholder = "输入 $label",
                    required = true,
                    defaultValue = value.ifEmpty { "" },
                    // A help link is only shown together with a help text.
                    helpUrl = helpUrl.takeIf { value.isNotEmpty() }.orEmpty(),
                    helpType = helpType,
                )
            }
    }

    private suspend fun mutatePluginBinding(
        pluginId: String,
        productId: String?,
        scope: ExtensionScope,
        agentId: String,
        bound: Boolean,
    ) {
        // Unbinding ignores productId and scope and does not check whether a binding exists.
        if (!bound) {
            val result = pluginApi.removePluginFromAgent(
                PluginRemovePluginFromAgentRequest(agentId = agentId, pluginId = pluginId)
            ).getOrThrow()
            ensureSuccess(result.code, result.msg, "插件从 Agent 移除失败")
            return
        }
        // A null productId takes the runtime-id path, which has no already-bound check.
        if (productId == null) {
            installMyPluginToAgent(pluginId = pluginId, agentId = agentId)
            return
        }
        // Already bound: nothing to do.
        if (listPluginBindingAgentIds(pluginId, listOf(agentId)).contains(agentId)) {
            return
        }
        val storeType = when (scope) {
            ExtensionScope.Team -> "enterprise_store"
            ExtensionScope.Market -> "official_store"
            ExtensionScope.Mine -> "my_plugins"
        }
        val result = pluginApi.addPluginsToAgent(
            PluginAddPluginsToAgentRequest(
                agentId = agentId,
                plugins = listOf(PluginPluginAddItem(pluginId = pluginId, storeType = storeType)),
                location = "space_mobile_extension",
            )
        ).getOrThrow()
        ensureSuccess(result.code, result.msg, "插件添加到 Agent 失败")
        // The add response must hold exactly one item for this plugin and agent, and the binding
        // is then read back. A success code alone is not enough.
        val addedPlugin = result.data.orEmpty().singleOrNull()
                ?: error("插件添加结果为空或数量异常")
        if (addedPlugin.agentId != agentId || addedPlugin.pluginId != pluginId) {
            error("插件添加结果身份不一致")
        }
        val confirmed = listPluginBindingAgentIds(pluginId, listOf(agentId)).contains(agentId)
        if (!confirmed) {
            error("插件添加结果未确认，请稍后重试")
        }
    }

    private suspend fun installMyPluginToAgent(pluginId: String, agentId: String) {
        // This path works with runtime ids, so the confirmation below queries by the converted
        // ids, not the ones passed in.
        val runtimePluginId = pluginId.toRuntimePluginId().requireNumericId("插件")
        val runtimeAgentId = agentId.requireNumericId("Agent")
        // When an installer is supplied, it replaces both the API call and the read-back
        // confirmation.
        val agentInstaller = myPluginAgentInstaller
        if (agentInstaller != null) {
            agentInstaller(runtimeAgentId, runtimePluginId)
            return
        }
        val result = pluginApi.addPluginsToAgent(
            PluginAddPluginsToAgentRequest(
                agentId = runtimeAgentId,
                plugins = listOf(
                    PluginPluginAddItem(
                        pluginId = runtimePluginId,
                        storeType = "my_plugins",
                    )
                ),
            )
        ).getOrThrow()
        ensureSuccess(result.code, result.msg, "插件添加到 Agent 失败")
        val confirmed = listPluginBindingAgentIds(runtimePluginId, listOf(runtimeAgentId))
            .contains(runtimeAgentId)
        if (!confirmed) {
            error("插件添加结果未确认，请稍后重试")
        }
    }

}
