/*
 * Models the request body for favoriting or unfavoriting a product, serialized to and parsed from
 * a BamValue object. The three ids are Kotlin Strings but cross the wire through the int64
 * helpers. The entity type is parsed by ProductCommonProductEntityType.fromJson, and the cookie
 * travels inside the same object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiFavoriteProductRequest(
  // 商品id
  val productId: String? = null,
  // 商品类型
  val entityType: ProductCommonProductEntityType? = null,
  // 是否取消收藏
  val isCancel: Boolean? = null,
  // 所属实体id
  val entityId: String? = null,
  // 所属专题id
  val topicId: String? = null,
  val cookie: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId),
    "entity_type" to bamValueOrNull(entityType),
    "is_cancel" to bamValueOrNull(isCancel),
    "entity_id" to bamInt64NumberOrNull(entityId),
    "topic_id" to bamInt64NumberOrNull(topicId),
    "Cookie" to bamValueOrNull(cookie),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFavoriteProductRequest? =
      json?.let {
        PublicApiFavoriteProductRequest(
          productId = (it.fields["product_id"]).readInt64(),
          entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"]),
          isCancel = (it.fields["is_cancel"]).readBoolean(),
          entityId = (it.fields["entity_id"]).readInt64(),
          topicId = (it.fields["topic_id"]).readInt64(),
          cookie = (it.fields["Cookie"]).readString(),
        )
      }
  }
}
