/*
 * Holds the parameters of a batch request for topic item lists and converts them to and from a
 * BamValue object, pairing each property with a snake_case key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

// 批量获取话题项目列表的请求类
data class TrackBatchGetTopicItemListRequest(
    val topicIdList: String? = null,
    val limit: Double? = null,
    val importantOnly: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id_list" to bamValueOrNull(topicIdList),
        "limit" to bamValueOrNull(limit),
        "important_only" to bamValueOrNull(importantOnly)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackBatchGetTopicItemListRequest? {
            if (json == null) return null

            // limit is typed Double and important_only is read as a Boolean, matching how toJson
            // writes them, so a request survives a round trip.
            return TrackBatchGetTopicItemListRequest(
                topicIdList = readString(json.fields["topic_id_list"]),
                limit = readDouble(json.fields["limit"]),
                importantOnly = readBoolean(json.fields["important_only"])
            )
        }
    }
}
