/*
 * Holds a local plugin's list of connector ids and its list of tools, and converts both to and
 * from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AdminApiLocalPluginConfig(
  public val connectorIds: List<String>? = null,
  public val tools: List<AdminApiLocalPluginTool>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_ids" to connectorIds.bamInt64ListOrNull(),
    "tools" to tools.bamValueOrNull(),
  )

  public companion object {
    // Each list is read one element at a time. Connector ids go through readInt64 into Strings,
    // and tools go through readObject and AdminApiLocalPluginTool.fromJson. This mirrors
    // bamInt64ListOrNull and bamValueOrNull in toJson.
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiLocalPluginConfig? {
      if (json == null) return null
      return AdminApiLocalPluginConfig(
        connectorIds = readList(json.fields["connector_ids"]) { readInt64(it) },
        tools = readList(json.fields["tools"]) { readObject(it) { AdminApiLocalPluginTool.fromJson(it) } },
      )
    }
  }
}
