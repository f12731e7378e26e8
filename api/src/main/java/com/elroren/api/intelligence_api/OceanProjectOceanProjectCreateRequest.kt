/*
 * Carries a space id, name, description and icon URI as nullable strings. It converts them to and
 * from a BamValue object keyed space_id, name, description and icon_uri.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OceanProjectOceanProjectCreateRequest(
  val spaceId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
) : BamJsonSerializable {
  /**
   * Unlike the basic info record, this writes no id, icon URL, owner, timestamps or status.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to bamValueOrNull(spaceId),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "icon_uri" to bamValueOrNull(iconUri)
    )

  companion object {
    // Returns null for a null object; otherwise each field comes from readString on its key.
    fun fromJson(json: BamValue.ObjectValue?): OceanProjectOceanProjectCreateRequest? = if (json == null) null else OceanProjectOceanProjectCreateRequest(
        spaceId = readString(json.fields["space_id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUri = readString(json.fields["icon_uri"])
      )
  }
}
