/*
 * Describes one bot and converts it to and from a BamValue object whose keys are the snake_case
 * forms of its property names. The bot's data covers its identity, display fields, follow state,
 * counters, tags and latest post. toJson and fromJson list the same fourteen keys, so renaming a
 * key in one needs the same change in the other. Nested latest_post and bot_tags entries go
 * through EventsEventBasicInfo.fromJson and BaseTag.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BotBotInfo(
  val botId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val icon: String? = null,
  val isFollowed: Boolean? = null,
  val latestPost: EventsEventBasicInfo? = null,
  val followedCount: String? = null,
  val postCount: String? = null,
  val viewCount: String? = null,
  val backgroundColor: String? = null,
  val tags: List<String>? = null,
  val botTags: List<BaseTag>? = null,
  val unreadCount: String? = null,
  val newIcon: String? = null,
) : BamJsonSerializable {
  /**
   * The four counters (followed_count, post_count, view_count, unread_count) are held as String.
   * They are written through bamInt64NumberOrNull rather than bamValueOrNull, which is used for
   * every other field. A new counter field should follow the same pairing.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "bot_id" to bamValueOrNull(botId),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "icon" to bamValueOrNull(icon),
      "is_followed" to bamValueOrNull(isFollowed),
      "latest_post" to bamValueOrNull(latestPost),
      "followed_count" to bamInt64NumberOrNull(followedCount),
      "post_count" to bamInt64NumberOrNull(postCount),
      "view_count" to bamInt64NumberOrNull(viewCount),
      "background_color" to bamValueOrNull(backgroundColor),
      "tags" to bamValueOrNull(tags),
      "bot_tags" to bamValueOrNull(botTags),
      "unread_count" to bamInt64NumberOrNull(unreadCount),
      "new_icon" to bamValueOrNull(newIcon),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotBotInfo? {
      if (json == null) return null
      // The counters are read with readInt64, the reader that matches the bamInt64NumberOrNull
      // writer, while the other scalar fields use readString or readBoolean. A null json returns
      // null before any field is read.
      return BotBotInfo(
        botId = readString(json.fields["bot_id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        icon = readString(json.fields["icon"]),
        isFollowed = readBoolean(json.fields["is_followed"]),
        latestPost = readObject(json.fields["latest_post"]) { EventsEventBasicInfo.fromJson(it) },
        followedCount = readInt64(json.fields["followed_count"]),
        postCount = readInt64(json.fields["post_count"]),
        viewCount = readInt64(json.fields["view_count"]),
        backgroundColor = readString(json.fields["background_color"]),
        tags = readList(json.fields["tags"]) { readString(it) },
        botTags = readList(json.fields["bot_tags"]) { value -> readObject(value) { BaseTag.fromJson(it) } },
        unreadCount = readInt64(json.fields["unread_count"]),
        newIcon = readString(json.fields["new_icon"]),
      )
    }
  }
}
