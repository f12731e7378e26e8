/*
 * Holds the query for listing online bots: a list type plus five string filters, mapped to and
 * from snake_case JSON keys. toJson and fromJson name the same six keys, so a renamed key must be
 * changed in both methods.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotListBotsOnlineRequest(
  val listType: BotBotListType? = null,
  val category: String? = null,
  val botIds: String? = null,
  val displayedBotIds: String? = null,
  val eventUuidList: String? = null,
  val dislikeEventUuidList: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "list_type" to listType.bamValueOrNull(),
    "category" to category.bamValueOrNull(),
    "bot_ids" to botIds.bamValueOrNull(),
    "displayed_bot_ids" to displayedBotIds.bamValueOrNull(),
    "event_uuid_list" to eventUuidList.bamValueOrNull(),
    "dislike_event_uuid_list" to dislikeEventUuidList.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotListBotsOnlineRequest? {
      // A null object yields null, not a request with every filter unset.
      if (json == null) return null
      return BotListBotsOnlineRequest(
        listType = BotBotListType.fromJson(json.fields["list_type"]),
        category = json.fields["category"].readString(),
        botIds = json.fields["bot_ids"].readString(),
        displayedBotIds = json.fields["displayed_bot_ids"].readString(),
        eventUuidList = json.fields["event_uuid_list"].readString(),
        dislikeEventUuidList = json.fields["dislike_event_uuid_list"].readString(),
      )
    }
  }
}
