/*
 * Converts a batch reply of topic item lists to and from a BamValue object. Unlike the other
 * responses here, topic_item_list is kept as a key-to-BamValue map rather than typed classes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

// 批量获取话题项目列表的响应类
data class TrackBatchGetTopicItemListResponse(
    val topicItemList: Map<String, BamValue>? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_item_list" to bamValueOrNull(topicItemList),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackBatchGetTopicItemListResponse? {
            if (json == null) return null

            return TrackBatchGetTopicItemListResponse(
                topicItemList = readJsonObject(json.fields["topic_item_list"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
