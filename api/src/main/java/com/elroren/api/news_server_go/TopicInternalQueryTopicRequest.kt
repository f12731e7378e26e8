/*
 * Carries the parameters of a topic query as one immutable value and converts it to and from a
 * BamValue object keyed by snake_case names. fromJson builds an instance field by field, and
 * toJson writes the same twelve keys back, so the key strings in both methods must match for a
 * value to round-trip. Several id, paging and time fields are typed String, yet they are read with
 * readInt64 and written with bamInt64NumberOrNull rather than with the plain string helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can set only the filters it needs and leave the
 * rest unset, as in TopicInternalQueryTopicRequest(query = "x", hotOnly = true).
 */
data class TopicInternalQueryTopicRequest(
    val query: String? = null,
    val userId: String? = null,
    val offset: String? = null,
    val limit: String? = null,
    val excludeUserIds: String? = null,
    val topicType: String? = null,
    val unqueId: String? = null,
    val hotOnly: Boolean? = null,
    val minLastUpdateTime: String? = null,
    val maxLastUpdateTime: String? = null,
    val accessibility: String? = null,
    val topicStatus: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives a null result rather than an instance with every field null, so
         * callers must handle both cases.
         */
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalQueryTopicRequest? {
            if (json == null) {
                return null
            }
            // hotOnly is the only field read with readBoolean. The int64 helper feeds userId,
            // offset, limit, unqueId and both update-time bounds, and the other five fields use
            // readString.
            return TopicInternalQueryTopicRequest(
                query = readString(json.fields["query"]),
                userId = readInt64(json.fields["user_id"]),
                offset = readInt64(json.fields["offset"]),
                limit = readInt64(json.fields["limit"]),
                excludeUserIds = readString(json.fields["exclude_user_ids"]),
                topicType = readString(json.fields["topic_type"]),
                unqueId = readInt64(json.fields["unque_id"]),
                hotOnly = readBoolean(json.fields["hot_only"]),
                minLastUpdateTime = readInt64(json.fields["min_last_update_time"]),
                maxLastUpdateTime = readInt64(json.fields["max_last_update_time"]),
                accessibility = readString(json.fields["accessibility"]),
                topicStatus = readString(json.fields["topic_status"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Output follows the same split: the six int64 fields go through bamInt64NumberOrNull and
        // the rest through bamValueOrNull, and every key is passed whether or not its value is
        // null.
        return bamObject(
            "query" to bamValueOrNull(query),
            "user_id" to bamInt64NumberOrNull(userId),
            "offset" to bamInt64NumberOrNull(offset),
            "limit" to bamInt64NumberOrNull(limit),
            "exclude_user_ids" to bamValueOrNull(excludeUserIds),
            "topic_type" to bamValueOrNull(topicType),
            "unque_id" to bamInt64NumberOrNull(unqueId),
            "hot_only" to bamValueOrNull(hotOnly),
            "min_last_update_time" to bamInt64NumberOrNull(minLastUpdateTime),
            "max_last_update_time" to bamInt64NumberOrNull(maxLastUpdateTime),
            "accessibility" to bamValueOrNull(accessibility),
            "topic_status" to bamValueOrNull(topicStatus),
        )
    }
}
