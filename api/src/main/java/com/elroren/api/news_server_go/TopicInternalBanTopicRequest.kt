/*
 * Request to ban a topic, pairing a string topic id with a TopicInternalBanType. toJson and
 * fromJson map both under topic_id and ban_type, and fromJson gives null for a null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicInternalBanTopicRequest(
    /** 标签id */
    val topicId: String? = null,
    /** 封禁方式 */
    val banType: TopicInternalBanType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topic_id" to bamValueOrNull(topicId),
            "ban_type" to bamValueOrNull(banType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalBanTopicRequest? {
            val value = json?.fields ?: return null
            return TopicInternalBanTopicRequest(
                topicId = readString(value["topic_id"]),
                banType = TopicInternalBanType.fromJson(value["ban_type"]),
            )
        }
    }
}
