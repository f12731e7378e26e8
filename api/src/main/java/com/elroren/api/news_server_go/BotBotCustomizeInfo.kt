/*
 * Holds the territories a bot follows together with that bot's details, and converts them to and
 * from a BamValue object under the keys followed_territory and bot_info. fromJson reads each
 * territory as a string and passes the nested object to BotBotInfo.fromJson, returning null when
 * given null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BotBotCustomizeInfo(
  val followedTerritory: List<String>? = null,
  val botInfo: BotBotInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "followed_territory" to bamValueOrNull(followedTerritory),
      "bot_info" to bamValueOrNull(botInfo),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotBotCustomizeInfo? {
      if (json == null) return null
      return BotBotCustomizeInfo(
        followedTerritory = readList(json.fields["followed_territory"]) { readString(it) },
        botInfo = readObject(json.fields["bot_info"]) { BotBotInfo.fromJson(it) },
      )
    }
  }
}
