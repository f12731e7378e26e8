/*
 * Maps an admin response envelope of numeric code, message and nested in-review product detail to
 * and from the Bam JSON object model; toJson writes the three fields under fixed keys and fromJson
 * reads them back, handing the "data" object to AdminApiGetInReviewProductDetailData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetInReviewProductDetailResponse(
  val code: kotlin.Double? = null,
  val message: kotlin.String? = null,
  val data: AdminApiGetInReviewProductDetailData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to data.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiGetInReviewProductDetailResponse? {
      // A null input, or one whose fields map is null, yields null rather than a response with
      // every property null.
      val fields = json?.fields ?: return null
      return AdminApiGetInReviewProductDetailResponse(
        code = fields["code"].readDouble(),
        message = fields["message"].readString(),
        data = fields["data"].readObject { v -> AdminApiGetInReviewProductDetailData.fromJson(v) }
      )
    }
  }
}
