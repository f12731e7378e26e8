/*
 * Models the reply to a followed-topic-list request: a page of topics, a has_more flag, a
 * top-moment map, and a code and message pair. fromJson reads each key with a typed reader and
 * builds every topic entry through TopicBaseTopic.fromJson. toJson writes the same five keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TrackGetFollowedTopicListResponse(
    val topicList: List<TopicBaseTopic>? = null,
    val hasMore: Boolean? = null,
    val topMomentMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "has_more" to bamValueOrNull(hasMore),
        "top_moment_map" to bamValueOrNull(topMomentMap),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetFollowedTopicListResponse? {
            // A null object yields a null response, so callers must handle null before reading any
            // field.
            if (json == null) return null
            return TrackGetFollowedTopicListResponse(
                topicList = readList(json.fields["topic_list"]) { item -> readObject(item) { TopicBaseTopic.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                topMomentMap = readJsonObject(json.fields["top_moment_map"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
