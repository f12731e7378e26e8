/*
 * Converts a skill reorder response, made of a numeric code and a message, to and from a BamValue
 * object: toJson writes both fields and the companion fromJson reads them back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Reorder skill response
 *
 * @property code Code
 * @property message Message
 */
public data class PublicApiReorderUserSkillResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * Code and message are written with bamValueOrNull, then read back with readDouble and
     * readString under the same keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiReorderUserSkillResponse? {
            if (json == null) return null
            return PublicApiReorderUserSkillResponse(
                code = readDouble((json.fields["code"])),
                message = readString((json.fields["message"])),
            )
        }
    }
}
