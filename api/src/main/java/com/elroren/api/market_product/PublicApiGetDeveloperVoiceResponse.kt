/*
 * Wraps the reply of the developer voice call: a numeric code, a message and a nested data object,
 * stored under the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetDeveloperVoiceResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetDeveloperVoiceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The nested data goes to bamValueOrNull as a whole, while fromJson below rebuilds it
        // through PublicApiGetDeveloperVoiceData.fromJson, so both directions use the same data
        // key.
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperVoiceResponse? {
            // Returns null for a null object.
            if (json == null) return null
            return PublicApiGetDeveloperVoiceResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { value -> PublicApiGetDeveloperVoiceData.fromJson(value) },
            )
        }
    }
}
