/*
 * Holds a paged request keyed by bot and space and converts it to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same four keys, so a request that is written and
 * then read back keeps its field values.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundGetShortcutAvailNodesRequest(
  val botId: String? = null,
  val spaceId: String? = null,
  val pageNum: String? = null,
  val pageSize: String? = null,
) : BamJsonSerializable {
  /**
   * pageNum and pageSize are strings in Kotlin but are written through bamInt64NumberOrNull and
   * read back with readInt64, while the two ids use bamValueOrNull and readString in both
   * directions.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(botId),
    "space_id" to bamValueOrNull(spaceId),
    "page_num" to bamInt64NumberOrNull(pageNum),
    "page_size" to bamInt64NumberOrNull(pageSize),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetShortcutAvailNodesRequest? {
      // A null input gives a null result rather than an empty request, so callers must handle
      // both.
      if (json == null) return null
      return PlaygroundGetShortcutAvailNodesRequest(
        botId = readString(json.fields["bot_id"]),
        spaceId = readString(json.fields["space_id"]),
        pageNum = readInt64(json.fields["page_num"]),
        pageSize = readInt64(json.fields["page_size"]),
      )
    }
  }
}
