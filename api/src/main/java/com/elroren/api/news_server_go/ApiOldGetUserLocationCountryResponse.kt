/*
 * Maps a country lookup reply to and from a BamValue object with three optional string fields:
 * code, message and country_code. Unlike ApiOldGetThreadResponse and ApiOldLikeFeedBackResponse,
 * this reply reads and writes code as a string rather than a Double.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldGetUserLocationCountryResponse(
    val code: String? = null,
    val message: String? = null,
    val countryCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "country_code" to bamValueOrNull(countryCode),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldGetUserLocationCountryResponse? {
            // Returns null only when the element itself is null.
            val obj = element ?: return null
            return ApiOldGetUserLocationCountryResponse(
                code = obj.fields["code"].readString(),
                message = obj.fields["message"].readString(),
                countryCode = obj.fields["country_code"].readString(),
            )
        }
    }
}
