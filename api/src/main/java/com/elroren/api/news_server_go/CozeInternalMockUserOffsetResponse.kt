/*
 * Maps a response holding a numeric code and a text message to and from a BamValue object. toJson
 * and fromJson use the same keys, code and message, so a renamed key must be changed in both.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeInternalMockUserOffsetResponse(

    val code: Double? = null,

    val message: String? = null,

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),

        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives null, not an instance with both fields unset, so callers can tell a
        // missing object apart from an empty one.
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalMockUserOffsetResponse? {
            if (json == null) return null
            return CozeInternalMockUserOffsetResponse(
                code = json.fields["code"].readDouble(),

                message = json.fields["message"].readString(),
            )
        }
    }
}
