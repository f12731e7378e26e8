/*
 * Carries one page of agents bound to a plugin, together with a total bound count and the cursor
 * and flag for fetching the next page, and converts it to and from the Bam JSON tree. toJson and
 * fromJson use the same snake_case keys, so an object written by one is read back by the other.
 * The plugin id is a String in Kotlin but goes through int64 helpers on both sides, and those
 * helpers must stay paired.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListPluginAgentsData(
  /** Plugin id. */
  val pluginId: String? = null,
  /** Agent引用计数总和 */
  val boundAgentCount: Double? = null,
  val agents: List<PluginPluginAgentListItem>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null
) : BamJsonSerializable {
  /**
   * The agents list is handed to bamValueOrNull as it is, while fromJson has to rebuild each entry
   * explicitly.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "plugin_id" to bamInt64NumberOrNull(this@PluginListPluginAgentsData.pluginId),
      "bound_agent_count" to bamValueOrNull(this@PluginListPluginAgentsData.boundAgentCount),
      "agents" to bamValueOrNull(this@PluginListPluginAgentsData.agents),
      "next_cursor" to bamValueOrNull(this@PluginListPluginAgentsData.nextCursor),
      "has_more" to bamValueOrNull(this@PluginListPluginAgentsData.hasMore))

  companion object {
    // Returns null only when given null; otherwise it always builds an instance, reading each key
    // independently.
    fun fromJson(json: BamValue.ObjectValue?): PluginListPluginAgentsData? {
      if (json == null) return null
      return PluginListPluginAgentsData(
          pluginId = readInt64(json.fields["plugin_id"]),
          boundAgentCount = readDouble(json.fields["bound_agent_count"]),
          agents = readList(json.fields["agents"]) { item ->
            readObject(item) { obj -> PluginPluginAgentListItem.fromJson(obj) }
          },
          nextCursor = readString(json.fields["next_cursor"]),
          hasMore = readBoolean(json.fields["has_more"]))
    }
  }
}
