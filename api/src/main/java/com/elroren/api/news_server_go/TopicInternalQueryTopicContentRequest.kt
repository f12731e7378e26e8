/*
 * Carries a topic content query's topic id, offset and limit, and converts it to and from a
 * BamValue object. Each value is held as a String but written with bamInt64NumberOrNull and read
 * back with readInt64, so the JSON form carries them as 64-bit numbers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class TopicInternalQueryTopicContentRequest(
    val topicId: String? = null,
    val offset: String? = null,
    val limit: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "topic_id" to bamInt64NumberOrNull(topicId),
            "offset" to bamInt64NumberOrNull(offset),
            "limit" to bamInt64NumberOrNull(limit),
        )

    companion object {
        // A null object yields a null request, not a request whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalQueryTopicContentRequest? = if (json == null) {
            null
        }
 else {
            TopicInternalQueryTopicContentRequest(
                topicId = json.fields["topic_id"].readInt64(),
                offset = json.fields["offset"].readInt64(),
                limit = json.fields["limit"].readInt64(),
            )
        }
    }
}
