/*
 * Holds the request for the recommended-events list as a BamValue object, pairing each nullable
 * property with a snake_case key such as displayed_event_ids. toJson writes every property through
 * a bam helper, and fromJson reads each key back with the matching read helper. The keys must stay
 * identical in both methods for a value to round-trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiOldListRecommendEventsRequest(
  val tab: String? = null,
  val displayedEventIds: List<String>? = null,
  val cursor: String? = null,
  val cardMode: String? = null,
  val expandCategories: Boolean? = null,
  val followedEventIds: List<String>? = null,
  val loadCount: String? = null,
) : BamJsonSerializable {
  /**
   * loadCount is a String, yet it is written with bamInt64NumberOrNull, while the other string
   * fields use bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tab" to tab.bamValueOrNull(),
    "displayed_event_ids" to displayedEventIds.bamValueOrNull(),
    "cursor" to cursor.bamValueOrNull(),
    "card_mode" to cardMode.bamValueOrNull(),
    "expand_categories" to expandCategories.bamValueOrNull(),
    "followed_event_ids" to followedEventIds.bamValueOrNull(),
    "load_count" to loadCount.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldListRecommendEventsRequest? {
      if (json == null) return null
      // load_count is read with readInt64, the counterpart of the int64 writer in toJson. Both id
      // lists read each element with readString inside readList.
      return ApiOldListRecommendEventsRequest(
        tab = json.fields["tab"].readString(),
        displayedEventIds = json.fields["displayed_event_ids"].readList<String> { value -> value.readString() },
        cursor = json.fields["cursor"].readString(),
        cardMode = json.fields["card_mode"].readString(),
        expandCategories = json.fields["expand_categories"].readBoolean(),
        followedEventIds = json.fields["followed_event_ids"].readList<String> { value -> value.readString() },
        loadCount = json.fields["load_count"].readInt64(),
      )
    }
  }
}
