/*
 * Wraps the reply to the in-review products query, a numeric code, a message and a nested data
 * object, read from and written to a BamValue object under matching keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetEnterpriseProductsInReviewResponse(
  val code: Double? = null,

  val message: String? = null,

  val data: PublicApiGetEnterpriseProductsInReviewData? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null for a null object; otherwise the data field is decoded by
     * PublicApiGetEnterpriseProductsInReviewData.fromJson through readObject, so the nested
     * parsing rules live in that class.
     */
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductsInReviewResponse? {
      if (json == null) return null
      return PublicApiGetEnterpriseProductsInReviewResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { PublicApiGetEnterpriseProductsInReviewData.fromJson(it) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(this.code),
      "message" to bamValueOrNull(this.message),
      "data" to bamValueOrNull(this.data),
    )
}
