/*
 * Holds the reply to a bind-topic call, a numeric code and a message, and converts it to and from
 * a parsed object under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeTopicCozeBindTopicResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the object is null. Otherwise each field is read from its own
         * key, and a missing key is looked up as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicCozeBindTopicResponse? {
            if (json == null) {
                return null
            }
            return CozeTopicCozeBindTopicResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }
}
