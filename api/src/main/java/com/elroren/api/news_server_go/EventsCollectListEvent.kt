/*
 * Holds one page of collected events with a has_more flag and a next_cursor, converting it to and
 * from a BamValue object. fromJson builds each event through EventsEventBasicInfo.fromJson, and
 * toJson writes the same three keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsCollectListEvent(
    val events: List<EventsEventBasicInfo>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null json returns null. The key names here must match those in toJson so that a parsed
     * page serializes back to the same keys.
     */
    fun fromJson(json: BamValue.ObjectValue?): EventsCollectListEvent? = json?.let {
      EventsCollectListEvent(
          events = readList(json.fields["events"]) { value ->
              readObject(value) { EventsEventBasicInfo.fromJson(it) }
          },
          hasMore = readBoolean(json.fields["has_more"]),
          nextCursor = readString(json.fields["next_cursor"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "events" to bamValueOrNull(events),
    "has_more" to bamValueOrNull(hasMore),
    "next_cursor" to bamValueOrNull(nextCursor),
  )
}
