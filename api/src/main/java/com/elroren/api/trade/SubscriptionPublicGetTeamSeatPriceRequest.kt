/*
 * Holds the seat count for a team seat price query and maps it to and from a BamValue object under
 * the key seat_count.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class SubscriptionPublicGetTeamSeatPriceRequest(
  val seatCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "seat_count" to bamValueOrNull(seatCount),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetTeamSeatPriceRequest? =
      json?.let {
        SubscriptionPublicGetTeamSeatPriceRequest(
          seatCount = readDouble(it.fields["seat_count"]),
        )
      }
  }
}
