/*
 * Holds optional page_num and page_size values for listing industry templates, and maps them to
 * and from a BamValue object under those snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AdminApiListIndustryTemplatesRequest(val pageNum: Double? = null, val pageSize: Double? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "page_num" to bamValueOrNull(this.pageNum),
  "page_size" to bamValueOrNull(this.pageSize)
  )

  companion object {
    // A null object yields null; otherwise both fields are read with readDouble.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListIndustryTemplatesRequest? =
        json?.let {
            AdminApiListIndustryTemplatesRequest(
                pageNum = readDouble(it.fields["page_num"]),
  pageSize = readDouble(it.fields["page_size"])
            )
        }
  }
}
