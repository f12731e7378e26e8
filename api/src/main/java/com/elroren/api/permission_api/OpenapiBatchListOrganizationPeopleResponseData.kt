/*
 * Holds one page of organization people. The people data stays a raw map of Bam values keyed by
 * string, beside the page, page_size and total numbers, and toJson and fromJson use the same
 * snake_case keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

public data class OpenapiBatchListOrganizationPeopleResponseData(
  /**
   * Organization management information
   */
  public val organizationPeopleMap: Map<String, BamValue>? = null,
  public val page: Double? = null,
  public val pageSize: Double? = null,
  public val total: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_people_map" to bamValueOrNull(this.organizationPeopleMap),
    "page" to bamValueOrNull(this.page),
    "page_size" to bamValueOrNull(this.pageSize),
    "total" to bamValueOrNull(this.total),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchListOrganizationPeopleResponseData? {
      if (json == null) return null
      return OpenapiBatchListOrganizationPeopleResponseData(
        organizationPeopleMap = readJsonObject(json.fields["organization_people_map"]),
        page = readDouble(json.fields["page"]),
        pageSize = readDouble(json.fields["page_size"]),
        total = readDouble(json.fields["total"]),
      )
    }
  }
}
