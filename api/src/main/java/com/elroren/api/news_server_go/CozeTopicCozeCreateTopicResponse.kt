/*
 * Holds the reply to a create-topic call, a numeric code and a message, and converts it to and
 * from a parsed object. It has the same shape and keys as the bind-topic reply.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeTopicCozeCreateTopicResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicCozeCreateTopicResponse? {
            if (json == null) {
                return null
            }
            // code is read as a Double, so an integer code such as 0 comes back as 0.0.
            return CozeTopicCozeCreateTopicResponse(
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
