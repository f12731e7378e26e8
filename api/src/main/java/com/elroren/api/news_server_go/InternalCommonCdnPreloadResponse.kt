/*
 * Represents the reply to a CDN preload request, holding only a numeric code and a message, and
 * maps both to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class InternalCommonCdnPreloadResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonCdnPreloadResponse? {
            if (json == null) return null
            // A null json yields a null response; otherwise code and message are read from the
            // same keys that toJson writes.
            return InternalCommonCdnPreloadResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
