/*
 * Holds the space, enterprise and organization identifiers of a default-space request and maps
 * them to and from a BamValue object. All three are plain strings. They are written with
 * bamValueOrNull and read with readString under matching snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundSetDefaultSpaceRequest(
  val spaceId: String? = null,
  val enterpriseId: String? = null,
  val organizationId: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "organization_id" to bamValueOrNull(organizationId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundSetDefaultSpaceRequest? {
      // A null object yields a null request rather than one with every field null.
      if (json == null) return null
      return PlaygroundSetDefaultSpaceRequest(
        spaceId = readString(json.fields["space_id"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
        organizationId = readString(json.fields["organization_id"]),
      )
    }
  }
}
