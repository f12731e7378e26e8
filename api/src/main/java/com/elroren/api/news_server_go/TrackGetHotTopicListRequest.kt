/*
 * Holds the optional paging fields of a hot-topic-list request and maps them to and from a
 * BamValue object. Each property has one snake_case key, and both directions use the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * All three fields default to null. For example, TrackGetHotTopicListRequest(limit = 20.0) sets
 * only the limit and leaves cursor and withEventCount null.
 */
data class TrackGetHotTopicListRequest(
    val limit: Double? = null,
    val cursor: String? = null,
    val withEventCount: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor),
        "with_event_count" to bamValueOrNull(withEventCount)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetHotTopicListRequest? {
            // A null object returns null instead of a request with all fields empty.
            if (json == null) return null
            return TrackGetHotTopicListRequest(
                limit = readDouble(json.fields["limit"]),
                cursor = readString(json.fields["cursor"]),
                withEventCount = readBoolean(json.fields["with_event_count"])
            )
        }
    }
}
