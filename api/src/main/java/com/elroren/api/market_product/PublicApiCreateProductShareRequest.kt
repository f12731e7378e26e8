/*
 * Models the request for creating a product share and converts it to and from a BamValue object.
 * toJson writes each property under a snake_case key, and the companion fromJson reads the same
 * keys back, so the two key lists must stay in step for a round trip to keep every field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

/**
 * Every property defaults to null, so a caller can build a request that sets only some of the
 * fields.
 */
public data class PublicApiCreateProductShareRequest(
    val productId: String? = null,
    val productShareType: ProductCommonProductShareType? = null,
    val productShareScene: ProductCommonProductShareScene? = null,
    val shareBotConversation: PublicApiShareBotConversation? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId),
    "product_share_type" to bamValueOrNull(productShareType),
    "product_share_scene" to bamValueOrNull(productShareScene),
    "share_bot_conversation" to bamValueOrNull(shareBotConversation),
  )

  public companion object {
    // A null object yields a null request. An absent key reaches its reader as null, because a Map
    // lookup returns null for a missing entry.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiCreateProductShareRequest? = json?.let {
        PublicApiCreateProductShareRequest(
          productId = readInt64(it.fields["product_id"]),
          productShareType = ProductCommonProductShareType.fromJson(it.fields["product_share_type"]),
          productShareScene = ProductCommonProductShareScene.fromJson(it.fields["product_share_scene"]),
          shareBotConversation = readObject(it.fields["share_bot_conversation"]) { value ->
          PublicApiShareBotConversation.fromJson(value) },
        )
    }
  }
}
