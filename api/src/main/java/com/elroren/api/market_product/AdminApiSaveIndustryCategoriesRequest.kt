/*
 * Holds a list of industry categories and converts it to and from a BamValue object under the
 * "categories" key, which toJson and fromJson both use.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiSaveIndustryCategoriesRequest(
  val categories: List<AdminApiIndustryCategory>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "categories" to bamValueOrNull(categories),
  )

  companion object {
    // A null object yields null; otherwise each list element goes through readObject and then
    // AdminApiIndustryCategory.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveIndustryCategoriesRequest? = if (json == null) null else AdminApiSaveIndustryCategoriesRequest(
      categories = readList(json.fields["categories"]) { readObject(it) { AdminApiIndustryCategory.fromJson(it) } },
    )

  }
}
