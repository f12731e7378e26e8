/*
 * Carries the price figures for a product and converts them to and from a BamValue object. Six of
 * the seven amounts are strings written with bamInt64NumberOrNull and read with readInt64. Only
 * discount is a Double, and it uses bamValueOrNull and readDouble. The keys in toJson and fromJson
 * must match one for one.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class ProductPriceInfo(
    val originPrice: String? = null,
    val actualPrice: String? = null,
    val firstPeriodPrice: String? = null,
    val nextPeriodPrice: String? = null,
    val discount: Double? = null,
    val perMonthPrice: String? = null,
    val perMonthPriceRoughly: String? = null,
) : BamJsonSerializable {
  /**
   * A new property needs its key both here and in fromJson, with the matching int64 or double
   * helper, or it will not survive a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "origin_price" to bamInt64NumberOrNull(originPrice),
      "actual_price" to bamInt64NumberOrNull(actualPrice),
      "first_period_price" to bamInt64NumberOrNull(firstPeriodPrice),
      "next_period_price" to bamInt64NumberOrNull(nextPeriodPrice),
      "discount" to bamValueOrNull(discount),
      "per_month_price" to bamInt64NumberOrNull(perMonthPrice),
      "per_month_price_roughly" to bamInt64NumberOrNull(perMonthPriceRoughly),
  )

  companion object {
    // A null object gives null rather than an empty ProductPriceInfo.
    fun fromJson(json: BamValue.ObjectValue?): ProductPriceInfo? {
      if (json == null) {
        return null
      }
      return ProductPriceInfo(
          originPrice = readInt64(json.fields["origin_price"]),
          actualPrice = readInt64(json.fields["actual_price"]),
          firstPeriodPrice = readInt64(json.fields["first_period_price"]),
          nextPeriodPrice = readInt64(json.fields["next_period_price"]),
          discount = readDouble(json.fields["discount"]),
          perMonthPrice = readInt64(json.fields["per_month_price"]),
          perMonthPriceRoughly = readInt64(json.fields["per_month_price_roughly"]),
      )
    }
  }
}
