/*
 * Builds and parses the request for recommended events: the ids of events already displayed, the
 * ids of followed events and a load count, each written and read under its own snake_case key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class NewEventsListRecommendRequest(
  val displayedEventIds: List<String>? = null,
  val followedEventIds: List<String>? = null,
  val loadCount: String? = null,
) : BamJsonSerializable {
  /**
   * loadCount is kept as a String, yet it is written through bamInt64NumberOrNull and read back
   * through readInt64. These int64 helpers are used here rather than the plain string ones.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "displayed_event_ids" to bamValueOrNull(displayedEventIds),
    "followed_event_ids" to bamValueOrNull(followedEventIds),
    "load_count" to bamInt64NumberOrNull(loadCount),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): NewEventsListRecommendRequest? = json?.let { obj ->
      NewEventsListRecommendRequest(
        displayedEventIds = readList(obj.fields["displayed_event_ids"]) { readString(it) },
        followedEventIds = readList(obj.fields["followed_event_ids"]) { readString(it) },
        loadCount = readInt64(obj.fields["load_count"]),
      )
    }
  }
}
