/*
 * Wraps the enabled-skills reply as a code, a message and a nested data object, and maps each one
 * to and from BamValue under the same key names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class PublicApiGetUserEnabledSkillsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserEnabledSkillsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "code" to com.elroren.api.bamValueOrNull(code),
        "message" to com.elroren.api.bamValueOrNull(message),
        "data" to com.elroren.api.bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserEnabledSkillsResponse? {
            if (json == null) return null
            return PublicApiGetUserEnabledSkillsResponse(
                code = com.elroren.api.readDouble(json.fields["code"]),
                message = com.elroren.api.readString(json.fields["message"]),
                data = com.elroren.api.readObject(json.fields["data"]) { PublicApiGetUserEnabledSkillsData.fromJson(it) }
            )
        }
    }
}
