/*
 * Carries the paging position for listing followed bots. It maps cursor and last_bot_id to JSON
 * keys of the same meaning in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotListFollowedBotsRequest(
  val cursor: String? = null,
  val lastBotId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cursor" to cursor.bamValueOrNull(),
    "last_bot_id" to lastBotId.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotListFollowedBotsRequest? {
      // Each key is read separately with readString, so one field can be present while the other
      // is not.
      if (json == null) return null
      return BotListFollowedBotsRequest(
        cursor = json.fields["cursor"].readString(),
        lastBotId = json.fields["last_bot_id"].readString(),
      )
    }
  }
}
