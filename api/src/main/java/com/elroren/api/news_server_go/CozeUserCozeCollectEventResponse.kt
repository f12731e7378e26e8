/*
 * Carries the collect-event reply as an optional numeric code and message. toJson writes them
 * under "code" and "message", and fromJson reads the same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeCollectEventResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code), 
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeCollectEventResponse? {
            // Only a null object gives null. For a missing key, the map lookup returns null, which
            // is what readDouble or readString then receives.
            if (json == null) return null
            return CozeUserCozeCollectEventResponse(
                code = readDouble(json.fields["code"]), 
                message = readString(json.fields["message"])
            )
        }
    }
}
