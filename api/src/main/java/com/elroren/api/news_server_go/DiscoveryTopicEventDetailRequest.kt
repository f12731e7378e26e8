/*
 * Carries the event and topic IDs that select one topic event, and maps them to and from a
 * BamValue object under the keys event_id and topic_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * TopicEventDetailRequest
 * @param eventId 事件 ID
 * @param topicId 主题 ID
 */
data class DiscoveryTopicEventDetailRequest(
    val eventId: String? = null,
    val topicId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to bamValueOrNull(eventId),
        "topic_id" to bamValueOrNull(topicId)
    )

    companion object {
        // A null input gives null rather than an empty request, and a missing key leaves that ID
        // null.
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryTopicEventDetailRequest? {
            if (json == null) return null
            return DiscoveryTopicEventDetailRequest(
                eventId = json.fields["event_id"]?.readString(),
                topicId = json.fields["topic_id"]?.readString()
            )
        }
    }
}
