/*
 * Carries the id of the topic to delete and maps it to and from a BAM object under the key
 * topic_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicDeleteTopicRequest(
    val topicId: String? = null,
) : BamJsonSerializable {

    /**
     * Here topic_id uses bamValueOrNull and readString, not the int64 helpers that
     * TopicCreateTopicResponse uses for the same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicDeleteTopicRequest? {
            if (json == null) {
                return null
            }
            return TopicDeleteTopicRequest(
                readString(json.fields["topic_id"]),
            )
        }
    }
}
