/*
 * Models the reply to a user-action report as a numeric code plus a message, mapped to the "code"
 * and "message" keys in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiReportUserActionResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiReportUserActionResponse? {
      // A null object returns a null response rather than one with both fields null.
      if (json == null) return null
      return PublicApiReportUserActionResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
