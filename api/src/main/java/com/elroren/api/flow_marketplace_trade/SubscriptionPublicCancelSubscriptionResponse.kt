/*
 * Carries the response of a cancel-subscription call: an optional SubscriptionCancelSubscription
 * payload, a numeric code and a message, written to and read from a BamValue object with matching
 * keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicCancelSubscriptionResponse(
  val data: SubscriptionCancelSubscription? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelSubscriptionResponse? {
      // A null input object yields a null response rather than an empty one, so callers check for
      // null before reading code or message.
      if (json == null) return null
      return SubscriptionPublicCancelSubscriptionResponse(
        json.fields["data"].readObject { SubscriptionCancelSubscription.fromJson(it) },
        json.fields["code"].readDouble(),
        json.fields["message"].readString(),
      )
    }
  }
}
