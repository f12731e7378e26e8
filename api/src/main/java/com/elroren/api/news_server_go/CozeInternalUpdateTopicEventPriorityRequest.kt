/*
 * Holds a topic id, an event uuid and a priority, and converts them to and from a BamValue object
 * keyed topic_id, event_uuid and priority. fromJson reads back exactly the keys that toJson
 * writes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeInternalUpdateTopicEventPriorityRequest(
  val topicId: String? = null,
  val eventUuid: String? = null,
  val priority: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "topic_id" to topicId.bamInt64NumberOrNull(),
  "event_uuid" to eventUuid.bamValueOrNull(),
  "priority" to priority.bamValueOrNull(),
)

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalUpdateTopicEventPriorityRequest? {
    if (json == null) return null
    return CozeInternalUpdateTopicEventPriorityRequest(
      topicId = json.fields["topic_id"].readInt64(),
      eventUuid = json.fields["event_uuid"].readString(),
      priority = json.fields["priority"].readString(),
    )
  }
  }
}
