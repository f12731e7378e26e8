/*
 * Carries the filters and paging values of a join-application listing request, and converts them
 * to and from a BamValue object. Property names map to snake_case keys, such as pageSize to
 * page_size, and fromJson reads the same keys that toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListJoinOrganizationApplicationRequest2(
    val applicationStatus: OpenapiApplicationStatus? = null,
    val organizationId: String? = null,
    val searchKey: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "application_status" to applicationStatus.bamValueOrNull(),
          "organization_id" to organizationId.bamValueOrNull(),
          "search_key" to searchKey.bamValueOrNull(),
          "page" to page.bamValueOrNull(),
          "page_size" to pageSize.bamValueOrNull(),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListJoinOrganizationApplicationRequest2? =
        json?.run {
      // The status gets the raw field value and parses it with its own fromJson. The other fields
      // go through the read helpers instead.
      ListJoinOrganizationApplicationRequest2(      OpenapiApplicationStatus.fromJson(
          fields["application_status"]
      ),
      fields["organization_id"].readString(),
      fields["search_key"].readString(),
      fields["page"].readDouble(),
      fields["page_size"].readDouble())
    }
  }
}
