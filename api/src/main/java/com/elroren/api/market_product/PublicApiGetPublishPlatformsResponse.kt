/*
 * Holds the reply for fetching publish platforms: a numeric code, a message and a nested data
 * payload. Each field maps to the same key in toJson and fromJson, so one can read what the other
 * writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetPublishPlatformsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetPublishPlatformsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPublishPlatformsResponse? {
            // A null input yields null rather than an empty response.
            val obj = json ?: return null
            return PublicApiGetPublishPlatformsResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                data = readObject(obj.fields["data"]) { PublicApiGetPublishPlatformsData.fromJson(it) },
            )
        }
    }
}
