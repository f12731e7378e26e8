/*
 * Holds one page of draft bots from the developer API and converts it to and from a BamValue
 * object, using snake_case JSON keys for camelCase properties.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * cursorId and hasMore carry paging state beside the list. total is a Double because it is read
 * with readDouble.
 */
data class DeveloperApiGetDraftBotListData(
  val botDraftList: List<DeveloperApiDraftBot>? = null,
  val total: Double? = null,
  val cursorId: String? = null,
  val hasMore: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "bot_draft_list" to bamValueOrNull(botDraftList),
      "total" to bamValueOrNull(total),
      "cursor_id" to bamValueOrNull(cursorId),
      "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotListData? {
      json ?: return null
      // bot_draft_list is read with readList, and each item passes through readObject into
      // DeveloperApiDraftBot.fromJson.
      return DeveloperApiGetDraftBotListData(
          botDraftList = (json.fields["bot_draft_list"]).readList { item ->
            item.readObject { DeveloperApiDraftBot.fromJson(it) }
          },
          total = (json.fields["total"]).readDouble(),
          cursorId = (json.fields["cursor_id"]).readString(),
          hasMore = (json.fields["has_more"]).readBoolean(),
      )
    }
  }
}
