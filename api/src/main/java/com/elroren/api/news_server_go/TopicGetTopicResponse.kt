/*
 * Holds a get-topic reply, made of an optional TopicBaseTopic plus code and message, and converts
 * it to and from a BamValue object. toJson hands the nested topic to bamValueOrNull. fromJson
 * rebuilds the topic by passing the "topic" field through readObject to TopicBaseTopic.fromJson,
 * so that nested type's own conversions decide the shape of that part.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicGetTopicResponse(
    val topic: TopicBaseTopic? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic" to bamValueOrNull(topic),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicGetTopicResponse? {
            if (json == null) return null
            return TopicGetTopicResponse(
                topic = readObject(json.fields["topic"]) { TopicBaseTopic.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
