/*
 * Maps a visitor record to and from a BamValue object under snake_case keys. toJson and fromJson
 * use the same four keys, so a round trip keeps every property. Nested user info and follow type
 * are decoded by their own fromJson functions.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicApiVisitorUser(
  val userInfo: PublicApiUserInfo? = null,
  val visitorAt: String? = null,
  val followType: MarketplaceCommonFollowType? = null,
  val yestodayUpdateBotCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_info" to bamValueOrNull(userInfo),
    "visitor_at" to bamInt64NumberOrNull(visitorAt),
    "follow_type" to bamValueOrNull(followType),
    "yestoday_update_bot_count" to bamValueOrNull(yestodayUpdateBotCount)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiVisitorUser? = json?.let {
      PublicApiVisitorUser(
        userInfo = readObject(json.fields["user_info"]) { PublicApiUserInfo.fromJson(it) },
        visitorAt = readInt64(json.fields["visitor_at"]),
        followType = MarketplaceCommonFollowType.fromJson(json.fields["follow_type"]),
        yestodayUpdateBotCount = readDouble(json.fields["yestoday_update_bot_count"])
      )
    }
  }
}
