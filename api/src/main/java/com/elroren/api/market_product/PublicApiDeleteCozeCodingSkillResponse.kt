/*
 * Holds an optional numeric code and message and maps them to and from a JSON object whose keys
 * match the property names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiDeleteCozeCodingSkillResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives null, not an empty response; any missing key is left to readDouble
        // or readString to resolve.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteCozeCodingSkillResponse? = json?.let {
            PublicApiDeleteCozeCodingSkillResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
