/*
 * Pairs a numeric code with a text message and maps both to and from a BamValue object, using the
 * same "code" and "message" keys for writing and for reading.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveIndustryTemplateResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // A null object yields null rather than a response with both fields unset.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveIndustryTemplateResponse? = if (json == null) null else AdminApiSaveIndustryTemplateResponse(
      code = readDouble(json.fields["code"]),
      message = readString(json.fields["message"]),
    )
  }
}
