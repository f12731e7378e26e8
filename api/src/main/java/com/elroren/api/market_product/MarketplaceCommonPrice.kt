/*
 * Holds a price and converts it to and from a JSON object with the keys amount, currency and
 * decimal_num. Every field is nullable and is written through an OrNull helper.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MarketplaceCommonPrice(
  val amount: String? = null, // 费用
  val currency: String? = null, // 币种
  val decimalNum: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "amount" to bamInt64NumberOrNull(amount),
      "currency" to bamValueOrNull(currency),
      "decimal_num" to bamValueOrNull(decimalNum),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): MarketplaceCommonPrice? {
  // A null object gives null, not a price with empty fields.
  if (json == null) return null
  // The arguments are passed by position; amount and currency are both String?, so swapping them
  // would still compile.
  return MarketplaceCommonPrice(readInt64(json.fields["amount"]),
      readString(json.fields["currency"]),
      readDouble(json.fields["decimal_num"]))
}
  }
}
