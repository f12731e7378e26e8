/*
 * Wraps the list of organization join entries for the people-joined batch lookup. toJson writes
 * the list under organization_people_list, and fromJson reads it back, decoding each element
 * through OpenapiOrganizationPeople.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiBatchGetPeopleJoinedOrganizationResponseData(
  /**
   * Organization join information
   */
  public val organizationPeopleList: List<OpenapiOrganizationPeople>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_people_list" to bamValueOrNull(this.organizationPeopleList),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchGetPeopleJoinedOrganizationResponseData? {
      if (json == null) return null
      return OpenapiBatchGetPeopleJoinedOrganizationResponseData(
        organizationPeopleList = readList(json.fields["organization_people_list"]) { item -> readObject(item) { OpenapiOrganizationPeople.fromJson(it) } },
      )
    }
  }
}
