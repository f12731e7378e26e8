/*
 * Holds one topic, the list of its event items and a cursor string, and converts them to and from
 * a BAM object. toJson writes the three properties under snake_case keys, and the companion
 * fromJson reads those same keys back. It hands the nested topic and each list item to the
 * fromJson of their own types.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TopicBaseTopicEventList(
  public val topic: TopicBaseTopic? = null,
  public val eventList: List<TopicBaseTopicEventItem>? = null,
  public val nextCursor: String? = null,
) : BamJsonSerializable {
  /**
   * All three keys always reach bamObject; what a null property turns into is left to
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic" to bamValueOrNull(topic),
    "event_list" to bamValueOrNull(eventList),
    "next_cursor" to bamValueOrNull(nextCursor),
  )

  public companion object {
    // Returns null only for a null input object; otherwise it builds an instance with each
    // property read from its own key.
    public fun fromJson(json: BamValue.ObjectValue?): TopicBaseTopicEventList? {
      if (json == null) {
        return null
      }
      return TopicBaseTopicEventList(
        topic = readObject(json.fields["topic"]) { value -> TopicBaseTopic.fromJson(value) },
        eventList = readList(json.fields["event_list"]) { item -> readObject(item) { value -> TopicBaseTopicEventItem.fromJson(value) } },
        nextCursor = readString(json.fields["next_cursor"]),
      )
    }
  }
}
