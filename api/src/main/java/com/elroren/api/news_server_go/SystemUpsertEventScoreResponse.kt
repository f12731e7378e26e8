/*
 * Holds the reply to an event-score upsert: a numeric code and a message, written and read under
 * the capitalized keys Code and Message, unlike the snake_case keys of the request.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemUpsertEventScoreResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null rather than a response with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): SystemUpsertEventScoreResponse? = json?.let {
            SystemUpsertEventScoreResponse(
                code = readDouble(it.fields["Code"]),
                message = readString(it.fields["Message"]),
            )
        }
    }
}
