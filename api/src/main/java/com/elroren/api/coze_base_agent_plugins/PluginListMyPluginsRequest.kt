/*
 * Describes a query for listing the caller's plugins, with filters, paging and include flags, and
 * maps it to and from a BamValue object keyed by snake_case names. All eleven properties are
 * nullable and default to null, so a caller sets only the ones it needs. toJson and fromJson each
 * pair every property with one key string, so adding or renaming a field means editing both lists.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * limit is a Double rather than an integer type, so a count such as 20 is held as 20.0.
 */
data class PluginListMyPluginsRequest(
  val keyword: String? = null,
  val sourceType: String? = null,
  val agentId: String? = null,
  val cursor: String? = null,
  val limit: Double? = null,
  val includeComponents: Boolean? = null,
  val includeConnectors: Boolean? = null,
  val executionDeviceId: String? = null,
  val executionDeviceType: String? = null,
  val enableStatus: PluginPluginBindingStatus? = null,
  val includeBuiltinPlugins: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // agent_id goes through bamInt64NumberOrNull although agentId is a String, so the id is
    // written with the int64 helper rather than as text; fromJson reads it back with readInt64,
    // and both ends must change together.
    return bamObject(
      "keyword" to bamValueOrNull(keyword),
      "source_type" to bamValueOrNull(sourceType),
      "agent_id" to bamInt64NumberOrNull(agentId),
      "cursor" to bamValueOrNull(cursor),
      "limit" to bamValueOrNull(limit),
      "include_components" to bamValueOrNull(includeComponents),
      "include_connectors" to bamValueOrNull(includeConnectors),
      "execution_device_id" to bamValueOrNull(executionDeviceId),
      "execution_device_type" to bamValueOrNull(executionDeviceType),
      "enable_status" to bamValueOrNull(enableStatus),
      "include_builtin_plugins" to bamValueOrNull(includeBuiltinPlugins),
    )
  }

  companion object {
    /**
     * Returns null only when json itself is null; otherwise each property is filled from its key
     * by the matching reader.
     */
    fun fromJson(json: BamValue.ObjectValue?): PluginListMyPluginsRequest? {
      if (json == null) return null
      return PluginListMyPluginsRequest(
        keyword = readString(json.fields["keyword"]),
        sourceType = readString(json.fields["source_type"]),
        agentId = readInt64(json.fields["agent_id"]),
        cursor = readString(json.fields["cursor"]),
        limit = readDouble(json.fields["limit"]),
        includeComponents = readBoolean(json.fields["include_components"]),
        includeConnectors = readBoolean(json.fields["include_connectors"]),
        executionDeviceId = readString(json.fields["execution_device_id"]),
        executionDeviceType = readString(json.fields["execution_device_type"]),
        enableStatus = PluginPluginBindingStatus.fromJson(json.fields["enable_status"]),
        includeBuiltinPlugins = readBoolean(json.fields["include_builtin_plugins"]),
      )
    }
  }
}
