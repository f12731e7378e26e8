/*
 * Summarizes a plugin skill for display with a key, name, description, icon URL and ordering
 * value. It converts to and from a BamValue object under snake_case keys through toJson and the
 * companion fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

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
  val displayOrder: Double? = null,
) : BamJsonSerializable {
  /**
   * display_order is the only field that is not a string; it is held as a Double, which matches
   * readDouble in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "skill_key" to skillKey.bamValueOrNull(),
      "display_name" to displayName.bamValueOrNull(),
      "description" to description.bamValueOrNull(),
      "icon_url" to iconUrl.bamValueOrNull(),
      "display_order" to displayOrder.bamValueOrNull(),
    )

  companion object {
    // A null object yields null, not an empty summary.
    fun fromJson(json: BamValue.ObjectValue?): PluginPluginSkillSummary? =
      json?.let {
        PluginPluginSkillSummary(
          skillKey = it.fields["skill_key"].readString(),
          displayName = it.fields["display_name"].readString(),
          description = it.fields["description"].readString(),
          iconUrl = it.fields["icon_url"].readString(),
          displayOrder = it.fields["display_order"].readDouble(),
        )
      }
  }
}
