/*
 * Converts an order's currency and its paid, original and discount amounts to and from a BamValue
 * object. toJson and the companion fromJson use the same snake_case keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OrderOrderAmountDetail(
    public val currency: String? = null,
    public val paiedAmount: String? = null,
    public val originalAmount: String? = null,
    public val discountAmount: String? = null,
) : BamJsonSerializable {
  /**
   * The three amounts are Strings in Kotlin but are written through bamInt64NumberOrNull, which
   * matches the readInt64 calls in fromJson.
   */
  public override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "currency" to bamValueOrNull(currency),
          "paied_amount" to bamInt64NumberOrNull(paiedAmount),
          "original_amount" to bamInt64NumberOrNull(originalAmount),
          "discount_amount" to bamInt64NumberOrNull(discountAmount),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OrderOrderAmountDetail? {
      if (json == null) return null
      return OrderOrderAmountDetail(
          currency = readString(json.fields["currency"]),
          paiedAmount = readInt64(json.fields["paied_amount"]),
          originalAmount = readInt64(json.fields["original_amount"]),
          discountAmount = readInt64(json.fields["discount_amount"]),
      )
    }
  }
}
