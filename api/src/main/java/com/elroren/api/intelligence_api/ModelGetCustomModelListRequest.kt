/*
 * Holds the search, sort, organization and paging options of a custom-model list query and turns
 * them into, and back from, a BamValue object whose keys are the snake_case forms of the
 * properties.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelGetCustomModelListRequest(
  val searchKey: String? = null,
  val sortField: String? = null,
  val orgId: String? = null,
  val page: Double? = null,
  val pageSize: Double? = null
) : BamJsonSerializable {
  /**
   * Page and page size are Doubles, so page 2 goes out through the Double path as 2.0, and
   * fromJson reads the same keys back with readDouble.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "search_key" to searchKey.bamValueOrNull(),
    "sort_field" to sortField.bamValueOrNull(),
    "org_id" to orgId.bamValueOrNull(),
    "page" to page.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelListRequest? {
      if (json == null) return null
      return ModelGetCustomModelListRequest(
        searchKey = json.fields["search_key"].readString(),
        sortField = json.fields["sort_field"].readString(),
        orgId = json.fields["org_id"].readString(),
        page = json.fields["page"].readDouble(),
        pageSize = json.fields["page_size"].readDouble()
      )
    }
  }
}
