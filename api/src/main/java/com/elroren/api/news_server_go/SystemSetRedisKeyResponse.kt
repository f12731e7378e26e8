/*
 * Holds the reply to the Redis key set call, a numeric code and a message, converted to and from a
 * BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemSetRedisKeyResponse(
    val code: Double? = null,

    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemSetRedisKeyResponse? {
            // A null object gives a null response, not one with both fields unset, so callers must
            // handle null.
            if (json == null) {
                return null
            }
            return SystemSetRedisKeyResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
