/*
 * Holds the result of deleting a topic, a numeric code and a message, and converts it to and from
 * a BAM object. Its shape matches TopicEditTopicResponse field for field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicDeleteTopicResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicDeleteTopicResponse? {
            if (json == null) {
                return null
            }
            // code is read as a Double, so any comparison against it must use Double values such
            // as 0.0, not Int literals.
            return TopicDeleteTopicResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
