/*
 * Maps an organization update request (id, name, icon URI and description) to and from a JSON
 * object whose snake_case keys mirror the properties, so toJson output can be read back by
 * fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UpdateOrganizationRequest2(
  val organizationId: String? = null,
  val name: String? = null,
  val iconUri: String? = null,
  val description: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
    "name" to bamValueOrNull(name),
    "icon_uri" to bamValueOrNull(iconUri),
    "description" to bamValueOrNull(description),
  )

  companion object {
    // A null json gives null; a non-null one always yields an instance, whatever its fields hold.
    fun fromJson(json: BamValue.ObjectValue?): UpdateOrganizationRequest2? = json?.let {
      UpdateOrganizationRequest2(
        organizationId = readString(it.fields["organization_id"]),
        name = readString(it.fields["name"]),
        iconUri = readString(it.fields["icon_uri"]),
        description = readString(it.fields["description"])
      )
    }
  }
}
