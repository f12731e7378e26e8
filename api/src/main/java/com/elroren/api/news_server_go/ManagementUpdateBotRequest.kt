/*
 * Holds the fields of a bot update request and maps them to and from a BamValue object under
 * snake_case keys. toJson writes each property through bamValueOrNull, and fromJson reads the same
 * key strings back, so the keys in both methods must match for a field to survive a round trip.
 * Entries under bot_tags are nested objects that are rebuilt through BaseTag.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagementUpdateBotRequest(
  val botId: String? = null,
  val cozeUrl: String? = null,
  val token: String? = null,
  val botType: String? = null,
  val tags: List<String>? = null,
  val backgroundColor: String? = null,
  val botTags: List<BaseTag>? = null,
  val iconUrl: String? = null,
  val displayDesc: String? = null,
  val eventUuids: List<String>? = null,
  val newIconUrl: String? = null,
  val description: String? = null,
  val name: String? = null,
) : BamJsonSerializable {
  /**
   * The strings here are the wire names, e.g. displayDesc is written as display_desc, and fromJson
   * reads display_desc.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(this.botId),
    "coze_url" to bamValueOrNull(this.cozeUrl),
    "token" to bamValueOrNull(this.token),
    "bot_type" to bamValueOrNull(this.botType),
    "tags" to bamValueOrNull(this.tags),
    "background_color" to bamValueOrNull(this.backgroundColor),
    "bot_tags" to bamValueOrNull(this.botTags),
    "icon_url" to bamValueOrNull(this.iconUrl),
    "display_desc" to bamValueOrNull(this.displayDesc),
    "event_uuids" to bamValueOrNull(this.eventUuids),
    "new_icon_url" to bamValueOrNull(this.newIconUrl),
    "description" to bamValueOrNull(this.description),
    "name" to bamValueOrNull(this.name),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ManagementUpdateBotRequest? {
      if (json == null) {
        return null
      }
      return ManagementUpdateBotRequest(
        botId = readString(json.fields["bot_id"]),
        cozeUrl = readString(json.fields["coze_url"]),
        token = readString(json.fields["token"]),
        botType = readString(json.fields["bot_type"]),
        tags = readList(json.fields["tags"]) { readString(it) },
        backgroundColor = readString(json.fields["background_color"]),
        botTags = readList(json.fields["bot_tags"]) { readObject(it) { tagJson -> BaseTag.fromJson(tagJson) } },
        iconUrl = readString(json.fields["icon_url"]),
        displayDesc = readString(json.fields["display_desc"]),
        eventUuids = readList(json.fields["event_uuids"]) { readString(it) },
        newIconUrl = readString(json.fields["new_icon_url"]),
        description = readString(json.fields["description"]),
        name = readString(json.fields["name"]),
      )
    }
  }
}
