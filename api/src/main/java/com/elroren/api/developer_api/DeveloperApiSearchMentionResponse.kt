/*
 * Maps a search-mention reply to and from a BamValue object tree. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back, so the two key lists must stay in
 * step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a response can be built with any subset of fields.
 */
public data class DeveloperApiSearchMentionResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val recentlyUsedBotList: List<DeveloperApiMsgParticipantInfo>? = null,
  public val favoriteBotList: List<DeveloperApiMsgParticipantInfo>? = null,
  public val cursorId: String? = null,
  public val hasMore: Boolean? = null,
  public val idUserInfoMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  /**
   * code is a String property, yet it is written through bamInt64NumberOrNull and read back with
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "recently_used_bot_list" to bamValueOrNull(recentlyUsedBotList),
    "favorite_bot_list" to bamValueOrNull(favoriteBotList),
    "cursor_id" to bamValueOrNull(cursorId),
    "has_more" to bamValueOrNull(hasMore),
    "id_user_info_map" to bamValueOrNull(idUserInfoMap),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSearchMentionResponse? {
      // A null object gives a null response, not an empty one.
      if (json == null) return null
      // Each list element is unwrapped with readObject and then parsed by
      // DeveloperApiMsgParticipantInfo.fromJson. idUserInfoMap keeps its values as raw BamValue
      // entries.
      return DeveloperApiSearchMentionResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        recentlyUsedBotList = readList(json.fields["recently_used_bot_list"]) { readObject(it) { obj -> DeveloperApiMsgParticipantInfo.fromJson(obj) } },
        favoriteBotList = readList(json.fields["favorite_bot_list"]) { readObject(it) { obj -> DeveloperApiMsgParticipantInfo.fromJson(obj) } },
        cursorId = readString(json.fields["cursor_id"]),
        hasMore = readBoolean(json.fields["has_more"]),
        idUserInfoMap = readJsonObject(json.fields["id_user_info_map"]),
      )
    }
  }
}
