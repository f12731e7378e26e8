/*
 * Holds a reply made of a numeric code, a message and a map of raw BamValue entries keyed by
 * string. It converts to and from a BamValue object, and toJson and fromJson share the keys code,
 * message and topic_content_map, so one can read back what the other writes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class CozeV25BatchGetTopicItemResponse(
    val code: Double? = null,
    val message: String? = null,
    val topicContentMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "topic_content_map" to bamValueOrNull(topicContentMap),
    )

    companion object {
        // Returns null when json is null; otherwise always builds an instance, taking each
        // property from the matching reader helper.
        fun fromJson(json: BamValue.ObjectValue?): CozeV25BatchGetTopicItemResponse? {
            if (json == null) return null
            return CozeV25BatchGetTopicItemResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                topicContentMap = readJsonObject(json.fields["topic_content_map"]),
            )
        }
    }
}
