package com.elroren.data.extension

import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApi
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonConnectorCredentialConfig
import com.elroren.api.market_product.ProductCommonCredentialAuthType
import com.elroren.api.market_product.ProductCommonExtensionPluginConnectorType
import com.elroren.api.market_product.PublicApiExtensionPluginExtra
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow

class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
    private val enterpriseIdProvider: () -> String = { "" },
    private val queryClient: CozeQueryClient = CozeQueryClient(),
    private val myPluginAgentInstaller: (suspend (agentId: String, pluginUniqueId: String) -> Unit)? = null
) : ExtensionRepository {

    private val activeAccountCache = MutableStateFlow(AccountCache(0L, 0L))

    private fun PublicApiExtensionPluginExtra?.toExtensionConnectors(): List<ExtensionConnector> {
        // A null extra has no connectors.
        if (this == null) return emptyList()
        // Blank ids are left out, so they never mark a connector as required.
        val requiredIds = requiredConnectors.orEmpty()
            .mapNotNull { it.connectorId?.takeIf(String::isNotBlank) }
            .toSet()
        // Keys of connectorInfos are connector types written as numbers, such as "1". A key that
        // does not parse as a number throws and fails the whole conversion.
        val structured = connectorInfos.orEmpty().flatMap { (rawType, rawConnectors) ->
            val expectedNumericType = rawType.toDoubleOrNull()
                ?: error("连接器类型无效")
            val connectorType = ProductCommonExtensionPluginConnectorType.fromJson(
                BamValue.NumberValue(expectedNumericType)
            ).toExtensionConnectorType()
            (rawConnectors as? BamValue.ArrayValue)?.values.orEmpty().mapNotNull { itemValue ->
                val item = (itemValue as? BamValue.ObjectValue)?.fields ?: return@mapNotNull null

                // Reads a string field of the connector item, empty when absent.
                fun string(key: String): String =
                    (item[key] as? BamValue.StringValue)?.value.orEmpty()

                val itemType = (item["connector_type"] as? BamValue.NumberValue)?.value
                // An item may leave out its own connector_type, but if it gives one, it must match
                // its group key or the conversion throws.
                if (itemType != null && itemType != expectedNumericType) {
                    error("连接器类型与分组不一致")
                }
                val id = string("connector_id")
                // The name falls back from show_name to name, then to a fixed label.
                val name = string("show_name").ifBlank { string("name") }
                    .ifBlank { "连接器" }
                val description = string("show_description")
                val authMode = ProductCommonCredentialAuthType.fromJson(item["auth_type"])
                    .toExtensionConnectionAuthMode()
                // An item without an id is never connectable, whatever its flag says.
                val connectable = id.isNotBlank() &&
                    (item["connectable"] as? BamValue.BooleanValue)?.value == true
                val fields = ProductCommonConnectorCredentialConfig.fromJson(
                    item["credential_config"] as? BamValue.ObjectValue
                ).toExtensionCredentialFields()
                val connected = (item["has_connected"] as? BamValue.BooleanValue)?.value == true
                // A connector is required if either its own flag is set or its id appears in
                // requiredConnectors.
                val required = (item["required"] as? BamValue.BooleanValue)?.value == true
                ExtensionConnector(
                    id = id,
                    name = name,
                    description = description,
                    authMode = authMode,
                    connectable = connectable,
                    connectorType = connectorType,
                    credentialFields = fields,
                    connected = connected,
                    required = required || id in requiredIds
                )
            }
        }
        if (structured.isNotEmpty()) {
            val seen = mutableSetOf<String>()
            // Keeps only the first connector for each key, since add returns false for a repeat.
            // The key is the id, or, when the id is blank, the type, name and description
            // together.
            return structured.filter { connector ->
                val stableId = connector.id?.takeIf(String::isNotBlank)
                if (stableId != null) {
                    seen.add("id:$stableId")
                } else {
                    seen.add(
                        "display:${connector.connectorType}:${connector.name}:${connector.description}"
                    )
                }
            }
        }
        // Used only when no group produced a connector. Entries without an id are dropped, and
        // every one that remains is marked required.
        return requiredConnectors.orEmpty().mapNotNull { required ->
            val id = required.connectorId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            ExtensionConnector(
                id = id,
                name = required.showName.orEmpty().ifBlank { "连接器" },
                description = required.showDescription.orEmpty(),
                authMode = required.authType.toExtensionConnectionAuthMode(),
                connectable = required.connectable == true,
                connectorType = required.connectorType.toExtensionConnectorType(),
                credentialFields = required.credentialConfig.toExtensionCredentialFields(),
                required = true
            )
        }
    }

    private companion object {
        const val BUILTIN_PLUGIN_ID_PREFIX = "builtin:"
        const val PAGE_SIZE = 50
        const val MAX_PAGES = 100
        const val UNNAMED_AGENT_NAME = "未命名 Agent"
        const val UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE =
            "EXTENSION_UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE"
        const val MY_PLUGIN_ADD_SOURCE = "my_plugins"
        const val MAX_AGENT_BINDINGS = 100
        const val CATEGORY_CATALOG_UNAVAILABLE = "EXTENSION_CATEGORY_CATALOG_UNAVAILABLE"
        const val TEAM_IDENTITY_UNAVAILABLE = "EXTENSION_TEAM_IDENTITY_UNAVAILABLE"
        const val INSTALL_IDENTITY_UNAVAILABLE = "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE"

        // Query cache namespace and policy for the agent extension lists.
        val AgentExtensionsQueryNamespace = DataQueryNamespace<List<ExtensionSummary>>(
            "agent-extensions"
        )
        /**
         * Lists count as stale at once, and stay cached for 30 minutes.
         */
        val AgentExtensionsQueryPolicy = QueryPolicy(
            staleTime = Duration.ZERO,
            gcTime = 30.toDuration(DurationUnit.MINUTES)
        )
    }

}
