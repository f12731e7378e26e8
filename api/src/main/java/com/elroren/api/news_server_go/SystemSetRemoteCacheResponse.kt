/*
 * Holds the reply to a set-remote-cache call as a numeric code and a text message, and converts it
 * to and from a BamValue object under the lowercase keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemSetRemoteCacheResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null rather than an empty response, so callers can tell a missing
        // body apart from one whose fields are absent.
        fun fromJson(json: BamValue.ObjectValue?): SystemSetRemoteCacheResponse? {
            if (json == null) return null
            return SystemSetRemoteCacheResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
