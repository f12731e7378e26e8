/*
 * Holds the optional filters for listing bots in a space and converts them to and from a BamValue
 * object. fromJson reads each snake_case key into the matching property. toJson writes the same
 * seven keys back, so parsing and writing stay paired key for key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the filters it needs. pageNum and
 * pageSize hold 64-bit integer values as String rather than as a numeric type.
 */
data class PlaygroundGetPublishBotListRequest(
    val spaceId: String? = null,
    val botMode: PlaygroundBotMode? = null,
    val pageNum: String? = null,
    val pageSize: String? = null,
    val name: String? = null,
    val loginUserCreate: Boolean? = null,
    val botId: String? = null): BamJsonSerializable {
  companion object {

    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishBotListRequest? {
      // A null input object yields a null request rather than a request with all fields null.
      return json?.let {
        PlaygroundGetPublishBotListRequest(
            spaceId = readString(json.fields["space_id"]),
            botMode = PlaygroundBotMode.fromJson(json.fields["bot_mode"]),
            pageNum = readInt64(json.fields["page_num"]),
            pageSize = readInt64(json.fields["page_size"]),
            name = readString(json.fields["name"]),
            loginUserCreate = readBoolean(json.fields["login_user_create"]),
            botId = readString(json.fields["bot_id"]))
      }
    }
  }
  override fun toJson() = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "bot_mode" to bamValueOrNull(botMode),
    "page_num" to bamInt64NumberOrNull(pageNum),
    "page_size" to bamInt64NumberOrNull(pageSize),
    "name" to bamValueOrNull(name),
    "login_user_create" to bamValueOrNull(loginUserCreate),
    "bot_id" to bamValueOrNull(botId)
  )
}
