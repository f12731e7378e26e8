/*
 * Requests the skill source options with no parameters: toJson always sends an empty object, and
 * fromJson ignores any fields, returning null only for null input.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiGetSkillSourceOptionsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillSourceOptionsRequest? {
            if (json == null) return null
            return PublicApiGetSkillSourceOptionsRequest()
        }
    }
}
