/*
 * Maps a topic binding record between the BamValue object tree and a Kotlin data class, pairing
 * each snake_case key with one property. fromJson reads the six keys and toJson writes the same
 * six back. topic_id and release_time are read as int64 but held as String, then turned back into
 * int64 numbers on output.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 主题绑定信息
 */
data class TopicBaseTopicBindingInfo(
    /**
     * 主题ID
     */
    val topicId: String? = null,
    /**
     * 事件UUID
     */
    val eventUuid: String? = null,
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
     * 扩展字段
     */
    val extra: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise each key is looked up and given to its reader,
         * and tags converts each list element with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): TopicBaseTopicBindingInfo? {
            if (json == null) return null
            return TopicBaseTopicBindingInfo(
                topicId = readInt64(json.fields["topic_id"]),
                eventUuid = readString(json.fields["event_uuid"]),
                subTopic = readString(json.fields["sub_topic"]),
                releaseTime = readInt64(json.fields["release_time"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                extra = readString(json.fields["extra"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topic_id" to bamInt64NumberOrNull(topicId),
            "event_uuid" to bamValueOrNull(eventUuid),
            "sub_topic" to bamValueOrNull(subTopic),
            "release_time" to bamInt64NumberOrNull(releaseTime),
            "tags" to bamValueOrNull(tags),
            "extra" to bamValueOrNull(extra),
        )
    }
}
