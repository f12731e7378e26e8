/*
 * Wraps the team seat price reply as data, a numeric code and a message, with toJson and fromJson
 * using the same three keys so a value survives a round trip.
 */
package com.elroren.api.flow_marketplace_trade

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
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetTeamSeatPriceResponse? {
      if (json == null) return null
      // The nested data object is decoded through readObject with
      // SubscriptionTeamSeatPriceData.fromJson, and code is read as a Double.
      return SubscriptionPublicGetTeamSeatPriceResponse(
        data = readObject(json.fields["data"]) { SubscriptionTeamSeatPriceData.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
