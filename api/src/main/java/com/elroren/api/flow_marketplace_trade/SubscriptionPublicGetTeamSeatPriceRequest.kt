/*
 * Carries the seat count for a team seat price lookup and maps it to and from the seat_count key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * seatCount is typed Double, so a whole-number count such as 3 is held as 3.0.
 */
data class SubscriptionPublicGetTeamSeatPriceRequest(
  val seatCount: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "seat_count" to bamValueOrNull(seatCount)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetTeamSeatPriceRequest? {
      if (json == null) return null
      return SubscriptionPublicGetTeamSeatPriceRequest(
        seatCount = readDouble(json.fields["seat_count"])
      )
    }
  }
}
