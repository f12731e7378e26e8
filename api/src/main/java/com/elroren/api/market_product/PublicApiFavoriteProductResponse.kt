/*
 * Holds the reply to a favorite request: a numeric code, a message, and whether this was the first
 * favorite. It converts these to and from a BamValue object, using the same keys on both sides.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiFavoriteProductResponse(
  // 状态码
  val code: Double? = null,
  // 结果message
  val message: String? = null,
  // 是否首次收藏
  val isFirstFavorite: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "is_first_favorite" to bamValueOrNull(isFirstFavorite),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFavoriteProductResponse? =
      json?.let {
        PublicApiFavoriteProductResponse(
          code = (it.fields["code"]).readDouble(),
          message = (it.fields["message"]).readString(),
          isFirstFavorite = (it.fields["is_first_favorite"]).readBoolean(),
        )
      }
  }
}
