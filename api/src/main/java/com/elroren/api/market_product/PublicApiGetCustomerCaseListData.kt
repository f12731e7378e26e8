/*
 * Converts a customer case list page between a BamValue object and a Kotlin value: toJson writes
 * fields under snake_case keys, and fromJson reads the same keys back, passing each list element
 * to PublicApiCustomerCase.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiGetCustomerCaseListData(
  public val cases: List<PublicApiCustomerCase>? = null,
  public val hasMore: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "cases" to cases.bamValueOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCustomerCaseListData? {
      if (json == null) return null
      // Arguments are positional, so their order must match the constructor: cases first, then
      // hasMore.
      return PublicApiGetCustomerCaseListData(
        readList(json.fields["cases"]) { readObject(it) { PublicApiCustomerCase.fromJson(it) } },
        readBoolean(json.fields["has_more"])
      )
    }
  }
}
