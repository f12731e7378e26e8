/*
 * Holds a reply made of a numeric code and a text message, and turns it into a BAM JSON object and
 * back under the keys code and msg.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiSetIntegrationResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiSetIntegrationResponse? {
      // A null object gives a null result, not a reply with both fields empty.
      if (json == null) return null
      return ApiSetIntegrationResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
