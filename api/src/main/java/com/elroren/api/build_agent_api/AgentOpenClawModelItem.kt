/*
 * Carries one model's identifier, name, icon and provider as optional strings, converting to and
 * from a wire object keyed by the same lowercase names. Each field is read and written on its own,
 * so one missing key nulls only its own field.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Model item. */
data class AgentOpenClawModelItem(
  /** Model identifier. */
  val id: String? = null,
  /** Model name. */
  val name: String? = null,
  /** Model icon. */
  val icon: String? = null,
  /** Provider. */
  val provider: String? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null object gives a null item, not an item whose fields are all null.
     */
    fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawModelItem? {
      if (json == null) return null
      return AgentOpenClawModelItem(
        id = json.fields["id"].readString(),
        name = json.fields["name"].readString(),
        icon = json.fields["icon"].readString(),
        provider = json.fields["provider"].readString(),
      )
    }
  }

  /**
   * Writes the same four keys that fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to id.bamValueOrNull(),
      "name" to name.bamValueOrNull(),
      "icon" to icon.bamValueOrNull(),
      "provider" to provider.bamValueOrNull(),
    )
}
