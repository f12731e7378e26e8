/*
 * Models the hot-topic-list reply: topics with their event lists, a has_more flag, an update time,
 * and a code and message pair. fromJson builds each topic entry through
 * TopicBaseTopicEventList.fromJson and reads the other fields with typed readers. toJson writes
 * the same five keys back. update_time is the odd one out: it is stored as a String, but it is
 * read with readInt64 and written with bamInt64NumberOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TrackGetHotTopicListResponse(
    val topicList: List<TopicBaseTopicEventList>? = null,
    val hasMore: Boolean? = null,
    val updateTime: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "has_more" to bamValueOrNull(hasMore),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetHotTopicListResponse? {
            if (json == null) return null
            return TrackGetHotTopicListResponse(
                topicList = readList(json.fields["topic_list"]) { item -> readObject(item) { TopicBaseTopicEventList.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                updateTime = readInt64(json.fields["update_time"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
