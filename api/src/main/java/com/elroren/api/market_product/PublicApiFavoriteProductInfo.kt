/*
 * Represents one favorited product and when it was favorited. toJson hands the nested
 * PublicApiProductInfo to bamValueOrNull, and fromJson rebuilds it with
 * PublicApiProductInfo.fromJson through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

// 收藏项
data class PublicApiFavoriteProductInfo(
  // 商品简情
  val product: PublicApiProductInfo? = null,
  // 收藏时间
  val createdAt: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product" to bamValueOrNull(product),
    "created_at" to bamInt64NumberOrNull(createdAt),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFavoriteProductInfo? =
      json?.let {
        PublicApiFavoriteProductInfo(
          product = (it.fields["product"]).readObject { value -> PublicApiProductInfo.fromJson(value) },
          createdAt = (it.fields["created_at"]).readInt64(),
        )
      }
  }
}
