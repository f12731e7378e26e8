/*
 * Maps a paid community plugin record between typed Kotlin properties and a BamValue JSON object.
 * toJson writes each property under a snake_case key, and the companion fromJson reads those same
 * keys back, so the two key sets must be kept in step when a field is added or renamed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiCommunityPaidPlugin(
  val pluginId: String? = null,
  val pluginName: String? = null,
  val pluginIconUrl: String? = null,
  val hasActivate: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_id" to bamInt64NumberOrNull(pluginId),
    "plugin_name" to bamValueOrNull(pluginName),
    "plugin_icon_url" to bamValueOrNull(pluginIconUrl),
    "has_activate" to bamValueOrNull(hasActivate),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiCommunityPaidPlugin? {
      if (json == null) return null
      return PublicApiCommunityPaidPlugin(
        pluginId = readInt64(json.fields["plugin_id"]),
        pluginName = readString(json.fields["plugin_name"]),
        pluginIconUrl = readString(json.fields["plugin_icon_url"]),
        hasActivate = readBoolean(json.fields["has_activate"]),
      )
    }
  }
}
