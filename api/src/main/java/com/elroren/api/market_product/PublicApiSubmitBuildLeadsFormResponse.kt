/*
 * Maps a numeric code and a text message to and from a Bam JSON object, using the same two keys in
 * toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiSubmitBuildLeadsFormResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSubmitBuildLeadsFormResponse? {
            if (json == null) return null
            return PublicApiSubmitBuildLeadsFormResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
