/*
 * Describes where a plugin comes from: two strings plus an optional nested marketplace record. It
 * converts to and from a BamValue object under snake_case keys, and parsing of the nested record
 * is handed to PluginPluginMarketplaceInfo.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginPluginSource(
  val sourceType: String? = null,
  val originType: String? = null,
  val marketplace: PluginPluginMarketplaceInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "source_type" to bamValueOrNull(sourceType),
    "origin_type" to bamValueOrNull(originType),
    "marketplace" to bamValueOrNull(marketplace),
    )

  companion object {
    // Null input gives null. The marketplace field goes through readObject with a lambda, so that
    // type's own parsing rules apply to it.
    fun fromJson(json: BamValue.ObjectValue?) = if (json == null) null else PluginPluginSource(
      sourceType = readString(json.fields["source_type"]),
      originType = readString(json.fields["origin_type"]),
      marketplace = readObject(json.fields["marketplace"]) { PluginPluginMarketplaceInfo.fromJson(it) },
    )
  }
}
