/*
 * Models the data payload of a topic-tracking subscriptions reply and converts it to and from a
 * BamValue object tree, writing the keys schema, updated_at and topics and reading the same keys
 * back into camelCase properties.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicTrackingTopicTrackingSubscriptionsData(
  val schema: String? = null,
  /** Serialized as an int64 number. */
  val updatedAt: String? = null,
  val topics: List<TopicTrackingTopicTrackingSubscription>? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "schema" to bamValueOrNull(schema),
    "updated_at" to bamInt64NumberOrNull(updatedAt),
    "topics" to bamValueOrNull(topics),
  )

  companion object {
    // Returns null only when json itself is null. In the topics lambda the inner it first names
    // each list element and then the object readObject yields, so each lambda shadows the outer
    // it.
    fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSubscriptionsData? = json?.let {
      TopicTrackingTopicTrackingSubscriptionsData(
        schema = readString(it.fields["schema"]),
        updatedAt = readInt64(it.fields["updated_at"]),
        topics = readList(it.fields["topics"]) { readObject(it) { TopicTrackingTopicTrackingSubscription.fromJson(it) } },
      )
    }
  }
}
