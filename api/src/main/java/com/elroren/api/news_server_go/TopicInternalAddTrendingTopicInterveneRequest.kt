/*
 * Describes a request to add an intervention on a trending topic, with an expiry time, an
 * intervention type and a value, and converts it to and from a BamValue object. topicId and
 * expireTime are Kotlin strings, but they go out through bamInt64NumberOrNull and come back in
 * through readInt64. The other fields use the general helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicInternalAddTrendingTopicInterveneRequest(
    val topicId: String? = null,
    val expireTime: String? = null,
    val interveneType: TopicInternalInterveneType? = null,
    val interveneValue: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamInt64NumberOrNull(topicId),
        "expire_time" to bamInt64NumberOrNull(expireTime),
        "intervene_type" to bamValueOrNull(interveneType),
        "intervene_value" to bamValueOrNull(interveneValue),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalAddTrendingTopicInterveneRequest? {
            if (json == null) return null
            return TopicInternalAddTrendingTopicInterveneRequest(
                topicId = readInt64(json.fields["topic_id"]),
                expireTime = readInt64(json.fields["expire_time"]),
                interveneType = TopicInternalInterveneType.fromJson(json.fields["intervene_type"]),
                interveneValue = readString(json.fields["intervene_value"]),
            )
        }
    }
}
