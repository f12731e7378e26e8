/*
 * Carries the id of the topic to delete, and converts it to and from a BamValue object under the
 * key "topic_id".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 删除话题请求 */
data class TopicRemoveTopicRequest(
    /** 要删除的话题id */
    val topicId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("topic_id" to bamValueOrNull(topicId))

    companion object {
        // A null object returns null; otherwise the id is whatever readString gives for
        // "topic_id".
        fun fromJson(json: BamValue.ObjectValue?): TopicRemoveTopicRequest? {
            if (json == null) return null
            return TopicRemoveTopicRequest(
                readString(
                    json.fields["topic_id"],
                ),
            )
        }
    }
}
