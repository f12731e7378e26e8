/*
 * Wraps a topic id for a get-topic request and converts it to and from a BamValue object under the
 * snake_case key "topic_id".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicGetTopicRequest(
    val topicId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicGetTopicRequest? {
            // Only a null object gives a null request; a non-null object that lacks "topic_id"
            // still yields a request object.
            if (json == null) return null
            return TopicGetTopicRequest(
                topicId = readString(json.fields["topic_id"]),
            )
        }
    }
}
