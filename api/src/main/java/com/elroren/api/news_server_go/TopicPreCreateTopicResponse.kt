/*
 * Carries the reply to a pre-create topic request: a suggested title and description, a
 * sensitivity flag, the topic history, a status code and a message. toJson writes all six fields
 * under snake_case keys, and fromJson reads them back with a typed reader for each field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 预创建话题响应 */
data class TopicPreCreateTopicResponse(
    /** 话题名 */
    val title: String? = null,

    /** 话题描述 */
    val description: String? = null,

    /** 是否敏感 */
    val isSensitive: Boolean? = null,

    /** 话题历史 */
    val topicHistory: String? = null,

    val code: Double? = null,

    val message: String? = null,
) : BamJsonSerializable {
    /**
     * isSensitive is written under "is_sensitive" and topicHistory under "topic_history", and
     * fromJson must use the same keys.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "title" to bamValueOrNull(title),
            "description" to bamValueOrNull(description),
            "is_sensitive" to bamValueOrNull(isSensitive),
            "topic_history" to bamValueOrNull(topicHistory),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicPreCreateTopicResponse? {
            if (json == null) return null
            // The six arguments are positional, so the readers must stay in constructor order:
            // title, description, isSensitive, topicHistory, code, message. Swapping two String
            // readers would still compile but would mix up the fields.
            return TopicPreCreateTopicResponse(
                readString(
                    json.fields["title"],
                ),
                readString(
                    json.fields["description"],
                ),
                readBoolean(
                    json.fields["is_sensitive"],
                ),
                readString(
                    json.fields["topic_history"],
                ),
                readDouble(
                    json.fields["code"],
                ),
                readString(
                    json.fields["message"],
                ),
            )
        }
    }
}
