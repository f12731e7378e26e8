/*
 * Holds a paged search for people who can be added to an organization as four nullable fields.
 * They are converted to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * page and pageSize are Doubles and travel as JSON numbers. Nothing here checks that they are
 * whole or positive, so a value such as 2.5 passes through unchanged.
 */
data class SearchCanAddOrganizationPeopleRequest2(
  val organizationId: String? = null,
  val searchKey: String? = null,
  val page: Double? = null,
  val pageSize: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "organization_id" to bamValueOrNull(organizationId),
      "search_key" to bamValueOrNull(searchKey),
      "page" to bamValueOrNull(page),
      "page_size" to bamValueOrNull(pageSize),
    )

  companion object {
    // Gives null for a null object. Each field is read by its key, so these key strings must match
    // the ones toJson writes.
    fun fromJson(value: BamValue.ObjectValue?): SearchCanAddOrganizationPeopleRequest2? {
      if (value == null) return null
      return SearchCanAddOrganizationPeopleRequest2(
        organizationId = readString((value.fields["organization_id"])),
        searchKey = readString((value.fields["search_key"])),
        page = readDouble((value.fields["page"])),
        pageSize = readDouble((value.fields["page_size"])),
      )
    }
  }
}
