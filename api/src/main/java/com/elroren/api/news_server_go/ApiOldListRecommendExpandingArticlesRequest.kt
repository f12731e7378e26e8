/*
 * Holds the request for expanding articles under a displayed event, mapped to a BamValue object
 * under snake_case keys. toJson and fromJson mirror each other key by key, so renaming a key in
 * one without the other breaks the round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiOldListRecommendExpandingArticlesRequest(
  val displayedEventType: String? = null,
  val displayedEventId: String? = null,
  val fetchNum: String? = null,
) : BamJsonSerializable {
  /**
   * fetchNum is kept as a String, but it goes through bamInt64NumberOrNull here and readInt64 in
   * fromJson. It therefore uses the int64 helpers in both directions, unlike the two plain string
   * fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "displayed_event_type" to displayedEventType.bamValueOrNull(),
    "displayed_event_id" to displayedEventId.bamValueOrNull(),
    "fetch_num" to fetchNum.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldListRecommendExpandingArticlesRequest? {
      if (json == null) return null
      return ApiOldListRecommendExpandingArticlesRequest(
        displayedEventType = json.fields["displayed_event_type"].readString(),
        displayedEventId = json.fields["displayed_event_id"].readString(),
        fetchNum = json.fields["fetch_num"].readInt64(),
      )
    }
  }
}
