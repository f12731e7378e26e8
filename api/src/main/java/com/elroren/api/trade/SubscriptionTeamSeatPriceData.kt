/*
 * Carries team seat pricing between a data class and a BamValue object with eight snake_case keys.
 * The amounts, expire_at and seat_limit are int64 values held as String, written with
 * bamInt64NumberOrNull and read with readInt64. The two day counts are Double and use
 * bamValueOrNull and readDouble. toJson and fromJson list the same keys, so a field's encoder and
 * its reader have to be changed together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

// ------------------------------- SubscriptionTeamSeatPriceData -------------------------------

data class SubscriptionTeamSeatPriceData(
  val unitPrice: String? = null,
  val actualUnitPrice: String? = null,
  val totalAmount: String? = null,
  val expireAt: String? = null,
  val remainingDays: Double? = null,
  val totalDays: Double? = null,
  val seatLimit: String? = null,
  val publishedPrice: String? = null,
) : BamJsonSerializable {

  /**
   * Each key here must stay identical to the key read for the same field in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "unit_price" to bamInt64NumberOrNull(unitPrice),
      "actual_unit_price" to bamInt64NumberOrNull(actualUnitPrice),
      "total_amount" to bamInt64NumberOrNull(totalAmount),
      "expire_at" to bamInt64NumberOrNull(expireAt),
      "remaining_days" to bamValueOrNull(remainingDays),
      "total_days" to bamValueOrNull(totalDays),
      "seat_limit" to bamInt64NumberOrNull(seatLimit),
      "published_price" to bamInt64NumberOrNull(publishedPrice),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamSeatPriceData? {
      // A null object returns null; a present object with missing keys still builds an instance,
      // each field taking whatever its reader gives for the absent key.
      if (json == null) return null
      val modelInstance = SubscriptionTeamSeatPriceData(
        unitPrice = readInt64(json.fields["unit_price"]),
        actualUnitPrice = readInt64(json.fields["actual_unit_price"]),
        totalAmount = readInt64(json.fields["total_amount"]),
        expireAt = readInt64(json.fields["expire_at"]),
        remainingDays = readDouble(json.fields["remaining_days"]),
        totalDays = readDouble(json.fields["total_days"]),
        seatLimit = readInt64(json.fields["seat_limit"]),
        publishedPrice = readInt64(json.fields["published_price"]),
      )
      return modelInstance
    }
  }
}
