/*
 * Holds a skill's display summary, with every field optional, and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes all five properties under their keys,
 * and the companion's fromJson reads the same five keys back.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PluginPluginSkillSummary(
  val skillKey: String? = null,
  val displayName: String? = null,
  val description: String? = null,
  val iconUrl: String? = null,
  val displayOrder: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_key" to bamValueOrNull(skillKey),
    "display_name" to bamValueOrNull(displayName),
    "description" to bamValueOrNull(description),
    "icon_url" to bamValueOrNull(iconUrl),
    "display_order" to bamValueOrNull(displayOrder),
    )

  companion object {
    // A null argument gives null rather than an empty summary. Any object gives an instance whose
    // fields come from readString or readDouble on each key, so the key names here must match
    // those in toJson.
    fun fromJson(json: BamValue.ObjectValue?) = if (json == null) null else PluginPluginSkillSummary(
      skillKey = readString(json.fields["skill_key"]),
      displayName = readString(json.fields["display_name"]),
      description = readString(json.fields["description"]),
      iconUrl = readString(json.fields["icon_url"]),
      displayOrder = readDouble(json.fields["display_order"]),
    )
  }
}
