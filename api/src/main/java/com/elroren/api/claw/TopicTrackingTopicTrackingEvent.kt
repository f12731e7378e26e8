/*
 * Holds one tracked event of a topic and converts it to and from a BamValue object whose keys are
 * the snake_case forms of the property names. toJson and the companion fromJson mirror each other
 * key for key, so any renamed or added field must change in the constructor, toJson and fromJson
 * together. The timestamp property is a String, but it is written with bamInt64NumberOrNull and
 * read with readInt64, unlike the other text fields.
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

/**
 * Every property defaults to null, so callers can build an event with only the fields they have.
 */
public data class TopicTrackingTopicTrackingEvent(
    val eventId: String? = null,

    val eventTime: String? = null,

    val timestamp: String? = null,

    val dateOnly: Boolean? = null,

    val title: String? = null,

    val summary: String? = null,

    val sources: List<TopicTrackingTopicTrackingSource>? = null,

    val mentions: List<String>? = null,

    val turning: Boolean? = null
) : BamJsonSerializable {

    /**
     * Every property except timestamp is wrapped with bamValueOrNull, including the sources and
     * mentions lists.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_id" to bamValueOrNull(eventId),
            "event_time" to bamValueOrNull(eventTime),
            "timestamp" to bamInt64NumberOrNull(timestamp),
            "date_only" to bamValueOrNull(dateOnly),
            "title" to bamValueOrNull(title),
            "summary" to bamValueOrNull(summary),
            "sources" to bamValueOrNull(sources),
            "mentions" to bamValueOrNull(mentions),
            "turning" to bamValueOrNull(turning)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingEvent? {
            // A null object gives a null event, not an event with all fields empty.
            json ?: return null
            // Each sources element is decoded through readObject and
            // TopicTrackingTopicTrackingSource.fromJson, so this list follows that type's key
            // names.
            return TopicTrackingTopicTrackingEvent(
                eventId = readString(json.fields["event_id"]),
                eventTime = readString(json.fields["event_time"]),
                timestamp = readInt64(json.fields["timestamp"]),
                dateOnly = readBoolean(json.fields["date_only"]),
                title = readString(json.fields["title"]),
                summary = readString(json.fields["summary"]),
                sources = readList(json.fields["sources"]) { element -> readObject(element) { TopicTrackingTopicTrackingSource.fromJson(it) } },
                mentions = readList(json.fields["mentions"]) { element -> readString(element) },
                turning = readBoolean(json.fields["turning"])
            )
        }
    }
}
