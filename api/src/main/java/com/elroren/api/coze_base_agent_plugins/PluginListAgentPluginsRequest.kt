/*
 * Holds the query options for listing agent plugins and converts them to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson use the same fourteen keys, so a value
 * written by one reads back through the other.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field defaults to null, so callers set only the filters they need. agentId and pluginIds
 * hold IDs as Strings, although the JSON side passes them through int64 helpers.
 */
public data class PluginListAgentPluginsRequest(
    val agentId: String? = null,
    val keyword: String? = null,
    val sourceType: String? = null,
    val associationStatus: String? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val includeComponents: Boolean? = null,
    val includeConnectors: Boolean? = null,
    val pluginIds: List<String>? = null,
    val executionDeviceId: String? = null,
    val executionDeviceType: String? = null,
    val enableStatus: PluginPluginBindingStatus? = null,
    val includeUnboundDrafts: Boolean? = null,
    val excludeBuiltinPlugins: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Builds one entry per field. agent_id and plugin_ids go through bamInt64NumberOrNull and
        // bamInt64ListOrNull instead of bamValueOrNull, while enable_status hands its
        // PluginPluginBindingStatus value straight to bamValueOrNull.
        return bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "keyword" to bamValueOrNull(keyword),
            "source_type" to bamValueOrNull(sourceType),
            "association_status" to bamValueOrNull(associationStatus),
            "cursor" to bamValueOrNull(cursor),
            "limit" to bamValueOrNull(limit),
            "include_components" to bamValueOrNull(includeComponents),
            "include_connectors" to bamValueOrNull(includeConnectors),
            "plugin_ids" to bamInt64ListOrNull(pluginIds),
            "execution_device_id" to bamValueOrNull(executionDeviceId),
            "execution_device_type" to bamValueOrNull(executionDeviceType),
            "enable_status" to bamValueOrNull(enableStatus),
            "include_unbound_drafts" to bamValueOrNull(includeUnboundDrafts),
            "exclude_builtin_plugins" to bamValueOrNull(excludeBuiltinPlugins),
        )
    }

    public companion object {
        /**
         * Returns null for a null object. Otherwise each argument is read from its own key, so a
         * missing key gives whatever that read helper returns for a null field.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsRequest? {
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor's parameter
            // order. Swapping two String fields such as keyword and cursor would still compile but
            // would silently mix the values.
            return PluginListAgentPluginsRequest(
                readInt64(json.fields["agent_id"]),
                readString(json.fields["keyword"]),
                readString(json.fields["source_type"]),
                readString(json.fields["association_status"]),
                readString(json.fields["cursor"]),
                readDouble(json.fields["limit"]),
                readBoolean(json.fields["include_components"]),
                readBoolean(json.fields["include_connectors"]),
                readList(json.fields["plugin_ids"]) { item0 -> readInt64(item0) },
                readString(json.fields["execution_device_id"]),
                readString(json.fields["execution_device_type"]),
                PluginPluginBindingStatus.fromJson(json.fields["enable_status"]),
                readBoolean(json.fields["include_unbound_drafts"]),
                readBoolean(json.fields["exclude_builtin_plugins"]),
            )
        }
    }
}
