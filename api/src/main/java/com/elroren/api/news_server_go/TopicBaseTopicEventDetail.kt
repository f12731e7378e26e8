/*
 * Converts a topic event detail, which nests an event detail and a topic, between the BamValue
 * object tree and a data class. Nested values are built by their own types' fromJson and written
 * back through bamValueOrNull under the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 主题事件详情
 */
data class TopicBaseTopicEventDetail(
    /**
     * 事件详情
     */
    val eventDetail: EventsEventDetail? = null,
    /**
     * 主题
     */
    val topic: TopicBaseTopic? = null,
    /**
     * 动态ID
     */
    val momentId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicBaseTopicEventDetail? {
            if (json == null) return null
            // A null input yields null; each nested object goes through readObject, whose lambda
            // hands the field's value to EventsEventDetail or TopicBaseTopic to build.
            return TopicBaseTopicEventDetail(
                eventDetail = readObject(json.fields["event_detail"]) { EventsEventDetail.fromJson(it) },
                topic = readObject(json.fields["topic"]) { TopicBaseTopic.fromJson(it) },
                momentId = readString(json.fields["moment_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_detail" to bamValueOrNull(eventDetail),
            "topic" to bamValueOrNull(topic),
            "moment_id" to bamValueOrNull(momentId),
        )
    }
}
