/*
 * Converts a topic-suggestion reply to and from a BamValue object, using snake_case keys such as
 * topic_list for the camelCase properties. toJson hands the whole topic list to bamValueOrNull,
 * while fromJson rebuilds each entry itself.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// 获取话题建议的响应类
data class TopicTopicSugResponse(
    val topicList: List<TopicBaseTopic>? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTopicSugResponse? {
            if (json == null) return null

            return TopicTopicSugResponse(
                topicList = readList(json.fields["topic_list"]) { item ->
                    readObject(item) { obj -> TopicBaseTopic.fromJson(obj) }
                },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
