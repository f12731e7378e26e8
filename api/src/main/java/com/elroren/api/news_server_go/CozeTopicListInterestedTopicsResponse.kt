/*
 * Parses and builds the response that lists interested topics. fromJson reads a list under
 * "interested_topics" and turns each entry into a CozeTopicInterestedTopic through that type's own
 * fromJson, alongside the scalar fields. toJson writes the same fields back under the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeTopicListInterestedTopicsResponse(
    val interestedTopics: List<CozeTopicInterestedTopic?>? = null,
    val needRefreshIntroduction: Boolean? = null,
    val sessionId: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "interested_topics" to bamValueOrNull(interestedTopics),
            "need_refresh_introduction" to bamValueOrNull(needRefreshIntroduction),
            "session_id" to bamValueOrNull(sessionId),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicListInterestedTopicsResponse? {
            val objectValue = json ?: return null
            return CozeTopicListInterestedTopicsResponse(
                interestedTopics = readList(objectValue.fields["interested_topics"]) { value ->
                    readObject(value) { nestedValue ->
                        CozeTopicInterestedTopic.fromJson(nestedValue)
                    }
                },
                needRefreshIntroduction = readBoolean(objectValue.fields["need_refresh_introduction"]),
                sessionId = readString(objectValue.fields["session_id"]),
                code = readDouble(objectValue.fields["code"]),
                message = readString(objectValue.fields["message"]),
            )
        }
    }
}
