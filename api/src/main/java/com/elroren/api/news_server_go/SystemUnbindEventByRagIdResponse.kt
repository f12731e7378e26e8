/*
 * Holds the reply to an unbind-by-rag-id call, a numeric code and a message, stored in a BamValue
 * object under the capitalized keys "Code" and "Message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemUnbindEventByRagIdResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null response; otherwise each field is read from its exact-case
        // key.
        fun fromJson(json: BamValue.ObjectValue?): SystemUnbindEventByRagIdResponse? {
            if (json == null) return null
            return SystemUnbindEventByRagIdResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"]),
            )
        }
    }
}
