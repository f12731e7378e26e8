/*
 * Holds a numeric code and a text message and maps them to and from a BamValue object, using the
 * "code" and "message" keys when writing and when reading.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveIndustryCategoriesResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveIndustryCategoriesResponse? = if (json == null) null else AdminApiSaveIndustryCategoriesResponse(
      code = readDouble(json.fields["code"]),
      message = readString(json.fields["message"]),
    )
  }
}
