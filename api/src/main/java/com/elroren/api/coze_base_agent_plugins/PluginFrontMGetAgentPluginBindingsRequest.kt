/*
 * Request body that pairs one plugin ID with a list of agent IDs, written and read under the same
 * two keys.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PluginFrontMGetAgentPluginBindingsRequest(
  val pluginId: String? = null,
  val agentIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_id" to bamInt64NumberOrNull(pluginId),
    "agent_ids" to bamValueOrNull(agentIds),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginFrontMGetAgentPluginBindingsRequest? = json?.let {
      PluginFrontMGetAgentPluginBindingsRequest(
        pluginId = readInt64(it.fields["plugin_id"]),
        agentIds = readList(it.fields["agent_ids"]) { value -> readString(value) },
      )
    }
  }
}
