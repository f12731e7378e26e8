/*
 * Holds one page of plugin summaries with its paging fields, and converts it to and from a
 * BamValue object keyed items, next_cursor and has_more; toJson and fromJson must use the same key
 * strings for a round trip to keep each field.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListMyPluginsData(
  val items: List<PluginPluginSummary>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "items" to bamValueOrNull(items),
      "next_cursor" to bamValueOrNull(nextCursor),
      "has_more" to bamValueOrNull(hasMore),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginListMyPluginsData? {
      if (json == null) return null
      return PluginListMyPluginsData(
        items = readList(json.fields["items"]) { v -> readObject(v) { PluginPluginSummary.fromJson(it) } },
        nextCursor = readString(json.fields["next_cursor"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
