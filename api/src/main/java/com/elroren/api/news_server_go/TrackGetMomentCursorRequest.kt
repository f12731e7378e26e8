/*
 * Carries a topic id and a moment id as a request body, and converts between this typed object and
 * a BamValue object keyed topic_id and moment_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TrackGetMomentCursorRequest(
    val topicId: String? = null,
    val momentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
        "moment_id" to bamValueOrNull(momentId),
    )

    companion object {
        // Returns null only for a null input; any object that is present yields a request, with
        // each property read through readString from its key.
        fun fromJson(json: BamValue.ObjectValue?): TrackGetMomentCursorRequest? {
            if (json == null) return null
            return TrackGetMomentCursorRequest(
                topicId = readString(json.fields["topic_id"]),
                momentId = readString(json.fields["moment_id"]),
            )
        }
    }
}
