/*
 * Holds the outcome of the daily op-ed generation call as just a numeric code and a message, with
 * no payload. Both directions use the lowercase keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VoiceGenDailyOpEdResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGenDailyOpEdResponse? {
            // A null object yields null, not an instance with both fields null.
            if (json == null) return null
            return VoiceGenDailyOpEdResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
