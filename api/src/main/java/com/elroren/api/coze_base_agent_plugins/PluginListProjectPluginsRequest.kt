/*
 * Describes a query for the plugins of one project: filters, cursor and limit paging, and
 * inclusion flags. It converts to and from a Bam JSON object under matching snake_case keys. The
 * identifier fields are held as Kotlin strings but are written with the int64 helpers and read
 * back with readInt64, so on the wire they are numbers while callers handle them as text.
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

data class PluginListProjectPluginsRequest(
    val projectId: String? = null,
    val keyword: String? = null,
    val sourceType: String? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val includeComponents: Boolean? = null,
    val includeConnectors: Boolean? = null,
    val pluginIds: List<String>? = null,
    val associationStatus: String? = null,
    val executionDeviceId: String? = null,
    val executionDeviceType: String? = null,
    val enableStatus: PluginPluginBindingStatus? = null,
    val excludeBuiltinPlugins: Boolean? = null,
    val agentIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Only project_id, plugin_ids and agent_ids go through the int64 helpers. Every other field
     * goes through bamValueOrNull, including the Double limit and the PluginPluginBindingStatus
     * enableStatus.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to bamInt64NumberOrNull(projectId), "keyword" to bamValueOrNull(keyword), "source_type" to bamValueOrNull(sourceType), "cursor" to bamValueOrNull(cursor), "limit" to bamValueOrNull(limit), "include_components" to bamValueOrNull(includeComponents), "include_connectors" to bamValueOrNull(includeConnectors), "plugin_ids" to bamInt64ListOrNull(pluginIds), "association_status" to bamValueOrNull(associationStatus), "execution_device_id" to bamValueOrNull(executionDeviceId), "execution_device_type" to bamValueOrNull(executionDeviceType), "enable_status" to bamValueOrNull(enableStatus), "exclude_builtin_plugins" to bamValueOrNull(excludeBuiltinPlugins), "agent_ids" to bamInt64ListOrNull(agentIds))

    companion object {
        // A null source returns null. Each field is looked up by its own key, so a missing key
        // affects only that field's result.
        fun fromJson(source: BamValue.ObjectValue?): PluginListProjectPluginsRequest? = source?.let {
            // enableStatus is the only field decoded through PluginPluginBindingStatus.fromJson,
            // which is passed the raw field value. The two id lists convert each element with
            // readInt64.
            PluginListProjectPluginsRequest(
                projectId = readInt64(it.fields["project_id"]),
                keyword = readString(it.fields["keyword"]),
                sourceType = readString(it.fields["source_type"]),
                cursor = readString(it.fields["cursor"]),
                limit = readDouble(it.fields["limit"]),
                includeComponents = readBoolean(it.fields["include_components"]),
                includeConnectors = readBoolean(it.fields["include_connectors"]),
                pluginIds = readList(it.fields["plugin_ids"]) { value -> readInt64(value) },
                associationStatus = readString(it.fields["association_status"]),
                executionDeviceId = readString(it.fields["execution_device_id"]),
                executionDeviceType = readString(it.fields["execution_device_type"]),
                enableStatus = PluginPluginBindingStatus.fromJson(it.fields["enable_status"]),
                excludeBuiltinPlugins = readBoolean(it.fields["exclude_builtin_plugins"]),
                agentIds = readList(it.fields["agent_ids"]) { value -> readInt64(value) },
            )
        }
    }
}
