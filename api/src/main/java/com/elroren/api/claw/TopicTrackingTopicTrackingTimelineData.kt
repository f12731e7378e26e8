/*
 * Models one page of a topic-tracking event timeline with its paging and freshness fields, and
 * maps it to and from a BamValue object. toJson and fromJson use the same nine keys in the same
 * order, each snake_case key matching a camelCase property, so a field added to one method must
 * also be added to the other. Each events element is parsed through
 * TopicTrackingTopicTrackingEvent.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicTrackingTopicTrackingTimelineData(
  val schema: String? = null,
  val trackingId: String? = null,
  val events: List<TopicTrackingTopicTrackingEvent>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
  /** Serialized as an int64 number. */
  val timelineUpdatedAt: String? = null,
  /** Serialized as an int64 number. */
  val completeThrough: String? = null,
  val compatibilityState: String? = null,
  val revision: String? = null,
) : BamJsonSerializable {

  /**
   * timelineUpdatedAt and completeThrough are the only two fields written with
   * bamInt64NumberOrNull; every other field goes through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "schema" to bamValueOrNull(schema),
    "tracking_id" to bamValueOrNull(trackingId),
    "events" to bamValueOrNull(events),
    "next_cursor" to bamValueOrNull(nextCursor),
    "has_more" to bamValueOrNull(hasMore),
    "timeline_updated_at" to bamInt64NumberOrNull(timelineUpdatedAt),
    "complete_through" to bamInt64NumberOrNull(completeThrough),
    "compatibility_state" to bamValueOrNull(compatibilityState),
    "revision" to bamValueOrNull(revision),
  )

  companion object {
    // The result is null only when json is null; otherwise every property is filled from its own
    // key by the matching read helper.
    fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingTimelineData? = json?.let {
      TopicTrackingTopicTrackingTimelineData(
        schema = readString(it.fields["schema"]),
        trackingId = readString(it.fields["tracking_id"]),
        events = readList(it.fields["events"]) { readObject(it) { TopicTrackingTopicTrackingEvent.fromJson(it) } },
        nextCursor = readString(it.fields["next_cursor"]),
        hasMore = readBoolean(it.fields["has_more"]),
        timelineUpdatedAt = readInt64(it.fields["timeline_updated_at"]),
        completeThrough = readInt64(it.fields["complete_through"]),
        compatibilityState = readString(it.fields["compatibility_state"]),
        revision = readString(it.fields["revision"]),
      )
    }
  }
}
