/*
 * Serializes one feed card (its type, content, creation time, user info and id) to and from a
 * BamValue object under snake_case keys. In fromJson, content and user info go through readObject
 * with their own parsers. The feed type's fromJson is given the raw field value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

public data class ProductCommonFeedCard(
  public val feedType: ProductCommonFeedType? = null,
  public val feedContent: ProductCommonFeedContent? = null,
  public val createTime: String? = null,
  public val userInfo: ProductCommonUserInfo? = null,
  public val id: String? = null,
) : BamJsonSerializable {
  /**
   * createTime and id are String properties but pass through the int64 helpers in both directions.
   * This matches the readInt64 calls in fromJson, so both keys keep the same encoding on a round
   * trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "feed_type" to bamValueOrNull(feedType),
    "feed_content" to bamValueOrNull(feedContent),
    "create_time" to bamInt64NumberOrNull(createTime),
    "user_info" to bamValueOrNull(userInfo),
    "id" to bamInt64NumberOrNull(id),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonFeedCard? {
      if (json == null) {
        return null
      }
      return ProductCommonFeedCard(
        feedType = ProductCommonFeedType.fromJson(json.fields["feed_type"]),
        feedContent = readObject(json.fields["feed_content"], ProductCommonFeedContent::fromJson),
        createTime = readInt64(json.fields["create_time"]),
        userInfo = readObject(json.fields["user_info"], ProductCommonUserInfo::fromJson),
        id = readInt64(json.fields["id"]),
      )
    }
  }
}
