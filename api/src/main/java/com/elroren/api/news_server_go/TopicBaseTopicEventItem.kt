/*
 * Converts one event entry of a topic between the BamValue object tree and a data class, covering
 * moment info, sub-event, event type, moment reference, importance flag and score. fromJson and
 * toJson use the same nine keys. Nested objects are built by their own types' fromJson, while
 * release_time and important_score are int64 values kept as String and written back as int64
 * numbers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 主题事件项
 */
data class TopicBaseTopicEventItem(
    /**
     * 动态信息
     */
    val momentInfo: EventsEventBasicInfo? = null,
    /**
     * 子主题
     */
    val subTopic: String? = null,
    /**
     * 发布时间
     */
    val releaseTime: String? = null,
    /**
     * 标签
     */
    val tags: List<String>? = null,
    /**
     * 子事件
     */
    val subEvent: EventsEventBasicInfo? = null,
    /**
     * 事件类型
     */
    val eventType: TopicBaseEventType? = null,
    /**
     * 动态引用
     */
    val momentReference: TopicBaseMomentReference? = null,
    /**
     * 是否重要
     */
    val isImportant: Boolean? = null,
    /**
     * 重要性分数
     */
    val importantScore: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object, so a caller can pass a nested field straight through.
         */
        fun fromJson(json: BamValue.ObjectValue?): TopicBaseTopicEventItem? {
            if (json == null) return null
            // Unlike the other nested values, event_type is handed to TopicBaseEventType.fromJson
            // directly, without readObject, so that type reads the raw value itself; moment_info
            // and sub_event both decode as EventsEventBasicInfo.
            return TopicBaseTopicEventItem(
                momentInfo = readObject(json.fields["moment_info"]) { EventsEventBasicInfo.fromJson(it) },
                subTopic = readString(json.fields["sub_topic"]),
                releaseTime = readInt64(json.fields["release_time"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                subEvent = readObject(json.fields["sub_event"]) { EventsEventBasicInfo.fromJson(it) },
                eventType = TopicBaseEventType.fromJson(json.fields["event_type"]),
                momentReference = readObject(json.fields["moment_reference"]) { TopicBaseMomentReference.fromJson(it) },
                isImportant = readBoolean(json.fields["is_important"]),
                importantScore = readInt64(json.fields["important_score"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Each property goes back under the key it was read from; the two int64 values held as
        // String use bamInt64NumberOrNull, and everything else uses bamValueOrNull.
        return bamObject(
            "moment_info" to bamValueOrNull(momentInfo),
            "sub_topic" to bamValueOrNull(subTopic),
            "release_time" to bamInt64NumberOrNull(releaseTime),
            "tags" to bamValueOrNull(tags),
            "sub_event" to bamValueOrNull(subEvent),
            "event_type" to bamValueOrNull(eventType),
            "moment_reference" to bamValueOrNull(momentReference),
            "is_important" to bamValueOrNull(isImportant),
            "important_score" to bamInt64NumberOrNull(importantScore),
        )
    }
}
