/*
 * Holds a numeric code and a text message and maps them to and from a BamValue object under the
 * keys "code" and "message", which toJson and fromJson share so values survive a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DoudianPublicCreateOrderPreCheckResponse(
    val code: Double? = null,
    val message: String? = null
    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to code.bamValueOrNull(),
          "message" to message.bamValueOrNull()
          )

  companion object {
    // A null object gives null rather than an empty response.
    fun fromJson(json: BamValue.ObjectValue?): DoudianPublicCreateOrderPreCheckResponse? {
      if (json == null) return null
      return DoudianPublicCreateOrderPreCheckResponse(
          code = json.fields["code"].readDouble(),
          message = json.fields["message"].readString()
          )
    }
  }
}
