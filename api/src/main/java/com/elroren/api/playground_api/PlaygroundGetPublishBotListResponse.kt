/*
 * Wraps a bot-list reply, made of a nested data object plus code and msg, and reads and writes it
 * as a BamValue object under the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetPublishBotListResponse(
    val data: PlaygroundGetPublishBotListData? = null,
    val code: String? = null,
    val msg: String? = null): BamJsonSerializable {
  companion object {

    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishBotListResponse? {
      return json?.let {
        PlaygroundGetPublishBotListResponse(
            data = readObject<PlaygroundGetPublishBotListData>(json.fields["data"]) { PlaygroundGetPublishBotListData.fromJson(it) },
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]))
      }
    }
  }
  override fun toJson() = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
