/*
 * Models the reply to a topic query and maps it to and from a BamValue object, with total held as
 * a String but read through readInt64 and written through bamInt64NumberOrNull. fromJson returns
 * null for a null input; otherwise each of the five keys is read on its own.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicInternalQueryTopicResponse(
    val `data`: String? = null,
    val total: String? = null,
    val topicList: List<TopicInternalQueryTopicItem>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalQueryTopicResponse? {
            if (json == null) {
                return null
            }
            // topic_list is decoded one element at a time through readObject and
            // TopicInternalQueryTopicItem.fromJson, while toJson hands the whole list to
            // bamValueOrNull.
            return TopicInternalQueryTopicResponse(
                `data` = readString(json.fields["data"]),
                total = readInt64(json.fields["total"]),
                topicList = readList(json.fields["topic_list"]) { readObject(it, TopicInternalQueryTopicItem.Companion::fromJson) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(`data`),
            "total" to bamInt64NumberOrNull(total),
            "topic_list" to bamValueOrNull(topicList),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }
}
