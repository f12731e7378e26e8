/*
 * Holds the query for one page of a plugin's bound agents: the plugin id, a paging cursor, a page
 * size and an optional agent id filter. It maps this query to and from the Bam JSON tree under
 * snake_case keys. Both id fields are Strings in Kotlin yet pass through int64 helpers, so toJson
 * and fromJson must keep using matching helpers for them.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PluginListPluginAgentsRequest(
  /** Plugin id to query. */
  val pluginId: String? = null,
  /** 分页游标 */
  val cursor: String? = null,
  /** 每页条数 */
  val limit: Double? = null,
  /** 可选的 Agent id 过滤列表 */
  val agentIds: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "plugin_id" to bamInt64NumberOrNull(this@PluginListPluginAgentsRequest.pluginId),
      "cursor" to bamValueOrNull(this@PluginListPluginAgentsRequest.cursor),
      "limit" to bamValueOrNull(this@PluginListPluginAgentsRequest.limit),
      "agent_ids" to bamInt64ListOrNull(this@PluginListPluginAgentsRequest.agentIds))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginListPluginAgentsRequest? {
      if (json == null) return null
      return PluginListPluginAgentsRequest(
          pluginId = readInt64(json.fields["plugin_id"]),
          cursor = readString(json.fields["cursor"]),
          limit = readDouble(json.fields["limit"]),
          agentIds = readList(json.fields["agent_ids"]) { item -> readInt64(item) })
    }
  }
}
