/*
 * Wraps an optional list of bot id strings under the key "bot_ids", writing it with bamValueOrNull
 * and rebuilding it from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotBatchGetBotInfoRequest(
  val botIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("bot_ids" to bamValueOrNull(this.botIds))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotBatchGetBotInfoRequest? {
      if (json == null) return null
      // readList is given readString as the converter for each element, so the list's items are
      // decoded one by one as strings.
      return BotBatchGetBotInfoRequest(botIds = readList(json.fields["bot_ids"]) { readString(it) })
    }
  }
}
