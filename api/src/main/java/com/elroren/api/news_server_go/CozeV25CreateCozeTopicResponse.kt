/*
 * Holds a reply made of a numeric code, a message and a map of raw BamValue entries keyed by
 * string. It converts to and from a BamValue object, and both directions use the keys code,
 * message and topic_result_map.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class CozeV25CreateCozeTopicResponse(
    val code: Double? = null,
    val message: String? = null,
    val topicResultMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "topic_result_map" to bamValueOrNull(topicResultMap),
    )

    companion object {
        // Returns null when json is null; otherwise always builds an instance, with
        // topic_result_map read as a raw JSON object rather than as typed entries.
        fun fromJson(json: BamValue.ObjectValue?): CozeV25CreateCozeTopicResponse? {
            if (json == null) return null
            return CozeV25CreateCozeTopicResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                topicResultMap = readJsonObject(json.fields["topic_result_map"]),
            )
        }
    }
}
