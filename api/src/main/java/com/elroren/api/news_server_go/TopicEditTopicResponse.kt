/*
 * Holds the reply to a topic edit, a code and a message, and maps it to and from a BAM object.
 * fromJson returns null for a null object and otherwise builds the response from the code and
 * message keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicEditTopicResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicEditTopicResponse? {
            if (json == null) {
                return null
            }
            // code and message come from different reader types, so swapping these two arguments
            // would fail to compile.
            return TopicEditTopicResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
