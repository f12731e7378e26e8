/*
 * Carries the code and message returned by a follow-topic call and converts them to and from a
 * BamValue object. toJson writes both fields under the keys "code" and "message", and fromJson
 * reads those same keys back, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicFollowTopicResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicFollowTopicResponse? {
            if (json == null) return null
            return TopicFollowTopicResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
