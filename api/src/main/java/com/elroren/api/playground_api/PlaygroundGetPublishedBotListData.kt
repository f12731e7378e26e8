/*
 * Carries one page of published bots with a total count, and maps total and published_bot_list to
 * and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetPublishedBotListData(
    val total: String? = null,
    val publishedBotList: List<PlaygroundSimpleBotInfo>? = null): BamJsonSerializable {
  companion object {

    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishedBotListData? {
      return json?.let {
        PlaygroundGetPublishedBotListData(
            total = readInt64(json.fields["total"]),
            publishedBotList = readList<PlaygroundSimpleBotInfo>(json.fields["published_bot_list"]) { arg -> readObject<PlaygroundSimpleBotInfo>(arg) { PlaygroundSimpleBotInfo.fromJson(it) } })
      }
    }
  }
  override fun toJson() = bamObject(
    "total" to bamInt64NumberOrNull(total),
    "published_bot_list" to bamValueOrNull(publishedBotList)
  )
}
