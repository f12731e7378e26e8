/*
 * Carries a follow action on a topic: its id, a TopicFollowType and the is_create_follow flag,
 * mapped to and from a BAM object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class TopicFollowTopicRequest(
    val topicId: String? = null,
    val type: TopicFollowType? = null,
    val isCreateFollow: Boolean? = null,
) : BamJsonSerializable {

    /**
     * type goes through the same bamValueOrNull as the plain fields, so TopicFollowType must be a
     * type that helper accepts.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
        "type" to bamValueOrNull(type),
        "is_create_follow" to bamValueOrNull(isCreateFollow),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicFollowTopicRequest? {
            if (json == null) {
                return null
            }
            // Unlike the other fields, type is decoded by TopicFollowType.fromJson, which takes
            // the raw field value rather than a shared read helper.
            return TopicFollowTopicRequest(
                readString(json.fields["topic_id"]),
                TopicFollowType.fromJson(json.fields["type"]),
                readBoolean(json.fields["is_create_follow"]),
            )
        }
    }
}
