/*
 * Response with only a numeric code and a message. toJson writes them under code and message, and
 * the companion fromJson reads them back with readDouble and readString.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserUpdateUgInfoResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserUpdateUgInfoResponse? {
            // Null input returns null instead of an empty response, so callers must handle a null
            // result as well as null fields.
            if (json == null) return null
            return CozeUserUpdateUgInfoResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
