/*
 * Holds the reply to a set-landing-config call as a numeric code and a message, written and read
 * under the same "code" and "message" keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetLandingConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives null rather than an empty response, so callers can tell a missing
        // body apart from one with no fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetLandingConfigResponse? {
            if (json == null) return null
            return AdminApiSetLandingConfigResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
