/*
 * Wraps a single limit value for a top-topic-list request, and converts it to and from a BamValue
 * object under the key limit.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * limit is typed Double, so a count such as 10 is held as 10.0 when read and when written.
 */
data class TrackGetTopTopicListRequest(
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetTopTopicListRequest? {
            if (json == null) return null
            return TrackGetTopTopicListRequest(
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
