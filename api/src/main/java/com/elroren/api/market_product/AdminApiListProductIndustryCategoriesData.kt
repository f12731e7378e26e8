/*
 * Holds the optional list of industry categories returned when they are listed, and maps it to and
 * from a BamValue object under the categories key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiListProductIndustryCategoriesData(val categories: List<AdminApiIndustryCategory>? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "categories" to bamValueOrNull(this.categories)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductIndustryCategoriesData? =
        json?.let {
            AdminApiListProductIndustryCategoriesData(
                categories = readList(it.fields["categories"]) { readObject(it) { AdminApiIndustryCategory.fromJson(it) } }
            )
        }
  }
}
