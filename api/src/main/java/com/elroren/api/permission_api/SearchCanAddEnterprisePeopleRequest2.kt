/*
 * Holds a search for people who can be added to an enterprise as three nullable fields, converted
 * to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SearchCanAddEnterprisePeopleRequest2(
  val peopleType: OpenapiPeopleType? = null,
  val enterpriseId: String? = null,
  val searchKey: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "people_type" to bamValueOrNull(peopleType),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "search_key" to bamValueOrNull(searchKey),
    )

  companion object {
    // people_type goes raw to OpenapiPeopleType.fromJson, not through a read helper, so that type
    // decides how its JSON form is parsed. The two strings go through readString.
    fun fromJson(value: BamValue.ObjectValue?): SearchCanAddEnterprisePeopleRequest2? {
      if (value == null) return null
      return SearchCanAddEnterprisePeopleRequest2(
        peopleType = OpenapiPeopleType.fromJson((value.fields["people_type"])),
        enterpriseId = readString((value.fields["enterprise_id"])),
        searchKey = readString((value.fields["search_key"])),
      )
    }
  }
}
