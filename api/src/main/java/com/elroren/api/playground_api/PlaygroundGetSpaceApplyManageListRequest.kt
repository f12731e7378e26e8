/*
 * Describes a filtered, paged query for a space's apply list and converts it to and from a
 * BamValue object. The filter uses a status value and a search word, and the page and size are
 * numbers. Both directions use the same five snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundGetSpaceApplyManageListRequest(
  val spaceId: String? = null,
  val spaceApplyStatus: PlaygroundSpaceApplyStatus? = null,
  val searchWord: String? = null,
  val page: Double? = null,
  val size: Double? = null,
) : BamJsonSerializable {
  /**
   * page and size are Doubles passed straight to bamValueOrNull, unlike the shortcut node request,
   * which keeps its paging values as int64 strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "space_apply_status" to bamValueOrNull(spaceApplyStatus),
    "search_word" to bamValueOrNull(searchWord),
    "page" to bamValueOrNull(page),
    "size" to bamValueOrNull(size),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceApplyManageListRequest? {
      if (json == null) return null
      return PlaygroundGetSpaceApplyManageListRequest(
        spaceId = readString(json.fields["space_id"]),
        spaceApplyStatus = PlaygroundSpaceApplyStatus.fromJson(json.fields["space_apply_status"]),
        searchWord = readString(json.fields["search_word"]),
        page = readDouble(json.fields["page"]),
        size = readDouble(json.fields["size"]),
      )
    }
  }
}
