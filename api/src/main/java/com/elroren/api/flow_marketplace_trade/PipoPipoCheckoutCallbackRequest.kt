/*
 * Wraps a checkout callback as an event type, a nested data object and a raw byte body, and
 * converts it to and from a BamValue object. The body uses the key "Body", unlike the snake_case
 * keys beside it, and both directions use that same spelling.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readObject
import com.elroren.api.readString

data class PipoPipoCheckoutCallbackRequest(
  val eventType: String? = null,
  val data: PipoPipoCheckoutCallbackData? = null,
  val body: ByteArray? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event_type" to bamValueOrNull(eventType),
    "data" to bamValueOrNull(data),
    "Body" to bamValueOrNull(body),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackRequest? {
      if (json == null) return null
      return PipoPipoCheckoutCallbackRequest(
        eventType = readString(json.fields["event_type"]),
        data = readObject(json.fields["data"]) { PipoPipoCheckoutCallbackData.fromJson(it) },
        body = readBinary(json.fields["Body"]),
      )
    }
  }
}
