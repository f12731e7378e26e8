/*
 * Wraps the reply to a listing-info request as a code, a message and a nested data object;
 * fromJson reads each field on its own and decodes data through
 * PublicApiGenerateProductListingInfoData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGenerateProductListingInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGenerateProductListingInfoData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGenerateProductListingInfoResponse? {
      if (json == null) return null
      return PublicApiGenerateProductListingInfoResponse(
        code = kotlin.run {
          // code is read with readDouble and kept as a Double, so a wire value of 0 is held as 0.0
          // and comparisons should use that form.
          readDouble(json.fields["code"])
        },
        message = kotlin.run {
          readString(json.fields["message"])
        },
        data = kotlin.run {
          // readObject hands the nested object to the data class's fromJson, and toJson writes it
          // back through bamValueOrNull.
          readObject(json.fields["data"]) {
            PublicApiGenerateProductListingInfoData.fromJson(it)
          }
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data),
    )
  }
}
