/*
 * Holds the paging input for a customer case list request and maps it to and from a BamValue
 * object under the page_num and page_size keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class PublicApiGetCustomerCaseListRequest(
  public val pageNum: Double? = null,
  public val pageSize: Double? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "page_num" to pageNum.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCustomerCaseListRequest? {
      if (json == null) return null
      return PublicApiGetCustomerCaseListRequest(
        readDouble(json.fields["page_num"]),
        readDouble(json.fields["page_size"])
      )
    }
  }
}
