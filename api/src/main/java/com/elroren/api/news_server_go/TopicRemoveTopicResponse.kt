/*
 * Converts a topic-removal reply to and from a BamValue object. toJson writes code and message
 * under fixed keys and fromJson reads the same keys, so the two round-trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// 移除话题的响应类
data class TopicRemoveTopicResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Only a null input gives null; otherwise a response is built from the two keys.
        fun fromJson(json: BamValue.ObjectValue?): TopicRemoveTopicResponse? {
            if (json == null) return null

            return TopicRemoveTopicResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
