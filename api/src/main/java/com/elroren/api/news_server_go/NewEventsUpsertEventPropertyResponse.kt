/*
 * Carries an optional numeric code and message and converts them to and from a BamValue object
 * under the keys "code" and "message". Its shape and both conversions match the other response
 * type that has the same two fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewEventsUpsertEventPropertyResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    companion object {
        // A null object gives a null result. Otherwise code is read as a double and message as a
        // string, in constructor order.
        fun fromJson(json: BamValue.ObjectValue?): NewEventsUpsertEventPropertyResponse? {
            if (json == null) return null
            return NewEventsUpsertEventPropertyResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
