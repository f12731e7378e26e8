/*
 * Wraps a subscribe-record result together with a numeric code and a message, mapped to and from a
 * BamValue object under "data", "code" and "message". On read, the nested "data" object goes
 * through SubscriptionGetSubscribeRecordData.fromJson. On write, each property passes through
 * bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscribeRecordResponse(
  val data: SubscriptionGetSubscribeRecordData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscribeRecordResponse? {
      // A null object returns null here, so callers must handle a missing response.
      if (json == null) return null
      return SubscriptionPublicGetSubscribeRecordResponse(
        readObject(json.fields["data"]) { SubscriptionGetSubscribeRecordData.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["message"]),
      )
    }
  }
}
