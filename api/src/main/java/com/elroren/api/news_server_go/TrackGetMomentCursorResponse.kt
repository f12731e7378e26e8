/*
 * Holds a cursor string, a numeric code and a message, and maps them to and from a BamValue
 * object. toJson and fromJson use the same three keys, so renaming a key means changing it in both
 * places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TrackGetMomentCursorResponse(
    val cursor: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives null. Otherwise code goes through readDouble into a Double property,
        // so a whole number such as 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): TrackGetMomentCursorResponse? {
            if (json == null) return null
            return TrackGetMomentCursorResponse(
                cursor = readString(json.fields["cursor"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
