/*
 * Holds a numeric code and a text message and maps them to and from a BamValue object; both
 * properties default to null, so an instance can be built with neither.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveProductCategoryResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // A null object yields null, not an instance with both fields unset.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveProductCategoryResponse? = if (json == null) null else AdminApiSaveProductCategoryResponse(
      code = readDouble(json.fields["code"]),
      message = readString(json.fields["message"]),
    )
  }
}
