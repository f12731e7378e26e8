/*
 * Carries an optional numeric code and message and converts them to and from a BamValue object
 * keyed by "code" and "message". toJson and fromJson use the same two keys, so an object written
 * by one can be read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewEventsUpdateEventSelectedResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    companion object {
        // Returns null for a null object instead of an empty response. A key that is absent from
        // fields gives a null lookup, which is passed on to the reader.
        fun fromJson(json: BamValue.ObjectValue?): NewEventsUpdateEventSelectedResponse? {
            if (json == null) return null
            return NewEventsUpdateEventSelectedResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
