/*
 * Wraps a single topic id for a release-reset call and converts it to and from a BamValue object
 * under the topic_id key, reading it with readInt64 and writing it with bamInt64NumberOrNull,
 * though the id is stored as a String.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class TopicInternalResetTopicReleaseRequest(
    val topicId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalResetTopicReleaseRequest? {
            if (json == null) {
                return null
            }
            return TopicInternalResetTopicReleaseRequest(
                topicId = readInt64(json.fields["topic_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topic_id" to bamInt64NumberOrNull(topicId),
        )
    }
}
