/*
 * Describes a request for a page of items within one topic: a topic id, a paging cursor, a limit
 * and two boolean switches. toJson writes each property under its snake_case key and fromJson
 * reads the same five keys back, so renaming a key must be done in both places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TrackGetTopicItemListRequest(
    val topicId: String? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val isReverse: Boolean? = null,
    val importantOnly: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
        "cursor" to bamValueOrNull(cursor),
        "limit" to bamValueOrNull(limit),
        "is_reverse" to bamValueOrNull(isReverse),
        "important_only" to bamValueOrNull(importantOnly),
    )

    companion object {
        // Null input yields null. Otherwise the two switches are read with readBoolean and limit
        // with readDouble, so a limit of 50 is held as 50.0.
        fun fromJson(json: BamValue.ObjectValue?): TrackGetTopicItemListRequest? {
            if (json == null) return null
            return TrackGetTopicItemListRequest(
                topicId = readString(json.fields["topic_id"]),
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
                isReverse = readBoolean(json.fields["is_reverse"]),
                importantOnly = readBoolean(json.fields["important_only"]),
            )
        }
    }
}
