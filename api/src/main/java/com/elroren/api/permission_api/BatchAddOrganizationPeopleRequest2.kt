/*
 * Models a batch request that adds people to one organization, converting the organization id and
 * the people list to BamValue and back. toJson and fromJson share the snake_case keys, so both
 * sides must change together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchAddOrganizationPeopleRequest2(
  val organizationId: String? = null,
  val organizationPeople: List<OpenapiOrganizationPeopleAddData>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
    "organization_people" to bamValueOrNull(organizationPeople),
  )
  companion object {
    // A null object yields null. Otherwise each organization_people entry is decoded through
    // readObject into OpenapiOrganizationPeopleAddData.
    fun fromJson(json: BamValue.ObjectValue?): BatchAddOrganizationPeopleRequest2? {
      if (json == null) return null
      return BatchAddOrganizationPeopleRequest2(
        organizationId = readString(json.fields["organization_id"]),
        organizationPeople = readList(json.fields["organization_people"]) { value ->
          readObject(value) { OpenapiOrganizationPeopleAddData.fromJson(it) }
        },
      )
    }
  }
}
