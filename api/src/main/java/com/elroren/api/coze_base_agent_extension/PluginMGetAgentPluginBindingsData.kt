/*
 * Holds a list of per-agent binding results for one plugin, plus a list of available agent ids,
 * and converts it to and from the Bam JSON tree. Each object in results is rebuilt through
 * PluginAgentPluginBindingResult.fromJson. The plugin id and each available agent id go through
 * int64 helpers while staying Strings in Kotlin.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginMGetAgentPluginBindingsData(
  /** Plugin id. */
  val pluginId: String? = null,
  val results: List<PluginAgentPluginBindingResult>? = null,
  val availableAgentIds: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "plugin_id" to bamInt64NumberOrNull(this@PluginMGetAgentPluginBindingsData.pluginId),
      "results" to bamValueOrNull(this@PluginMGetAgentPluginBindingsData.results),
      "available_agent_ids" to
          bamInt64ListOrNull(this@PluginMGetAgentPluginBindingsData.availableAgentIds))

  companion object {
    // Returns null only when given null. The two lists are decoded item by item, results as nested
    // objects and availableAgentIds as int64 ids.
    fun fromJson(json: BamValue.ObjectValue?): PluginMGetAgentPluginBindingsData? {
      if (json == null) return null
      return PluginMGetAgentPluginBindingsData(
          pluginId = readInt64(json.fields["plugin_id"]),
          results = readList(json.fields["results"]) { item ->
            readObject(item) { obj -> PluginAgentPluginBindingResult.fromJson(obj) }
          },
          availableAgentIds = readList(json.fields["available_agent_ids"]) { item ->
            readInt64(item)
          })
    }
  }
}
