/*
 * Holds the check-user reply as an optional numeric code and message. toJson and fromJson use the
 * same keys, "code" and "message", so a round trip keeps both values under the same names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeCheckUserResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code), 
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeCheckUserResponse? {
            // A null object gives null; no fields are read.
            if (json == null) return null
            return CozeUserCozeCheckUserResponse(
                code = readDouble(json.fields["code"]), 
                message = readString(json.fields["message"])
            )
        }
    }
}
