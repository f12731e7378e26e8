/*
 * Carries a share detail payload: a product id, a share type and scene, a share entity id and a
 * nested bot conversation. toJson and fromJson mirror each other over the same snake_case keys.
 * The two ids are Strings in Kotlin but go through the int64 helpers in both directions, and the
 * conversation is delegated to PublicApiShareBotConversation.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

public data class PublicApiGetProductShareDetailData(
  public val productId: String? = null,
  public val productShareType: ProductCommonProductShareType? = null,
  public val productShareScene: ProductCommonProductShareScene? = null,
  public val shareEntityId: String? = null,
  public val shareBotConversation: PublicApiShareBotConversation? = null,
) : BamJsonSerializable {
  /**
   * bamInt64NumberOrNull here is paired with readInt64 in fromJson; changing the Kotlin type of
   * either id means changing both helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "product_id" to bamInt64NumberOrNull(productId),
      "product_share_type" to bamValueOrNull(productShareType),
      "product_share_scene" to bamValueOrNull(productShareScene),
      "share_entity_id" to bamInt64NumberOrNull(shareEntityId),
      "share_bot_conversation" to bamValueOrNull(shareBotConversation),
      )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductShareDetailData? {
      if (json == null) return null
      // The two enum types parse the raw field value themselves rather than going through
      // readObject, so a missing key reaches their fromJson as null.
      return PublicApiGetProductShareDetailData(
          productId = readInt64(json.fields["product_id"]),
          productShareType = ProductCommonProductShareType.fromJson(json.fields["product_share_type"]),
          productShareScene = ProductCommonProductShareScene.fromJson(json.fields["product_share_scene"]),
          shareEntityId = readInt64(json.fields["share_entity_id"]),
          shareBotConversation = readObject(json.fields["share_bot_conversation"]) { PublicApiShareBotConversation.fromJson(it) },
          )
    }
  }
}
