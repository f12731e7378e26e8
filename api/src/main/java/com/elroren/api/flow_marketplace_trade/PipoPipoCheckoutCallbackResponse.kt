/*
 * Holds the single ack string sent back for a checkout callback and maps it to and from a BamValue
 * object under the key "ack".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoCheckoutCallbackResponse(
  val ack: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ack" to bamValueOrNull(ack),
  )

  companion object {
    // A null object gives a null response rather than a response with a null ack.
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackResponse? {
      if (json == null) return null
      return PipoPipoCheckoutCallbackResponse(
        ack = readString(json.fields["ack"]),
      )
    }
  }
}
