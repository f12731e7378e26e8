/*
 * Holds team seat price data with a numeric code and a message, and converts them to and from a
 * BamValue object. The nested data object is decoded by SubscriptionTeamSeatPriceData.fromJson and
 * written back through bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetTeamSeatPriceResponse(
  val data: SubscriptionTeamSeatPriceData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetTeamSeatPriceResponse? =
      json?.let {
        SubscriptionPublicGetTeamSeatPriceResponse(
          data = readObject(it.fields["data"]) { value ->
            SubscriptionTeamSeatPriceData.fromJson(value)
          },
          code = readDouble(it.fields["code"]),
          message = readString(it.fields["message"]),
        )
      }
  }
}
