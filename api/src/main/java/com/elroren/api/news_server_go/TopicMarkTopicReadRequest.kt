/*
 * Carries a topic ID and a visit time for marking a topic read, and converts them to and from a
 * BamValue object. Unlike the other requests here, topic_id is a plain string sent through
 * bamValueOrNull and read with readString. visit_time is the field that takes the int64 path.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 请求结构：topic_id/visit_time */
data class TopicMarkTopicReadRequest(
    val topicId: String? = null,
    val visitTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(this.topicId),
        "visit_time" to bamInt64NumberOrNull(this.visitTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicMarkTopicReadRequest? {
            if (json == null) return null
            return TopicMarkTopicReadRequest(
                topicId = readString(json.fields["topic_id"]),
                visitTime = readInt64(json.fields["visit_time"]),
            )
        }
    }
}
