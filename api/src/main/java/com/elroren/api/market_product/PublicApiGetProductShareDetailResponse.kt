/*
 * Envelope for the share detail call: a numeric code, a message and the payload. Unlike the manage
 * list response, the payload sits under get_product_share_detail_data, and fromJson hands that
 * nested object to PublicApiGetProductShareDetailData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetProductShareDetailResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val getProductShareDetailData: PublicApiGetProductShareDetailData? = null,
) : BamJsonSerializable {
  /**
   * code is a Double on both sides, so an integer status such as 0 is held as 0.0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "get_product_share_detail_data" to bamValueOrNull(getProductShareDetailData),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductShareDetailResponse? {
      if (json == null) return null
      return PublicApiGetProductShareDetailResponse(
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
          getProductShareDetailData = readObject(json.fields["get_product_share_detail_data"]) { PublicApiGetProductShareDetailData.fromJson(it) },
          )
    }
  }
}
