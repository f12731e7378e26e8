/*
 * Converts a paged topic item list reply between a BamValue object and typed fields, using
 * snake_case keys. toJson and the companion fromJson use the same five keys, so an object written
 * by one can be read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TrackGetTopicItemListResponse(
    val topicItemList: List<TopicBaseTopicEventItem>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topic_item_list" to bamValueOrNull(topicItemList),
            "next_cursor" to bamValueOrNull(nextCursor),
            "has_more" to bamValueOrNull(hasMore),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetTopicItemListResponse? {
            // A null input gives a null result rather than an instance whose fields are all null.
            if (json == null) return null
            // Each element of topic_item_list is read as an object and passed to
            // TopicBaseTopicEventItem.fromJson. The other fields each use the reader for their
            // declared type.
            return TrackGetTopicItemListResponse(
                topicItemList = readList(json.fields["topic_item_list"]) { readObject(it) { TopicBaseTopicEventItem.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
