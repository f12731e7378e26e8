/*
 * Carries the code and message returned after adding a trending-topic intervention, and converts
 * them to and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicInternalAddTrendingTopicInterveneResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalAddTrendingTopicInterveneResponse? {
            // Only a null object gives a null result; any non-null object, even an empty one,
            // produces a response whose fields come from readDouble and readString.
            if (json == null) return null
            return TopicInternalAddTrendingTopicInterveneResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
