/*
 * Converts a skill-removal response, made of a numeric code and a message, to and from a BamValue
 * object; toJson and the companion fromJson use the same two keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Remove skill response
 *
 * @property code Code
 * @property message Message
 */
public data class PublicApiRemoveSkillResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiRemoveSkillResponse? {
            // Null input gives a null response; otherwise each field is read on its own with
            // readDouble or readString.
            if (json == null) return null
            return PublicApiRemoveSkillResponse(
                code = readDouble((json.fields["code"])),
                message = readString((json.fields["message"])),
            )
        }
    }
}
