/*
 * Holds the server's reply to creating a topic and converts it to and from a BAM object. toJson
 * writes the three fields under snake_case keys, and fromJson reads the same keys back in
 * constructor order.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicCreateTopicResponse(
    val topicId: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    // topic_id is sent as an int64 number, while the model keeps it as a string
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamInt64NumberOrNull(topicId),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicCreateTopicResponse? {
            // A null object gives a null response rather than an instance, so callers can tell a
            // missing body from a present one.
            if (json == null) {
                return null
            }
            // Arguments are positional and must follow topicId, code, message. readInt64's result
            // fills the String? topicId, so that helper yields a string here.
            return TopicCreateTopicResponse(
                readInt64(json.fields["topic_id"]),
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
