/*
 * Carries a topic ID, an event ID and a tag list for the event-tags update, and converts them to
 * and from a BamValue object under snake_case keys. The topic ID is a String in Kotlin, but it is
 * written with bamInt64NumberOrNull and read with readInt64. event_id stays a plain string value.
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

/** 请求结构：topic_id/event_id/tags */
data class TopicInternalUpdateTopicEventTagsRequest(
    val topicId: String? = null,
    val eventId: String? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamInt64NumberOrNull(this.topicId),
        "event_id" to bamValueOrNull(this.eventId),
        "tags" to bamValueOrNull(this.tags),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateTopicEventTagsRequest? {
            if (json == null) return null
            return TopicInternalUpdateTopicEventTagsRequest(
                topicId = readInt64(json.fields["topic_id"]),
                eventId = readString(json.fields["event_id"]),
                tags = readList(json.fields["tags"]) { value -> readString(value) },
            )
        }
    }
}
