/*
 * Holds the filters for listing an agent's plugins and converts them to and from the BamValue
 * object model under snake_case keys. toJson and fromJson use the same fourteen keys and pair each
 * property with matching helpers on both sides, such as int64 helpers for ids and readString for
 * text. Every property is nullable and defaults to null, so callers set only the filters they
 * need.
 */
package com.elroren.api.coze_base_agent_extension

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
 * agentId and pluginIds are typed as String but are written and read through the int64 helpers, so
 * they hold numeric ids as text.
 */
data class PluginListAgentPluginsRequest(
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
    /**
     * agent_id and plugin_ids go through bamInt64NumberOrNull and bamInt64ListOrNull rather than
     * bamValueOrNull, so their String values are written in int64 form; every other key goes
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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

    companion object {
        // A null object yields a null request, not an empty one, so callers must handle both a
        // missing request and a request with missing fields.
        fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsRequest? {
            if (json == null) {
                return null
            }
            // pluginIds applies readInt64 to each element inside readList, and enableStatus passes
            // the raw field straight to PluginPluginBindingStatus.fromJson.
            return PluginListAgentPluginsRequest(
                agentId = readInt64(json.fields["agent_id"]),
                keyword = readString(json.fields["keyword"]),
                sourceType = readString(json.fields["source_type"]),
                associationStatus = readString(json.fields["association_status"]),
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
                includeComponents = readBoolean(json.fields["include_components"]),
                includeConnectors = readBoolean(json.fields["include_connectors"]),
                pluginIds = readList(json.fields["plugin_ids"]) { value -> readInt64(value) },
                executionDeviceId = readString(json.fields["execution_device_id"]),
                executionDeviceType = readString(json.fields["execution_device_type"]),
                enableStatus = PluginPluginBindingStatus.fromJson(json.fields["enable_status"]),
                includeUnboundDrafts = readBoolean(json.fields["include_unbound_drafts"]),
                excludeBuiltinPlugins = readBoolean(json.fields["exclude_builtin_plugins"]),
            )
        }
    }
}
