/*
 * Holds the topic id for adding a trending topic and maps it to and from a BamValue object under
 * topic_id. fromJson returns null when given no object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class TopicInternalAddTrendingTopicRequest(
    val topicId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The String id goes through bamInt64NumberOrNull here, and fromJson reads it back with
        // readInt64 rather than readString.
        return bamObject("topic_id" to bamInt64NumberOrNull(topicId))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalAddTrendingTopicRequest? {
            val value = json?.fields ?: return null
            return TopicInternalAddTrendingTopicRequest(
                topicId = readInt64(value["topic_id"]),
            )
        }
    }
}
