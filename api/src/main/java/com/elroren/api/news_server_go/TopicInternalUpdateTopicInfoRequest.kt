/*
 * Carries a topic ID and a system_config string for the topic-info update, and converts them to
 * and from a BamValue object. topic_id goes out through bamInt64NumberOrNull and comes in through
 * readInt64, so the two directions stay paired for that key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 请求结构：topic_id/system_config */
data class TopicInternalUpdateTopicInfoRequest(
    val topicId: String? = null,
    val systemConfig: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamInt64NumberOrNull(this.topicId),
        "system_config" to bamValueOrNull(this.systemConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateTopicInfoRequest? {
            if (json == null) return null
            return TopicInternalUpdateTopicInfoRequest(
                topicId = readInt64(json.fields["topic_id"]),
                systemConfig = readString(json.fields["system_config"]),
            )
        }
    }
}
